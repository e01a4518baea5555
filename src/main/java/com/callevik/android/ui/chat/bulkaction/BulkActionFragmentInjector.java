/*
 * Contract the fragment's Hilt component implements to inject the form-card selection fragment.
 */
package com.callevik.android.ui.chat.bulkaction;

public interface BulkActionFragmentInjector {
    void inject(FormCardSelectionFragment activity);
}
