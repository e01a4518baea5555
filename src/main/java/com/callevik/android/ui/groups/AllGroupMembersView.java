/*
 * Callbacks the member list screen receives: loaded members, progress shown or hidden, and toasts.
 */
package com.callevik.android.ui.groups;

import java.util.List;

import com.callevik.android.ui.base.ToastView;

public interface AllGroupMembersView extends ToastView {
void showMembers(List members);
void showProgressBar();
void hideProgressBar();

}
