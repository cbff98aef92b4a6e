package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2.6's SsMediaSource (a SmoothStreaming stream; the library is not served). It records the
 * manifest uri and the data sources it would load from, and loads nothing.
 */
public final class SsMediaSource implements MediaSource {
    private final Uri uri;
    private final DefaultSsChunkSource.Factory chunkSourceFactory;
    private final DataSource.Factory manifestDataSourceFactory;
    private final Handler eventHandler;
    private final MediaSourceEventListener eventListener;

    private SsMediaSource(Uri uri, DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory,
            Handler eventHandler, MediaSourceEventListener eventListener) {
        this.uri = uri;
        this.chunkSourceFactory = chunkSourceFactory;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    public static final class Factory {
        private final DefaultSsChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;

        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public SsMediaSource createMediaSource(Uri manifestUri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new SsMediaSource(manifestUri, chunkSourceFactory, manifestDataSourceFactory, eventHandler, eventListener);
        }
    }
}
