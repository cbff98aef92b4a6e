package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2.6's DashMediaSource (a DASH stream; the library is not served). It records the
 * manifest uri and the data sources it would load from, and loads nothing.
 */
public final class DashMediaSource implements MediaSource {
    private final Uri uri;
    private final DefaultDashChunkSource.Factory chunkSourceFactory;
    private final DataSource.Factory manifestDataSourceFactory;
    private final Handler eventHandler;
    private final MediaSourceEventListener eventListener;

    private DashMediaSource(Uri uri, DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory,
            Handler eventHandler, MediaSourceEventListener eventListener) {
        this.uri = uri;
        this.chunkSourceFactory = chunkSourceFactory;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    public static final class Factory {
        private final DefaultDashChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public DashMediaSource createMediaSource(Uri manifestUri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new DashMediaSource(manifestUri, chunkSourceFactory, manifestDataSourceFactory, eventHandler, eventListener);
        }
    }
}
