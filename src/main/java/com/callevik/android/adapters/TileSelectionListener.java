/*
 * Callback that receives the TileActivity for a selected tile.
 */
package com.callevik.android.adapters;

public interface TileSelectionListener {
    void onTileSelected(TileActivity child);
}
