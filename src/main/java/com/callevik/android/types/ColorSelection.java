package com.callevik.android.types;

/**
 * The index of the colour chosen in the colour picker, shared by every picker list.
 */
public class ColorSelection {
    public static int selectedIndex;
}
