package com.longtailvideo.jwplayer.exoplayer;

import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * Stand-in for the JW Player SDK's SubtitleViewAdder (the SDK is not served): run on the view
 * thread, it adds a subtitle view over the player view and gives it to the controller, unless the
 * controller has one or is released.
 */
final class SubtitleViewAdder implements Runnable {
    private final ExoPlayerController controller;

    SubtitleViewAdder(ExoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.subtitleView == null && !controller.released) {
            SubtitleView view = new SubtitleView(controller.context);
            controller.playerView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            controller.subtitleView = view;
        }
    }
}
