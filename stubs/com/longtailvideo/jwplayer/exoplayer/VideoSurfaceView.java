package com.longtailvideo.jwplayer.exoplayer;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the JW Player SDK's VideoSurfaceView (the SDK is not served): the surface the video
 * would be drawn on. Nothing is drawn on it, so it keeps the size its layout gives it.
 */
final class VideoSurfaceView extends SurfaceView {
    public int videoWidth;
    public int videoHeight;

    VideoSurfaceView(Context context) {
        super(context);
    }

    void setVideoWidthHeightRatio(float ratio) {
    }

    void setFillVideoMode(float ratio) {
    }
}
