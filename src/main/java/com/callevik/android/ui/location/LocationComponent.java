/*
 * Declares the injection entry point LocationBaseActivity uses for LocationAttachmentActivity.
 */
package com.callevik.android.ui.location;

public interface LocationComponent {

    void inject(LocationAttachmentActivity activity);
}
