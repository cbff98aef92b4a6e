/*
 * Turns a URI and a stream type into an ExoPlayer MediaSource backed by suitable data sources. An
 * explicit type of 0 to 3 selects SmoothStreaming, DASH, HLS or the generic extractor. A type of
 * -1 infers it from the URI and falls back to the extractor. Asset URIs read from app assets,
 * while other URIs go through an HTTP-capable factory that carries the request headers and the
 * redirect setting. One bandwidth meter is shared across all sources it builds.
 */
package com.longtailvideo.jwplayer.exoplayer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Map;

/**
 * Helper class for creating media sources and related objects
 */
@SuppressWarnings("deprecation")
final class MediaSourceFactory {

    /**
     * Shared across every source. Only the chunk data factories report to it; manifest factories
     * do not.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    public static MediaSource createMediaSource2(Context context, Uri uri, int type, boolean allowCrossProtocolRedirects, Map<String, String> requestHeaders, Handler callbackHandler, SourceEventListener eventListener) {
        // Stream types: 0 = SmoothStreaming, 1 = DASH, 2 = HLS, 3 = other (extractor); -1 infers from the uri
        int resolvedType = 3;
        // For example, a URI that Util.inferContentType reports as HLS becomes type 2. A URI it
        // does not recognise keeps the default of 3.
        if (type == -1) {
            int uriType = Util.inferContentType(uri);
            switch (uriType) {
                case C.TYPE_DASH:
                    resolvedType = 1;
                    break;
                case C.TYPE_SS:
                    resolvedType = 0;
                    break;
                case C.TYPE_HLS:
                    resolvedType = 2;
                    break;
                default:
                    break;
            }
        } else {
            // An explicit type is used without any check here. A value outside 0 to 3 reaches the
            // default branch of the switch below and throws.
            resolvedType = type;
        }

        DataSource.Factory dataSourceFactory;
        if (uri.toString().startsWith("asset:///")) {
            dataSourceFactory = new AssetDataSourceFactory(context);
        } else {
            dataSourceFactory = createDataSourceFactory(context, requestHeaders, true,
                    allowCrossProtocolRedirects);
        }

        MediaSource mediaSource;
        switch (resolvedType) {
            case 0:
                // Chunks are loaded with the metered factory chosen above. The manifest is loaded
                // with a separate unmetered HTTP factory, which is used even for asset URIs.
                mediaSource =
                        new SsMediaSource.Factory(
                                new DefaultSsChunkSource.Factory(dataSourceFactory),
                                createDataSourceFactory(context, requestHeaders, false, allowCrossProtocolRedirects))
                                .createMediaSource(uri, callbackHandler, eventListener);
                break;
            case 1:
                mediaSource =
                        new DashMediaSource.Factory(
                                new DefaultDashChunkSource.Factory(dataSourceFactory),
                                createDataSourceFactory(context, requestHeaders, false, allowCrossProtocolRedirects))
                                .createMediaSource(uri, callbackHandler, eventListener);
                break;
            case 2:
                // HLS uses the one chosen factory for both playlists and segments.
                mediaSource =
                        new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri, callbackHandler, eventListener);
                break;
            case 3:
                // Progressive media is read with the default set of container extractors.
                mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                        .setExtractorsFactory(new DefaultExtractorsFactory())
                        .createMediaSource(uri, callbackHandler, eventListener);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + resolvedType);
        }
        return mediaSource;
    }

    private static DataSource.Factory createDataSourceFactory(Context context, Map<String, String> requestHeaders, boolean bandwidthMetered, boolean allowCrossProtocolRedirects) {
        // The user agent is built from fixed product strings, the app's version name and the
        // Android release.
        String userAgent = String.format("%s/%s (Linux;Android %s) %s", "ExoPlayerDemo", getAppVersionName(context), Build.VERSION.RELEASE, "ExoPlayerLib/2.6.1");

        // The bandwidth meter is attached only when bandwidthMetered is true, and the same choice
        // is repeated for the wrapping factory below.
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                userAgent, bandwidthMetered ? bandwidthMeter : null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, allowCrossProtocolRedirects);

        // With null headers the default request properties are left unchanged. Otherwise every
        // header pair is added to each HTTP request.
        if (requestHeaders != null) {
            httpDataSourceFactory.getDefaultRequestProperties().set(requestHeaders);
        }

        // The HTTP factory is wrapped so that file and content URIs still work, with HTTP(S) going
        // through httpDataSourceFactory.
        return new DefaultDataSourceFactory(context, bandwidthMetered ? bandwidthMeter : null,
                httpDataSourceFactory);
    }

    private static String getAppVersionName(Context context) {
        // "?" is used when the package lookup fails.
        String versionName = "?";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Package not found; keep the default.
        }
        return versionName;
    }
}
