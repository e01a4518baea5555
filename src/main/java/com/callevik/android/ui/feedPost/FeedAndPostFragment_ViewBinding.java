/*
 * Attaches views found in a layout to the fragment's fields and later detaches them. The
 * constructor looks up each view by id and stores it on the target; unbind clears those fields and
 * refuses a second call.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

import butterknife.internal.Utils;

public class FeedAndPostFragment_ViewBinding implements Unbinder {
    private FeedAndPostFragment target;

    public FeedAndPostFragment_ViewBinding(FeedAndPostFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent from the source
        // hierarchy or the view has another type, so a layout change fails at binding time rather
        // than on first use.
        target.feedPostRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_post_recycler_view, "field 'feedPostRecyclerView'", EmptyRecyclerView.class);
        target.writeSomethingTextView = Utils.findRequiredViewAsType(source, R.id.write_something_text_view, "field 'writeSomethingTextView'", TextView.class);
        target.profilePictureLinearLayout = Utils.findRequiredViewAsType(source, R.id.profilePictureLinearLayout, "field 'profilePictureLinearLayout'", LinearLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imageView'", ImageView.class);
        target.txtView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'txtView'", TextView.class);
        // Looked up without a type, so this field holds a plain View.
        target.attachPostLayout = Utils.findRequiredView(source, R.id.attach_post_layout, "field 'attachPostLayout'");
    }

    @Override
    public void unbind() {
        FeedAndPostFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind hits the check above and throws.
        this.target = null;

        target.feedPostRecyclerView = null;
        target.writeSomethingTextView = null;
        target.profilePictureLinearLayout = null;
        target.imageView = null;
        target.txtView = null;
        target.attachPostLayout = null;
    }
}
