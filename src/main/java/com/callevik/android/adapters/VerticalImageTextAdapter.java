/*
 * Reuses the items and filtering of InitialsSelectionAdapter, but draws each entry from the
 * image_text_layout_vertical layout as an icon and a description. The constructor turns the
 * initials display off. getView fills a recycled or newly inflated row with the bitmap and text of
 * the filtered item at that position.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.ImageTextModel;

import java.util.ArrayList;

public class VerticalImageTextAdapter extends InitialsSelectionAdapter {

    public VerticalImageTextAdapter(ArrayList<ImageTextModel> items, Context context, boolean isUserAdapter) {
        super(items, context, isUserAdapter);
        setShowInitials(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (convertView == null) {
            // A new row is inflated only when there is no view to recycle, and it is inflated
            // without a parent.
            v = View.inflate(context, R.layout.image_text_layout_vertical, null);
        }
        TextView descriptionTextView = v.findViewById(R.id.optionDescriptionTextView);
        ImageView iconShape = v.findViewById(R.id.iconImageView);
        // Positions index filteredItems, so they follow the current filter, and each entry must be
        // an ImageTextModel for the cast.
        ImageTextModel imageTextModel = (ImageTextModel) filteredItems.get(position);

        // getDrawableImageResource yields a Bitmap, which is set directly on the icon view.
        iconShape.setImageBitmap(imageTextModel.getDrawableImageResource());
        descriptionTextView.setText(imageTextModel.getText());

        return v;
    }
}
