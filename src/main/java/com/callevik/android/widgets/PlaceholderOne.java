/*
 * An empty final class with no fields, methods or constructors declared.
 */
package com.callevik.android.widgets;

public final class PlaceholderOne {
}
