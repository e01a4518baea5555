/*
 * Injection target for SelectedForwardGroupFragment, called from its base class's inject.
 */
package com.callevik.android.forwardMessage;

public interface SelectedForwardGroupFragmentInjector {
    void inject(SelectedForwardGroupFragment fragment);
}
