/*
 * Callbacks a group-member screen offers: a loading state, an error message, launching an Intent,
 * plus toasts.
 */
package com.callevik.android.ui.groups;

import android.content.Intent;

import com.callevik.android.ui.base.ToastView;

public interface ActivityGroupMemberView extends ToastView {
  void showLoading();
  void showError(String message);
  void startActivityIntent(Intent intent);

}
