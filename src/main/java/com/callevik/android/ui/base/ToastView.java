/*
 * Contract for showing a short message from text or a string resource.
 */
package com.callevik.android.ui.base;

public interface ToastView {
    void showToast(String message);

    void showToastRes(int stringRes);
}
