package com.callevik.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.request.e_2;

/**
 * Request manager that hands out GlideRequest builders and stores its options as
 * GlideRequestOptions.
 */
public class GlideRequests extends com.bumptech.glide.h_2 {
    public GlideRequests(c_2 glide, r3.h_2 lifecycle, r3.m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void z(e_2 toSet) {
        // Whatever arrives, super.z always receives a GlideRequestOptions, so option chains stay
        // typed.
        if (toSet instanceof GlideRequestOptions) {
            super.z(toSet);
        } else {
            // Wrap other options in this app's request options.
            super.z(new GlideRequestOptions().a(toSet));
        }
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> j(Class<ResourceType> resourceClass) {
        // The casts in k, l, asDecoded and both load methods hold only if the superclass builds
        // its requests through j.
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @Override
    public GlideRequest<Bitmap> k() {
        return (GlideRequest<Bitmap>) super.k();
    }

    @Override
    public GlideRequest<Drawable> l() {
        return (GlideRequest<Drawable>) super.l();
    }

    public GlideRequest<p3.c_2> asDecoded() {
        return (GlideRequest<p3.c_2>) super.o();
    }

    public GlideRequest<Drawable> load(Integer resourceId) {
        return (GlideRequest<Drawable>) super.t(resourceId);
    }

    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.u(string);
    }
}
