package mention;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import ah.ListConfiguration;

/**
 * Attaches a popup list of mention suggestions to a text field. While the trigger finds a mention
 * before the cursor the popup shows the list, filtered by the text typed after the trigger
 * character; a picked item goes to the selection listener.
 */
public class MentionBuilder {

    private final EditText editText;
    private float elevation;
    private Drawable background;
    private MentionTrigger trigger;
    private ListConfiguration<?> listConfiguration;
    private MentionSelectionListener<?> selectionListener;

    private MentionBuilder(EditText editText) {
        this.editText = editText;
    }

    public static MentionBuilder attach(EditText editText) {
        return new MentionBuilder(editText);
    }

    public MentionBuilder elevation(float elevation) {
        this.elevation = elevation;
        return this;
    }

    public MentionBuilder background(Drawable background) {
        this.background = background;
        return this;
    }

    public MentionBuilder trigger(MentionTrigger trigger) {
        this.trigger = trigger;
        return this;
    }

    public MentionBuilder listConfiguration(ListConfiguration<?> listConfiguration) {
        this.listConfiguration = listConfiguration;
        return this;
    }

    public MentionBuilder selectionListener(MentionSelectionListener<?> selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    /**
     * The list and the listener are given separately, so their item types are taken to match.
     */
    @SuppressWarnings("unchecked")
    public void build() {
        new MentionPopup<>(editText, elevation, background, trigger,
                (ListConfiguration<Object>) listConfiguration, (MentionSelectionListener<Object>) selectionListener);
    }

    private static class MentionPopup<T> implements TextWatcher {

        private final EditText editText;
        private final MentionTrigger trigger;
        private final ListConfiguration<T> list;
        private final MentionSelectionListener<T> listener;
        private final PopupWindow popup;

        MentionPopup(EditText editText, float elevation, Drawable background, MentionTrigger trigger,
                     ListConfiguration<T> list, MentionSelectionListener<T> listener) {
            this.editText = editText;
            this.trigger = trigger;
            this.list = list;
            this.listener = listener;

            popup = new PopupWindow(editText.getContext());
            popup.setContentView(list.getListView());
            popup.setBackgroundDrawable(background);
            popup.setElevation(elevation);
            // The field keeps the focus and the keyboard while the list shows.
            popup.setFocusable(false);
            popup.setOutsideTouchable(true);
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (MentionPopup.this.listener != null) {
                        MentionPopup.this.listener.onPopupVisibilityChanged(false);
                    }
                }
            });

            list.setClickListener(new ListConfiguration.ClickListener<T>() {
                @Override
                public void onClick(T item) {
                    Editable editable = MentionPopup.this.editText.getText();
                    if (MentionPopup.this.listener != null && MentionPopup.this.listener.onItemSelected(editable, item)) {
                        MentionPopup.this.trigger.clear(editable);
                        popup.dismiss();
                    }
                }
            });

            editText.addTextChangedListener(this);
            editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    popup.dismiss();
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int[] range = trigger.findMention(s);
            if (range == null) {
                popup.dismiss();
                return;
            }
            list.query(s.subSequence(range[0], range[1]));
            show();
        }

        private void show() {
            if (editText.getWindowToken() == null) {
                return;
            }
            ListConfiguration.ListLayoutConfig config = list.layoutConfig();
            View content = popup.getContentView();
            content.measure(measureSpec(config.width, config.maxWidth, editText.getWidth()),
                    measureSpec(config.height, config.maxHeight, editText.getRootView().getHeight()));
            int width = content.getMeasuredWidth();
            int height = content.getMeasuredHeight();
            if (popup.isShowing()) {
                popup.update(editText, width, height);
            } else {
                popup.setWidth(width);
                popup.setHeight(height);
                popup.showAsDropDown(editText);
                if (listener != null) {
                    listener.onPopupVisibilityChanged(true);
                }
            }
        }

        /**
         * MATCH_PARENT fills the room given, WRAP_CONTENT takes what the list needs up to it, a size
         * in pixels is kept; all of them within the maximum.
         */
        private static int measureSpec(int size, int max, int room) {
            int limit = Math.min(max, room);
            if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
                return View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.EXACTLY);
            }
            if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST);
            }
            return View.MeasureSpec.makeMeasureSpec(Math.min(size, max), View.MeasureSpec.EXACTLY);
        }
    }
}
