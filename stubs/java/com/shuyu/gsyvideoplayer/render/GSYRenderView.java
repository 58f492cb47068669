package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the player's render view holder, filled by addTextureView(). The renderer is not
 * rebuilt here: this base draws nothing, a subclass puts its own view into the container.
 */
public class GSYRenderView {

    /**
     * Does nothing here, while the library's version adds a render view to the container.
     */
    public void addView(Context context, ViewGroup textureViewContainer, int rotate,
                        IGSYSurfaceListener gsySurfaceListener,
                        MeasureHelper.MeasureFormVideoParamsListener videoParamsListener,
                        GSYVideoGLView.ShaderInterface effect, float[] transform,
                        GSYVideoGLViewBaseRender customRender, int renderMode) {
    }
}
