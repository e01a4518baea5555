/*
 * Adapter that shows filter entries from a list of FilterItemView, each as a row whose border,
 * text color and visible icon follow the item's mode and whose arrow rotation follows its arrow
 * flag. The caller's click listener is attached to every row. selectItem and refreshFilterItems
 * change the list state and trigger a full redraw. Binding then reads the list back and also
 * forces some titles into the selected state.
 */
package app.filter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.ui.filter.FilterItemView;

import java.util.ArrayList;

public class FilterAdapter
                   extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show on the next
     * redraw.
     */
    ArrayList<FilterItemView> filterItems ;
    View.OnClickListener clickListener ;



    public FilterAdapter(Context context, ArrayList<FilterItemView> filterItems,View.OnClickListener clickListener) {
        this.context = context;
        this.filterItems = filterItems;
        this.clickListener = clickListener;
    }

    /**
     * Rotation 0 shows the icons in their drawable's own direction; all three are set so whichever
     * one is visible agrees.
     */
    private void resetArrows(ImageView greenImageView, ImageView yellowImageView, ImageView primaryImageView) {
        greenImageView.setRotation(0f);
        yellowImageView.setRotation(0f);
        primaryImageView.setRotation(0f);

    }

    /**
     * Rotating by 180 degrees points all three icons the other way; used when the item's arrow
     * flag is up.
     */
    private void flipArrows(ImageView greenImageView, ImageView yellowImageView, ImageView primaryImageView) {
        greenImageView.setRotation(180f);
        yellowImageView.setRotation(180f);
        primaryImageView.setRotation(180f);

    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        ImageView greenIcon;
        ImageView yellowIcon;
        ImageView primaryIcon;
        TextView  typeText;
        LinearLayout    parentLayout;


        public FilterViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);

            // One listener instance is shared by every row, set on the whole item view rather than
            // on a child.
            itemView.setOnClickListener(clickListener);

            greenIcon        = itemView.findViewById(R.id.greenImageView);
            yellowIcon       = itemView.findViewById(R.id.yellowImageView);
            primaryIcon      = itemView.findViewById(R.id.primaryImageView);
            typeText         = itemView.findViewById(R.id.typeTextView);
            parentLayout     = itemView.findViewById(R.id.parent_layout);


        }

        /**
         * The primary icon is tinted only when titleTextView is non-null, so a null title also
         * leaves the icon untinted.
         */
        public void applyNotSelectedStyle(LinearLayout parentLayout,TextView titleTextView,ImageView primaryImageView) {
            parentLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.background_auth_edittext_state));
            if(titleTextView != null) {
                titleTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTextPrimary));
                DrawableCompat.setTint(primaryImageView.getDrawable(),
                        ContextCompat.getColor(context, R.color.colorTextPrimary));
            }
        }

        public void applySelectedStyle(LinearLayout parentLayout,TextView titleTextView) {
            parentLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.green_background_border));
            if(titleTextView != null) {
                titleTextView.setTextColor(ContextCompat.getColor(context, R.color.Green500));
            }
        }

        public void applyPartialStyle(LinearLayout parentLayout,TextView titleTextView,ImageView yellowImageView) {
            parentLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_background_border));
            if(titleTextView != null) {
                titleTextView.setTextColor(ContextCompat.getColor(context, R.color.Yellow700));
                DrawableCompat.setTint(yellowImageView.getDrawable(),
                        ContextCompat.getColor(context, R.color.Yellow700));
            }
        }


    }

    public ArrayList<FilterItemView>   getFilterItems(){
        return filterItems;
    }

    /**
     * Replaces the list reference and redraws every row; later edits to the old list are no longer
     * shown.
     */
    public void     refreshFilterItems(ArrayList<FilterItemView> filterItems){
        this.filterItems = filterItems;
        notifyDataSetChanged();
    }

    /**
     * Points the arrow of the item at position up and every other arrow down, then redraws.
     */
    public void selectItem(int position) {
        // Example: with three items and position 1, items 0 and 2 get arrowUp false and item 1
        // true; a position outside 0..size-1 turns every arrow down.
        for (int i = 0; i < filterItems.size(); i++) {
            filterItems.get(i).setArrowUp(i == position);
        }
        notifyDataSetChanged();
    }


    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View   view = LayoutInflater.from(context).
                             inflate(R.layout.custom_filter_item, parent,false);
        return new FilterViewHolder(view,clickListener);
    }

    @Override
    public int getItemCount() {
        return filterItems.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        FilterItemView filterItem = filterItems.get(position);

        // Binding overwrites the model: any item titled with the chats or submissions string, or
        // the literal "Comments", is forced to "selected" with its arrow down, so selectItem on
        // such an item has no visible effect once it is redrawn.
        if (filterItem.getTitle().equals(context.getString(R.string.chats)) || filterItem.getTitle().equals(context.getString(R.string.submissions)) || filterItem.getTitle().equals("Comments")) {
            filterItem.setMode("selected");
            filterItem.setArrowUp(false);
        }

        // Only the exact strings "selected" and "not selected" are matched; any other mode value
        // falls through to the yellow partial style and icon.
        if(filterItem.getMode().equals("selected")){
            holder.applySelectedStyle(holder.parentLayout,holder.typeText);
            holder.greenIcon.setVisibility(View.VISIBLE);
            holder.yellowIcon.setVisibility(View.GONE);
            holder.primaryIcon.setVisibility(View.GONE);
        }else if (filterItem.getMode().equals("not selected")) {
            holder.applyNotSelectedStyle(holder.parentLayout,holder.typeText,holder.primaryIcon);
            holder.greenIcon.setVisibility(View.GONE);
            holder.yellowIcon.setVisibility(View.GONE);
            holder.primaryIcon.setVisibility(View.VISIBLE);
        }

        else  {
            holder.applyPartialStyle(holder.parentLayout,holder.typeText,holder.yellowIcon);
            holder.greenIcon.setVisibility(View.GONE);
            holder.yellowIcon.setVisibility(View.VISIBLE);
            holder.primaryIcon.setVisibility(View.GONE);
        }

        String labelString = filterItem.getTitle();
        // Example: title "Work" with 3 children shows "Work (3) " with a trailing space; with 0
        // children the bare title is shown.
        if (filterItem.getChildCount() > 0) {
            String childCount = " (" + filterItem.getChildCount() + ") ";
            labelString = filterItem.getTitle() + childCount;
        }
        holder.typeText.setText(labelString);



        if (filterItem.isArrowUp()){
            flipArrows(holder.greenIcon,holder.yellowIcon,holder.primaryIcon);
        }else {
            resetArrows(holder.greenIcon, holder.yellowIcon, holder.primaryIcon);
        }

    }

}
