/*
 * Screen contract that adds two methods to toast support: one shows a message and one shows a list
 * of labels.
 */
package com.callevik.android.ui.filter;

import java.util.ArrayList;

import com.callevik.android.ui.base.ToastView;

public interface CreateQuickFilterView extends ToastView {

    void showMessage(String message);

    void showValues(ArrayList<String> labels);
}
