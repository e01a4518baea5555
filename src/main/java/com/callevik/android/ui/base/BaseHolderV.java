/*
 * Empty final class: no fields, no methods, nothing runs.
 */
package com.callevik.android.ui.base;

public final class BaseHolderV {
}
