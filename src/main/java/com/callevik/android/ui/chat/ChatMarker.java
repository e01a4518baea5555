/*
 * Marker interface with no members; it adds no behaviour to the types that implement it.
 */
package com.callevik.android.ui.chat;

public interface ChatMarker {}
