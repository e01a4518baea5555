package com.callevik.android.forwardMessage;

import android.view.ViewOutlineProvider;

import navigation.AppContainer;

/**
 * Callbacks for picker rows. getPresenter supplies the repositories used to look up company and
 * group names.
 */
public interface ForwardMemberListener {

    ViewOutlineProvider getOutlineProvider2();

    AppContainer getPresenter();

    void onMemberSelected(SelectedMember member);

    void onMemberLongPress(SelectedMember member);

    void onMemberDeselected(SelectedMember member);

    void onAction();

}
