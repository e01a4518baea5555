package com.callevik.android.ui.UsersAndGroupList;

/**
 * Type that HiltTileFragmentBase casts the generatedComponent() result to in order to inject a TileFragment.
 */
public interface TileFragmentInjector {
    void injectTileFragment(TileFragment fragment);
}
