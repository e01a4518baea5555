/*
 * Binds the divider view stub and the about-group text view from an item's layout into the view
 * holder's fields, and construction fails if either required view is missing. unbind clears those
 * fields. unbind may run only once; a second call throws because the target reference is already
 * null.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

public class AboutGroupModelChatViewHolder_ViewBinding implements Unbinder {
    private AboutGroupModelChatViewHolder target;

    public AboutGroupModelChatViewHolder_ViewBinding(AboutGroupModelChatViewHolder target, View source) {
        this.target = target;

        target.mUnreadAndDateDividerViewStub = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.divider_stub, "field 'mUnreadAndDateDividerViewStub'", ViewStub.class);
        target.mAboutGroupTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.about_group_text_view, "field 'mAboutGroupTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutGroupModelChatViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUnreadAndDateDividerViewStub = null;
        target.mAboutGroupTextView = null;
    }
}
