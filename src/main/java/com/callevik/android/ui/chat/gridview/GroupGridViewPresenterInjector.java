package com.callevik.android.ui.chat.gridview;

public final class GroupGridViewPresenterInjector {
    /**
     * Sets the activity's presenter field directly; obj must be non-null.
     */
    public static void setPresenter(GroupGridViewActivity obj, GroupGridViewActivityPresenter<Object> presenter) {
        obj.presenter = presenter;
    }
}
