/*
 * Copies the twelve views of the search screen into SearchAllActivity's fields and clears them
 * again. ButterKnife.bind(this) in onCreate resolves this class by its name and passes the
 * activity window's decor view as source. Every lookup is required, so a missing view makes
 * binding fail with the field's name in the message, and the activity never runs with a null view
 * field.
 */
package com.callevik.android;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;

public class SearchAllActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; while it is null, unbind refuses to run.
     */
    private SearchAllActivity target;

    /**
     * All twelve views are looked up by id under source, in any order, since no lookup depends on
     * another.
     */
    public SearchAllActivity_ViewBinding(SearchAllActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.filtersFlexLayout = Utils.findRequiredViewAsType(source, R.id.filters_flexLayout, "field 'filtersFlexLayout'", FlexboxLayout.class);
        target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chat_Layout, "field 'chatLayout'", LinearLayout.class);
        target.submissionLayout = Utils.findRequiredViewAsType(source, R.id.submission_Layout, "field 'submissionLayout'", LinearLayout.class);
        target.layoutsFlexbox = Utils.findRequiredViewAsType(source, R.id.layouts_flexbox, "field 'layoutsFlexbox'", FlexboxLayout.class);
        target.suggestionTextView = Utils.findRequiredViewAsType(source, R.id.suggestionTextView, "field 'suggestionTextView'", TextView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout_fragment_container, "field 'frameLayout'", FrameLayout.class);
        target.commentsLayout = Utils.findRequiredViewAsType(source, R.id.comments_fragment_container, "field 'commentsLayout'", FrameLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.typeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.type_relative_layout, "field 'typeRelativeLayout'", RelativeLayout.class);
        target.typeTextView = Utils.findRequiredViewAsType(source, R.id.typeTextView, "field 'typeTextView'", TextView.class);
    }

    /**
     * Drops the activity's references to all twelve views, after which any method touching them
     * would see null.
     */
    @Override
    public void unbind() {
        SearchAllActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a second unbind call throws
        // IllegalStateException.
        this.target = null;

        target.toolbar = null;
        target.filtersFlexLayout = null;
        target.chatLayout = null;
        target.submissionLayout = null;
        target.layoutsFlexbox = null;
        target.suggestionTextView = null;
        target.frameLayout = null;
        target.commentsLayout = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.typeRelativeLayout = null;
        target.typeTextView = null;

    }
}
