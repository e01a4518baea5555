package com.callevik.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder that returns this type from every chained call.
 *
 * @param <TranscodeType> The type of resource that will be transcoded from the loaded intermediate
 *                        resource.
 */
public class GlideRequest<TranscodeType>
        extends com.bumptech.glide.RequestBuilder<TranscodeType> {
    // Instances are created through GlideRequests.
    GlideRequest(Glide glide, com.bumptech.glide.RequestManager requestManager,
                 Class<TranscodeType> resourceClass, Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    /**
     * Each method here only casts the superclass result so chains keep GlideRequest; any other
     * result type throws ClassCastException.
     */
    @Override
    public GlideRequest<TranscodeType> B0(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.B0(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> a(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>) super.a(options);
    }

    /**
     * prepared, adjusted, refined and withListener are new names, not overrides, that wrap f, l, q
     * and P0. Callers need these names to keep the GlideRequest type.
     */
    public GlideRequest<TranscodeType> prepared() {
        return (GlideRequest<TranscodeType>) super.f();
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequest<TranscodeType> i(Class<?> decodeClass) {
        return (GlideRequest<TranscodeType>) super.i(decodeClass);
    }

    @Override
    public GlideRequest<TranscodeType> k(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.k(diskCacheStrategy);
    }


    public GlideRequest<TranscodeType> adjusted() {
        return (GlideRequest<TranscodeType>) super.l();
    }

    @Override
    public GlideRequest<TranscodeType> m() {
        return (GlideRequest<TranscodeType>) super.m();
    }

    @Override
    public GlideRequest<TranscodeType> n(DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.n(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> o(int value) {
        return (GlideRequest<TranscodeType>) super.o(value);
    }

    public GlideRequest<TranscodeType> refined() {
        return (GlideRequest<TranscodeType>) super.q();
    }

    /**
     * Calls P0, not B0 like the override above, though both take a listener.
     */
    public GlideRequest<TranscodeType> withListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.P0(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> Q0(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.Q0(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> R0(Object model) {
        return (GlideRequest<TranscodeType>) super.R0(model);
    }

    @Override
    public GlideRequest<TranscodeType> S0(String string) {
        return (GlideRequest<TranscodeType>) super.S0(string);
    }

    @Override
    public GlideRequest<TranscodeType> d0() {
        return (GlideRequest<TranscodeType>) super.d0();
    }

    @Override
    public GlideRequest<TranscodeType> e0() {
        return (GlideRequest<TranscodeType>) super.e0();
    }

    @Override
    public GlideRequest<TranscodeType> f0() {
        return (GlideRequest<TranscodeType>) super.f0();
    }

    @Override
    public GlideRequest<TranscodeType> k0(int width, int height) {
        return (GlideRequest<TranscodeType>) super.k0(width, height);
    }

    @Override
    public GlideRequest<TranscodeType> l0(int size) {
        return (GlideRequest<TranscodeType>) super.l0(size);
    }

    @Override
    public GlideRequest<TranscodeType> m0(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.m0(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> n0(Priority priority) {
        return (GlideRequest<TranscodeType>) super.n0(priority);
    }

    /**
     * Fully qualified because com.bumptech.glide.Glide is imported under the same simple name.
     */
    @Override
    public <Y> GlideRequest<TranscodeType> s0(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (GlideRequest<TranscodeType>) super.s0(option, value);
    }

    @Override
    public GlideRequest<TranscodeType> t0(com.bumptech.glide.load.Key signature) {
        return (GlideRequest<TranscodeType>) super.t0(signature);
    }

    @Override
    public GlideRequest<TranscodeType> u0(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.u0(sizeMultiplier);
    }

    @Override
    public GlideRequest<TranscodeType> v0(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.v0(skipMemoryCache);
    }

    @Override
    public GlideRequest<TranscodeType> x0(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.x0(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> A0(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequest<TranscodeType>) super.A0(useUnlimitedSourceGeneratorsPool);
    }
}
