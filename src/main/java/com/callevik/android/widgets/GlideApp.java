package com.callevik.android.widgets;

import android.content.Context;

import com.bumptech.glide.c_2;

/**
 * Static entry points that return this app's typed {@link GlideRequests}.
 */
public final class GlideApp {
    /**
     * Throws ClassCastException if the returned manager is not a GlideRequests.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) c_2.u(context);
    }

    public static GlideRequests with(androidx.fragment.app.j_2 fragment) {
        return (GlideRequests) c_2.v(fragment);
    }
}
