package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2.6's DefaultDataSourceFactory (reads file, asset and content uris itself
 * and hands the rest to a base factory; the library is not served). It keeps what it is given and
 * reads nothing.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final TransferListener listener;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }
}
