package com.callevik.android.ui.UsersAndGroupList;

/**
 * Type that HiltHomeNodeFragmentBase casts the generatedComponent() result to in order to inject a HomeNodeFragment.
 */
public interface HomeNodeFragmentInjector {
    void injectHomeNodeFragment(HomeNodeFragment fragment);
}
