package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.6's SubtitleView (the view that draws subtitle cues; the library is not
 * served). It keeps the cues, the style and the text size it is given and draws nothing.
 */
public final class SubtitleView extends View {
    private List<Cue> cues = Collections.emptyList();
    private CaptionStyleCompat style = CaptionStyleCompat.DEFAULT;
    private float textSizePx;

    public SubtitleView(Context context) {
        super(context);
    }

    public void setCues(List<Cue> cues) {
        this.cues = cues == null ? Collections.<Cue>emptyList() : cues;
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style;
    }

    public void setFixedTextSize(int unit, float size) {
        textSizePx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
    }
}
