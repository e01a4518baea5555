/*
 * Connects LocationFormField's view fields to views found under the inflated root by id, and
 * clears them again in unbind. Each lookup is optional, so an id missing from the layout leaves
 * that field null instead of failing.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

public class LocationFormField_ViewBinding implements Unbinder {
    private LocationFormField target;

    /**
     * Keeps the target so that unbind can clear the same instance later.
     */
    public LocationFormField_ViewBinding(LocationFormField target, View source) {
        this.target = target;

        target.mTextViewLatitudeLongitude = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.text_view_latitude_longitude, "field 'mTextViewLatitudeLongitude'", TextView.class);
        target.mTextViewLocation = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.locationName, "field 'mTextViewLocation'", TextView.class);
        target.mUpdateLocationButton = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.update_location_button, "field 'mUpdateLocationButton'", TextView.class);
        target.linearLayoutLocationInformation = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.linear_layout_location_information, "field 'linearLayoutLocationInformation'", LinearLayout.class);
        target.imageViewMap = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.image_view_map, "field 'imageViewMap'", ImageView.class);
        target.progressBarMapImage = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.progress_bar_map_image, "field 'progressBarMapImage'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LocationFormField target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTextViewLatitudeLongitude = null;
        target.mTextViewLocation = null;
        target.mUpdateLocationButton = null;
        target.linearLayoutLocationInformation = null;
        target.imageViewMap = null;
        target.progressBarMapImage = null;
    }
}
