/*
 * A Glide module with no overrides, so Glide's default configuration applies.
 */
package com.callevik.android.widgets;

public final class MyAppGlideModule
        extends com.bumptech.glide.module.AppGlideModule {
}
