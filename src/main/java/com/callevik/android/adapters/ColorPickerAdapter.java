/*
 * RecyclerView adapter that shows color swatches and reports the chosen color. The selection is
 * kept in the static ColorSelection.selectedIndex, so it is shared across adapter instances and
 * survives a new adapter. A tap flows from the holder's onClick, with its current adapter
 * position, into the OnItemClickListener installed at bind time. That listener stores the index,
 * tells ColorSelectionListener, and rebinds every row so the check mark moves.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;
import com.callevik.android.R;
import com.callevik.android.types.ColorSelection;
import com.callevik.android.widgets.OnItemClickListener;

import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    private Context context;
    private List<Integer> colors;
    private int selectedPosition = -1;
    private ColorSelectionListener listener;

    public ColorPickerAdapter(Context context, List<Integer> colors, ColorSelectionListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder colorViewHolder, int i) {
            //updating selecting view
        if (ColorSelection.selectedIndex == i) {
            // Binding the selected row also calls the listener. A tap therefore reports its color
            // once directly and again when the rebind reaches that row.
            colorViewHolder.getSelectedView().setVisibility(View.VISIBLE);
            listener.onColorSelected(colors.get(i));
        } else {
            colorViewHolder.getSelectedView().setVisibility(View.GONE);
        }

        //updating color view
        colorViewHolder.getColorView().setBackgroundColor(colors.get(i));

        // Each bind replaces the holder's listener, so a recycled holder never keeps one for an
        // older row.
        colorViewHolder.bindClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ColorSelection.selectedIndex = position;
                //calling parent listener
                listener.onColorSelected(colors.get(position));
                // A full rebind is needed because the previously selected row must hide its mark
                // too, not only the new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.color_item, viewGroup, false);
        return new ColorViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null color list yields zero rows instead of throwing.
        return Checks.isNotNull(colors) ? colors.size() : 0;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener clickListener;
        private ImageView colorView;
        private ImageView selectedView;

        private ColorViewHolder(View itemView) {
            super(itemView);

            colorView = (ImageView) itemView.findViewById(R.id.color_section);
            selectedView = (ImageView) itemView.findViewById(R.id.selected_color);

            // The holder listens for clicks on the whole row. The target it forwards to is set
            // later, by bindClickListener in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        public ImageView getColorView() {
            return colorView;
        }

        public ImageView getSelectedView() {
            return selectedView;
        }

        public void bindClickListener(OnItemClickListener clickListener) {
            this.setClickListener(clickListener);
        }


        @Override
        public void onClick(View v) {
            // NO_POSITION occurs while the row is being removed or laid out. Returning here keeps
            // colors.get from receiving -1.
            int position = this.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            clickListener.onItemClick(v, position);
        }

        /**
         * click listener field
         */
        private void setClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * The listener receives the packed color int taken from the colors list, not a position.
     */
    public static interface ColorSelectionListener {
        public void onColorSelected(int color);
    }
}
