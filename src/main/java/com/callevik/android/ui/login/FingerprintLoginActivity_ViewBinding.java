/*
 * Binds the fingerprint screen's single container view by id and clears it in unbind, which throws
 * if called twice.
 */
package com.callevik.android.ui.login;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public final class FingerprintLoginActivity_ViewBinding implements Unbinder {
    private FingerprintLoginActivity target;

    public FingerprintLoginActivity_ViewBinding(FingerprintLoginActivity target, View source) {
        this.target = target;

        // Required lookup: a layout without this id, or with a view here that is not a
        // FrameLayout, fails at this line.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragmentFingerprint, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FingerprintLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.frameLayout = null;
    }
}
