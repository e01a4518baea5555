/*
 * A final class that declares no fields, methods or constructors.
 */
package com.callevik.android.custom.components;

public final class ComponentUtils {
}
