package com.callevik.android.ui.chat.gridview;

public final class GroupGridViewPresenterInjector {
    /**
     * Sets the activity's presenter field directly; activity must be non-null.
     */
    public static void setPresenter(GroupGridViewActivity activity, GroupGridViewActivityPresenter<Object> presenter) {
        activity.presenter = presenter;
    }
}
