package com.callevik.android.models;

/**
 * A token with a main text and an optional second text, as TokenAutoCompleteMultiValue shows it.
 */
public interface MultiValue {

    String getPrimary();

    String getSecondary();
}
