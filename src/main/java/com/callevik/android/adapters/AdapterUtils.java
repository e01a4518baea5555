/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.callevik.android.adapters;

public final class AdapterUtils {
}
