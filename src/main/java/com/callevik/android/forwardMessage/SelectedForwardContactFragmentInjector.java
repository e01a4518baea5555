/*
 * Injection target for SelectedForwardContactFragment, called from its base class's inject.
 */
package com.callevik.android.forwardMessage;

public interface SelectedForwardContactFragmentInjector {
    void inject(SelectedForwardContactFragment fragment);
}
