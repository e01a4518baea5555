/*
 * A RecyclerView that takes turns with a separate empty view. It observes its adapter, and after
 * each change it shows the empty view and hides itself when the adapter has no items, or the
 * reverse when it has some. An optional Checkable loading state keeps the list shown while it is
 * checked. The show methods inflate one of two layouts, fill in text, an image and an optional
 * styled action button, then install it through setEmptyView, which adds it to this view's parent
 * with this view's layout params. Vertical fling speed is scaled by a configurable factor.
 */
package com.callevik.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ui.contract.Checkable;
import app.util3.UiUtils;
import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.models.TitleDisplayConfiguration;

public class EmptyRecyclerView extends RecyclerView {

    /**
     * Only full changes, insertions and removals are observed, because moves and in-place item
     * changes never change the item count.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };
    /**
     * While set and checked, the empty view stays hidden whatever the count.
     */
    private Checkable loadingState;

    /**
     * Multiplier on vertical fling velocity; at 0.786 a fling of 1000 px/s becomes 786 px/s.
     */
    private double velocityGradient = 0.786;
    private View emptyView = null;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateEmptyState() {
        // Nothing to toggle until an empty view has been installed.
        if (emptyView == null) return;

        boolean isLoadingNeeded = ((loadingState != null) && loadingState.isChecked());

        // With no adapter, or while loading, the else branch hides the empty view and shows the
        // list.
        if ((getAdapter() != null) && !(isLoadingNeeded)) {
            // For example, 0 items shows the empty view and hides the list; 3 items does the
            // reverse.
            final boolean emptyViewVisible = (getAdapter().getItemCount() == 0);
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
            setVisibility(VISIBLE);
        }
    }

