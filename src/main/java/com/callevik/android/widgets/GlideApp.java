package com.callevik.android.widgets;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Static entry points that return this app's typed {@link GlideRequests}.
 */
public final class GlideApp {
    /**
     * Throws ClassCastException if the returned manager is not a GlideRequests.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(androidx.fragment.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
