package com.longtailvideo.jwplayer.exoplayer;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for the JW Player SDK's AssetDataSourceFactory (reads "asset:///" media from the app's
 * assets; the SDK is not served). It keeps the context it would read through, and reads nothing.
 */
final class AssetDataSourceFactory implements DataSource.Factory {
    private final Context context;

    AssetDataSourceFactory(Context context) {
        this.context = context.getApplicationContext();
    }
}
