/*
 * Callbacks for the selected strip: the avatar outline, a tap on a member, and removal of a
 * member.
 */
package com.callevik.android.forwardMessage;

import android.view.ViewOutlineProvider;

public interface SelectedMemberListener {

    ViewOutlineProvider getOutlineProvider();

    void onMemberClicked(SelectedMember member);

    void onMemberRemoved(SelectedMember member);

}
