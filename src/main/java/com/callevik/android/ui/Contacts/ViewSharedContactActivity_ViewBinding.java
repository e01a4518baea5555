/*
 * Fills every bound field of ViewSharedContactActivity from a source view and clears the view
 * fields again on unbind. The constructor looks each field up by its layout id, casting to the
 * field's type where needed, and loads the name colour array from the source context's resources.
 * ButterKnife.bind(this) in the activity finds and constructs this class by its _ViewBinding name.
 * unbind may run only once.
 */
package com.callevik.android.ui.Contacts;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder. It keeps the target so unbind can null its fields later.
 */
public class ViewSharedContactActivity_ViewBinding implements Unbinder {
    private ViewSharedContactActivity target;

    /**
     * source is the root view searched for every id. For an activity bound with
     * ButterKnife.bind(this), that is the window's decor view.
     */
    public ViewSharedContactActivity_ViewBinding(ViewSharedContactActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is absent or the view is not of the given class.
        target.toolbar = Utils.findRequiredViewAsType(source,
                R.id.viewContactToolbar, "field 'toolbar'", Toolbar.class);
        target.viewLayout = Utils.findRequiredViewAsType(source,
                R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
        target.topicTitleName = Utils.findRequiredViewAsType(source,
                R.id.topicTitleName, "field 'topicTitleName'", TextView.class);
        target.phone1 = Utils.findRequiredViewAsType(source,
                R.id.topicTitlePhone1, "field 'phone1'", TextView.class);
        target.email1 = Utils.findRequiredViewAsType(source,
                R.id.topicTitleEmail1, "field 'email1'", TextView.class);
        target.phone2 = Utils.findRequiredViewAsType(source,
                R.id.topicTitlePhone2, "field 'phone2'", TextView.class);
        target.email2 = Utils.findRequiredViewAsType(source,
                R.id.topicTitleEmail2, "field 'email2'", TextView.class);
        target.phone3 = Utils.findRequiredViewAsType(source,
                R.id.topicTitlePhone3, "field 'phone3'", TextView.class);
        target.email3 = Utils.findRequiredViewAsType(source,
                R.id.topicTitleEmail3, "field 'email3'", TextView.class);
        target.location = Utils.findRequiredViewAsType(source,
                R.id.topicTitleAddress, "field 'location'", TextView.class);
        target.initialText = Utils.findRequiredViewAsType(source,
                R.id.intials_text, "field 'initialText'", TextView.class);
        target.btnAddContact = Utils.findRequiredViewAsType(source,
                R.id.btn_add, "field 'btnAddContact'", Button.class);
        target.btnCall1 = Utils.findRequiredViewAsType(source,
                R.id.btn_call1, "field 'btnCall1'", LinearLayout.class);
        target.btnEmail1 = Utils.findRequiredViewAsType(source,
                R.id.btn_email1, "field 'btnEmail1'", LinearLayout.class);
        target.phoneBubble1 = Utils.findRequiredViewAsType(source,
                R.id.phoneBubble1, "field 'phoneBubble1'", RelativeLayout.class);
        target.emailBubble1 = Utils.findRequiredViewAsType(source,
                R.id.emailBubble1, "field 'emailBubble1'", RelativeLayout.class);
        target.btnCall2 = Utils.findRequiredViewAsType(source,
                R.id.btn_call2, "field 'btnCall2'", LinearLayout.class);
        target.btnEmail2 = Utils.findRequiredViewAsType(source,
                R.id.btn_email2, "field 'btnEmail2'", LinearLayout.class);
        target.phoneBubble2 = Utils.findRequiredViewAsType(source,
                R.id.phoneBubble2, "field 'phoneBubble2'", RelativeLayout.class);
        target.emailBubble2 = Utils.findRequiredViewAsType(source,
                R.id.emailBubble2, "field 'emailBubble2'", RelativeLayout.class);
        target.btnCall3 = Utils.findRequiredViewAsType(source,
                R.id.btn_call3, "field 'btnCall3'", LinearLayout.class);
        target.btnEmail3 = Utils.findRequiredViewAsType(source,
                R.id.btn_email3, "field 'btnEmail3'", LinearLayout.class);
        target.phoneBubble3 = Utils.findRequiredViewAsType(source,
                R.id.phoneBubble3, "field 'phoneBubble3'", RelativeLayout.class);
        target.emailBubble3 = Utils.findRequiredViewAsType(source,
                R.id.emailBubble3, "field 'emailBubble3'", RelativeLayout.class);
        target.locationBubble = Utils.findRequiredViewAsType(source,
                R.id.locationBubble, "field 'locationBubble'", RelativeLayout.class);

        // These fields are declared as plain View, so no cast is needed, and only the missing-id
        // check applies.
        target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
        target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
        target.view3 = Utils.findRequiredView(source, R.id.view_3, "field 'view3'");
        target.view4 = Utils.findRequiredView(source, R.id.view_4, "field 'view4'");
        target.view5 = Utils.findRequiredView(source, R.id.view_5, "field 'view5'");
        target.view6 = Utils.findRequiredView(source, R.id.view_6, "field 'view6'");
        target.view7 = Utils.findRequiredView(source, R.id.view_7, "field 'view7'");
        target.view8 = Utils.findRequiredView(source, R.id.view_8, "field 'view8'");

        // The colour array is read once, at bind time, from the same context the views belong to.
        Resources res = source.getContext().getResources();
        target.chatBubbleColorCodes = res.getStringArray(R.array.name_colors_array);
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing this.target, so the fields can still be
        // reached. A second unbind finds null and throws.
        ViewSharedContactActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls each view reference so the activity holds no views after unbinding. The string
        // array field is not touched.
        target.toolbar= null;
        target.viewLayout= null;
        target.topicTitleName = null;
        target.phone1 = null;
        target.email1 = null;
        target.phone2 = null;
        target.email2 = null;
        target.phone3 = null;
        target.email3 = null;
        target.location = null;
        target.initialText = null;
        target.btnAddContact= null;
        target.btnCall1= null;
        target.btnEmail1= null;
        target.phoneBubble1= null;
        target.emailBubble1= null;
        target.btnCall2= null;
        target.btnEmail2= null;
        target.phoneBubble2= null;
        target.emailBubble2= null;
        target.btnCall3= null;
        target.btnEmail3= null;
        target.phoneBubble3= null;
        target.emailBubble3= null;
        target.locationBubble= null;
        target.view1= null;
        target.view2= null;
        target.view3= null;
        target.view4= null;
        target.view5= null;
        target.view6= null;
        target.view7= null;
        target.view8= null;
    }
}
