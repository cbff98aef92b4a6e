package com.google.android.exoplayer2.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Stand-in for ExoPlayer 2.6's DummySurface (a surface with no view behind it, for a player whose
 * view is gone; the library is not served). It is a plain Surface over its own texture, on which
 * nothing is drawn.
 */
public final class DummySurface extends Surface {
    private final SurfaceTexture texture;

    private DummySurface(SurfaceTexture texture) {
        super(texture);
        this.texture = texture;
    }

    public static DummySurface newInstanceV17(Context context, boolean secure) {
        return new DummySurface(new SurfaceTexture(0));
    }

    @Override
    public void release() {
        super.release();
        texture.release();
    }
}
