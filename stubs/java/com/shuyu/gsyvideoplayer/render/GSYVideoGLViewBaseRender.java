package com.shuyu.gsyvideoplayer.render;

/**
 * Stand-in: no GL rendering here, only the custom renderer type that render views take.
 */
public class GSYVideoGLViewBaseRender {
}
