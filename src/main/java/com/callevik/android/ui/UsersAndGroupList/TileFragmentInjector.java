package com.callevik.android.ui.UsersAndGroupList;

/**
 * Type that HiltTileFragmentBase casts the s2 result to in order to inject a TileFragment.
 */
public interface TileFragmentInjector {
    void injectTileFragment(TileFragment fragment);
}
