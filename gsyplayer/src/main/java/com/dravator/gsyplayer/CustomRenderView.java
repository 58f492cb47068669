/*
 * Supplies the player's video surface through a plain TextureView. addView creates the view inside
 * the given container and registers this object as its listener. Each TextureView callback is then
 * forwarded to the player's surface listener, using one Surface made when the texture becomes
 * available. The shader, transform, custom render, measure listener and render mode arguments are
 * not used.
 */
package com.dravator.gsyplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.render.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.render.MeasureHelper;

/**
 * 自定义渲染控件：把 TextureView 放进播放器的 surface 容器，并把它的 surface 交给播放器
 */
public class CustomRenderView extends GSYRenderView implements TextureView.SurfaceTextureListener {

    /**
     * Set in addView and read by every callback, so addView must run before the TextureView
     * reports its texture.
     */
    private IGSYSurfaceListener mSurfaceListener;

    /**
     * Wraps the current SurfaceTexture; the size, update and destroy callbacks pass this same
     * object instead of building a new one.
     */
    private Surface mSurface;

    @Override
    public void addView(Context context, ViewGroup textureViewContainer, int rotate,
                        IGSYSurfaceListener gsySurfaceListener,
                        MeasureHelper.MeasureFormVideoParamsListener videoParamsListener,
                        GSYVideoGLView.ShaderInterface effect, float[] transform,
                        GSYVideoGLViewBaseRender customRender, int renderMode) {
        mSurfaceListener = gsySurfaceListener;
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // The player's rotation, in degrees, is applied to the view itself.
        textureView.setRotation(rotate);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view fills the container and is centred in it.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureViewContainer.addView(textureView, layoutParams);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface is made each time the texture becomes available, then handed to the
        // player, which draws video into it.
        mSurface = new Surface(surfaceTexture);
        mSurfaceListener.onSurfaceAvailable(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        mSurfaceListener.onSurfaceSizeChanged(mSurface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mSurfaceListener.onSurfaceDestroyed(mSurface);
        // Returning true lets the TextureView release the SurfaceTexture itself once the listener
        // has been told.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        mSurfaceListener.onSurfaceUpdated(mSurface);
    }
}
