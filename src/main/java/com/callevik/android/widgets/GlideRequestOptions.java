package com.callevik.android.widgets;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Option;

/**
 * Request options that return this type from every chained call.
 */
public final class GlideRequestOptions
        extends RequestOptions {

    /**
     * Each override only casts the superclass result to this type so chained calls keep it; any
     * other result type throws ClassCastException.
     */
    @Override
    public GlideRequestOptions a(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (GlideRequestOptions) super.a(other);
    }

    @Override
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    /**
     * Callers of clone get this type back without casting.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions i(Class<?> decodeClass) {
        return (GlideRequestOptions) super.i(decodeClass);
    }

    @Override
    public GlideRequestOptions k(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.k(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public GlideRequestOptions n(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.n(strategy);
    }

    @Override
    public GlideRequestOptions o(int value) {
        return (GlideRequestOptions) super.o(value);
    }

    @Override
    public GlideRequestOptions c0() {
        return (GlideRequestOptions) super.c0();
    }

    @Override
    public GlideRequestOptions d0() {
        return (GlideRequestOptions) super.d0();
    }

    @Override
    public GlideRequestOptions e0() {
        return (GlideRequestOptions) super.e0();
    }

    @Override
    public GlideRequestOptions f0() {
        return (GlideRequestOptions) super.f0();
    }

    @Override
    public GlideRequestOptions k0(int width, int height) {
        return (GlideRequestOptions) super.k0(width, height);
    }

    @Override
    public GlideRequestOptions l0(int size) {
        return (GlideRequestOptions) super.l0(size);
    }

    @Override
    public GlideRequestOptions m0(Drawable drawable) {
        return (GlideRequestOptions) super.m0(drawable);
    }

    @Override
    public GlideRequestOptions n0(Priority priority) {
        return (GlideRequestOptions) super.n0(priority);
    }

    /**
     * The value's type must match the option's type parameter Y.
     */
    @Override
    public <Y> GlideRequestOptions s0(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.s0(option, value);
    }

    @Override
    public GlideRequestOptions t0(com.bumptech.glide.load.Key signature) {
        return (GlideRequestOptions) super.t0(signature);
    }

    @Override
    public GlideRequestOptions u0(float sizeMultiplier) {
        return (GlideRequestOptions) super.u0(sizeMultiplier);
    }


    @Override
    public GlideRequestOptions v0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.v0(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions x0(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.x0(transformation);
    }

    @Override
    public GlideRequestOptions A0(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequestOptions) super.A0(useUnlimitedSourceGeneratorsPool);
    }
}
