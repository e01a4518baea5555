/*
 * A final class with no fields, constructors or methods of its own.
 */
package com.callevik.android;

public final class UnusedMarkerD {
}
