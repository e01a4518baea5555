/*
 * Declares the injection entry point that fills an EntityStatusActivity's fields.
 */
package com.callevik.android.ui.entityStatus;

public interface EntityStatusComponent {

    void inject(EntityStatusActivity activity);
}
