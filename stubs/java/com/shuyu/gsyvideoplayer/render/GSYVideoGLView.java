package com.shuyu.gsyvideoplayer.render;

/**
 * Stand-in: no GL rendering here, only the effect type that render views take.
 */
public class GSYVideoGLView {

    /**
     * Empty here; the library's version declares getShader.
     */
    public interface ShaderInterface {
    }
}
