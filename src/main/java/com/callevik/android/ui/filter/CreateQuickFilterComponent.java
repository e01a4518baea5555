/*
 * Contract whose single method injects a CreateQuickFilterFragment; HiltCreateQuickFilterFragment
 * calls it once on attach.
 */
package com.callevik.android.ui.filter;

public interface CreateQuickFilterComponent {

    void injectCreateQuickFilterFragment(CreateQuickFilterFragment createQuickFilterFragment);
}
