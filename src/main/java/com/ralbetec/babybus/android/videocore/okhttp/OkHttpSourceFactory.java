/*
 * Builds an OkHttpDataSource for each request from ExoPlayer, handing every source the same call
 * factory, user agent, listener and cache control stored at construction. ExoPlayer's base factory
 * passes its own default request properties to createDataSourceInternal, which forwards them to
 * createDataSource. No source gets a content-type predicate, so no response is rejected for its
 * content type.
 */
package com.ralbetec.babybus.android.videocore.okhttp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.CacheControl;
import okhttp3.Call;

/**
 * 支持okhttp
 * A factory for {@link OkHttpDataSource} instances.
 */
public final class OkHttpSourceFactory extends HttpDataSource.BaseFactory {

    /**
     * These four values are fixed at construction and reused for every data source, so they all
     * share one call factory and one transfer listener.
     */
    @NonNull
    private final Call.Factory callFactory;
    @Nullable
    private final String userAgent;
    @Nullable
    private final TransferListener listener;
    @Nullable
    private final CacheControl cacheControl;

    /**
     * Creates an instance.
     *
     * @param callFactory The {@link Call.Factory} for building requests.
     * @param userAgent The user agent that will be used.
     * @param listener An optional listener.
     */
    public OkHttpSourceFactory(@NonNull Call.Factory callFactory, @Nullable String userAgent,
                                   @Nullable TransferListener listener) {
        // No CacheControl is given, so the stored value is null and is passed to every data source
        // as is.
        this(callFactory, userAgent, listener, null);
    }

    /**
     * Creates an instance.
     *
     * @param callFactory The {@link Call.Factory} for building requests.
     * @param userAgent The user agent that will be used.
     * @param listener An optional listener.
     * @param cacheControl An optional {@link CacheControl}.
     */
    public OkHttpSourceFactory(@NonNull Call.Factory callFactory, @Nullable String userAgent,
                                   @Nullable TransferListener listener, @Nullable CacheControl cacheControl) {
        // Nothing here checks its arguments. A null callFactory despite @NonNull is only noticed
        // later, when a data source uses it.
        this.callFactory = callFactory;
        // A null user agent means the sources send no User-Agent header of their own.
        this.userAgent = userAgent;
        this.listener = listener;
        this.cacheControl = cacheControl;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties f) {
        // The base-class hook only forwards to createDataSource, so a subclass can override that
        // protected method instead.
        return createDataSource(f);
    }

    /**
     * Called once per created source; each source gets a fresh set of per-instance request
     * properties, while the default properties object is shared.
     */
    protected OkHttpDataSource createDataSource(HttpDataSource.RequestProperties defaultRequestProperties) {
        // The third OkHttpDataSource argument is always null from this factory. The request
        // properties passed in are forwarded unchanged to every source it creates.
        return new OkHttpDataSource(callFactory, userAgent, null, listener, cacheControl,defaultRequestProperties);
    }

}
