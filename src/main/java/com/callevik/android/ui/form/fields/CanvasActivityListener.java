/*
 * A single-method callback that receives a CanvasActivity from whoever invokes it.
 */
package com.callevik.android.ui.form.fields;

public interface CanvasActivityListener {
    public void onCanvasActivity(CanvasActivity activity);
}
