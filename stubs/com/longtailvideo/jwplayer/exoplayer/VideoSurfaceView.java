package com.longtailvideo.jwplayer.exoplayer;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the JW Player SDK's VideoSurfaceView (the SDK is not served): the surface the video
 * would be drawn on, sized to the video. With a width/height ratio it fits inside the space given
 * ("uniform") or covers it ("fill"); with no ratio but a video size, it takes that size ("none").
 * Nothing is drawn on it.
 */
final class VideoSurfaceView extends SurfaceView {
    public int videoWidth;
    public int videoHeight;
    private float ratio;
    private boolean fill;

    VideoSurfaceView(Context context) {
        super(context);
    }

    void setVideoWidthHeightRatio(float ratio) {
        setRatio(ratio, false);
    }

    void setFillVideoMode(float ratio) {
        setRatio(ratio, true);
    }

    private void setRatio(float ratio, boolean fill) {
        if (this.ratio != ratio || this.fill != fill) {
            this.ratio = ratio;
            this.fill = fill;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (ratio > 0 && width > 0 && height > 0) {
            boolean wider = (float) width / height > ratio;
            if (wider != fill) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
            setMeasuredDimension(width, height);
        } else if (ratio <= 0 && videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
        }
    }
}
