package com.shuyu.gsyvideoplayer.render;

import android.view.Surface;

/**
 * Stand-in: how a render view hands its surface's life to the player.
 */
public interface IGSYSurfaceListener {

    void onSurfaceAvailable(Surface surface);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);

    void onSurfaceUpdated(Surface surface);
}
