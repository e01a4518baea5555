/*
 * Shows a reorderable list of forms identified by UUID, resolving each id to a ModelForm through
 * the container's form DAO whenever a row is bound. Drag callbacks from ItemTouchListener reorder
 * the id list and notify the RecyclerView. Selecting a row gives a short vibration and a gray
 * background; clearing it restores the background and rebinds every row, so the position-based
 * icon tint follows the new order.
 */
package com.callevik.android.ui.form.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.swipe.ItemTouchListener;
import app.swipe.ItemTouchViewHolder;
import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelForm;

import java.util.ArrayList;
import java.util.UUID;

import navigation.AppContainer;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchListener {
    /**
     * Ids in display order, never null after construction. It may be the caller's own list, so
     * reordering changes that list too.
     */
    private final ArrayList<UUID> formIds;
    AppContainer dataSource;
    Context context;

    public RecyclerListAdapter(AppContainer dataSource, ArrayList<UUID> formIds, Context context) {
        this.context = context;
        this.dataSource = dataSource;
        // When Checks.hasItems is false, a new empty list is used instead.
        if (Checks.hasItems(formIds)) {
            this.formIds = formIds;
        } else {
            this.formIds = new ArrayList<>();
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.form_list_linear, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The tint depends only on position: rows 0 and 1 are green and row 2 onward is
        // black_text, so it must be recomputed after a move.
        if (position < 2) {
            ImageViewCompat.setImageTintList(holder.labelIconImageView, ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
        } else {
            ImageViewCompat.setImageTintList(holder.labelIconImageView, ColorStateList.valueOf(context.getResources().getColor(R.color.black_text)));

        }
        // Looks up the form by id on every bind. When the DAO returns null, the row's text is left
        // unchanged.
        ModelForm selectedForm = dataSource.getFormDao().findByFormId(formIds.get(position));
        if (selectedForm != null) {
            holder.textView.setText(selectedForm.getLocalisedName());
        }
    }


    @Override
    public void onItemMoved(int start, int end) {
        // Remove followed by insert moves one id. For example, [A, B, C] moved from 0 to 2 becomes
        // [B, C] and then [B, C, A].
        UUID item = formIds.remove(start);
        formIds.add(end, item);
        notifyItemMoved(start, end);
    }

    @Override
    public int getItemCount() {
        if (Checks.hasItems(formIds)) {
            return formIds.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onItemSwiped(int position) {
        // Removes nothing; it only rebinds the row at that position while the list stays
        // unchanged.
        notifyItemChanged(position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        @BindView(R.id.label_icon_image_view)
        ImageView labelIconImageView;

        @BindView(R.id.textview)
        TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onItemClear() {
            // Transparent removes the gray set in onItemSelected.
            itemView.setBackgroundColor(Color.TRANSPARENT);
            // Rebinds every row after a drag ends so the position-based tint matches the new
            // order.
            RecyclerListAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemSelected() {
            // Vibrates for 150 ms, using a one-shot effect from API 26 and the older duration call
            // below that.
            Vibrator vibrator = (Vibrator) itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(150);
            }
            itemView.setBackgroundColor(Color.LTGRAY);
        }
    }

}
