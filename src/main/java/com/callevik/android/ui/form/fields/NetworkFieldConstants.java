/*
 * Declares an empty final class with no constants or members.
 */
package com.callevik.android.ui.form.fields;

public final class NetworkFieldConstants
{
}