    public void showSchedulerEmptyView(final int textId, final int resId, final int subTextId) {
        // attachToRoot is false, so the view is not added to the RecyclerView; setEmptyView adds
        // it to this view's parent.
        setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_list_view_scheduler, this, false));
        TextView textView = getEmptyView().findViewById(R.id.empty_text_scheduler);
        // A zero id leaves the layout's default text.
        if (textView != null && textId != 0) {
            textView.setText(textId);
        }

        ImageView imageView = getEmptyView().findViewById(R.id.empty_image_scheduler);
        if (imageView != null) {
            // A zero resource id hides the image entirely.
            if (resId != 0) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(resId);
            } else {
                imageView.setVisibility(GONE);
            }
        }

        TextView subTextView = getEmptyView().findViewById(R.id.empty_subtext_scheduler);
        if (subTextView != null && subTextId != 0) {
            subTextView.setText(subTextId);
        }
    }

    /**
     * Works like the scheduler variant but with the general layout and a literal string; a null
     * text keeps the layout's default.
     */
    public void showEmptyView(final String text, final int resId) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_list_view, this, false));
        final TextView textView = getEmptyView().findViewById(R.id.empty_text);
        if (textView != null) {
            if (text != null) {
                textView.setText(text);
            }
        }

        ImageView imageView = getEmptyView().findViewById(R.id.empty_image);
        if (imageView != null) {
            if (resId != 0) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(resId);
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }

    /**
     * Like showEmptyView, except that both texts come from resource ids and each one is skipped
     * when it is zero.
     */
    public void showEmptyViewWithSubtext(final int textId, final int resId, final int subTextId) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_list_view, this, false));
        final TextView textView = getEmptyView().findViewById(R.id.empty_text);
        if (textView != null && textId != 0) {
            textView.setText(textId);
        }

        final TextView subTextView = getEmptyView().findViewById(R.id.empty_subtext);
        if (subTextView != null && subTextId != 0) {
            subTextView.setText(subTextId);
        }

        ImageView imageView = getEmptyView().findViewById(R.id.empty_image);
        if (imageView != null) {
            if (resId != 0) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(resId);
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }

    /**
     * Adds an action button styled from the configuration on top of the subtext variant; a null
     * configuration hides the button.
     */
    public void showEmptyViewWithAction(final int textId, final int resId, final int subTextId, final TitleDisplayConfiguration titleDisplayConfiguration) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_list_view, this, false));
        final TextView textView = getEmptyView().findViewById(R.id.empty_text);
        if (textView != null && textId != 0) {
            textView.setText(textId);
        }

        final TextView subTextView = getEmptyView().findViewById(R.id.empty_subtext);
        if (subTextView != null && subTextId != 0) {
            subTextView.setText(subTextId);
        }

        ImageView imageView = getEmptyView().findViewById(R.id.empty_image);
        if (imageView != null) {
            if (resId != 0) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(resId);
            } else {
                imageView.setVisibility(GONE);
            }
        }

        final TextView titleDisplayTextView = getEmptyView().findViewById(R.id.action_button_with_drawable_start);
        if (titleDisplayTextView != null) {
            if (titleDisplayConfiguration != null) {
                titleDisplayTextView.setVisibility(VISIBLE);
                // An empty font color keeps the layout's own text color.
                if (Checks.isNotEmpty(titleDisplayConfiguration.getFontColor())) {
                    titleDisplayTextView.setTextColor(Color.parseColor(titleDisplayConfiguration.getFontColor()));
                }
                titleDisplayTextView.setText(titleDisplayConfiguration.getText());

                final GradientDrawable gradientDrawable = new GradientDrawable();
                // Corner radius of 3 dp, converted to pixels for the device.
                gradientDrawable.setCornerRadius(UiUtils.dpToPixels(3.0F, getContext()));
                // Color.parseColor takes strings such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on anything it cannot parse; an empty value falls back
                // to white.
                if (Checks.isNotEmpty(titleDisplayConfiguration.getBackgroundColor())) {
                    gradientDrawable.setColor(Color.parseColor(titleDisplayConfiguration.getBackgroundColor()));
                } else {
                    gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.white));
                }
                // The border is always 1 dp wide; an empty stroke value only makes it transparent.
                if (Checks.isNotEmpty(titleDisplayConfiguration.getStroke())) {
                    gradientDrawable.setStroke(UiUtils.dpToPixels(1.0F, getContext()), Color.parseColor(titleDisplayConfiguration.getStroke()));
                } else {
                    gradientDrawable.setStroke(UiUtils.dpToPixels(1.0F, getContext()), ContextCompat.getColor(getContext(), R.color.transparent));
                }
                titleDisplayTextView.setBackground(gradientDrawable);
            } else {
                titleDisplayTextView.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only vertical velocity is scaled, and the int cast truncates: 1001 × 0.786 = 786.786
        // becomes 786.
        return super.fling(velocityX, (int) (velocityY * velocityGradient));
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer is moved from the old adapter to the new one, so the old adapter's changes
        // no longer toggle the empty view.
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Needed because the newly registered observer has not been called for the new adapter's
        // current contents.
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        // This view must already have a parent ViewGroup; with no parent, addView below throws.
        ViewGroup parent = (ViewGroup) getParent();
        if (this.emptyView != null) {
            // Removal errors are printed and ignored, so the new empty view is still installed.
            try {
                parent.removeView(this.emptyView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.emptyView = emptyView;
        this.emptyView.setTag(0);
        // Sharing this view's layout params gives the empty view the same place and size in the
        // parent.
        this.emptyView.setLayoutParams(getLayoutParams());
        parent.addView(this.emptyView);
        updateEmptyState();
    }

    /**
     * Sets only the title; the image and subtext keep the layout's defaults.
     */
    public void setEmptyViewWithTitleOnly(final int textId) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_list_view, this, false));
        final TextView textView = getEmptyView().findViewById(R.id.empty_text);
        if (textView != null) {
            textView.setText(textId);
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    public Checkable getLoadingState() {
        return loadingState;
    }

    /**
     * Changing the state does not refresh visibility by itself; updateEmptyState has to run
     * afterwards.
     */
    public void setLoadingState(Checkable loadingState) {
        this.loadingState = loadingState;
    }

    public double getVelocityGradient() {
        return velocityGradient;
    }

    /**
     * Values below 1 slow vertical flings, and values above 1 speed them up.
     */
    public void setVelocityGradient(double velocityGradient) {
        this.velocityGradient = velocityGradient;
    }
}
