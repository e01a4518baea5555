/*
 * Assigns the given presenter directly to the activity's presenter field.
 */
package com.callevik.android.ui.entityStatus;

public final class EntityStatusPresenterInjector {

    public static void injectPresenter(EntityStatusActivity injectionObject, EntityStatusPresenter<EntityStatusView> presenter) {
        injectionObject.presenter = presenter;
    }
}
