/*
 * Binds the views of an ActivityCreateGroup screen onto its fields, reads two string resources
 * into it, and clears the view fields again on unbind. The constructor looks up each view by id in
 * the source view and casts it to the expected type before the activity uses them. The target
 * reference is dropped on the first unbind, so unbind may be called only once.
 */
package com.callevik.android;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

import me.relex.circleindicator.CircleIndicator;

public class ActivityCreateGroup_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the bindings as already cleared.
     */
    private ActivityCreateGroup target;

    public ActivityCreateGroup_ViewBinding(ActivityCreateGroup target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type, naming
        // the quoted field, so the layout must contain all eight ids with matching view classes.
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", TextView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backButton'", TextView.class);
        target.imageLeftOfBackButton = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'imageLeftOfBackButton'", ImageView.class);
        target.imageRightOfNextButton = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRightOfNextButton'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);

        // NEXT and DONE are read from the context's resources rather than the layout, and unbind
        // leaves them in place.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.NEXT = res.getString(R.string.next);
        target.DONE = res.getString(R.string.done);
    }

    @Override
    public void unbind() {
        ActivityCreateGroup target = this.target;
        // A second unbind fails here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nextButton = null;
        target.backButton = null;
        target.imageLeftOfBackButton = null;
        target.imageRightOfNextButton = null;
        target.viewPager = null;
        target.indicator = null;
        target.toolbar = null;
        target.relativeLayout = null;
    }
}
