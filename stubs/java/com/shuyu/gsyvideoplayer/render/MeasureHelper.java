package com.shuyu.gsyvideoplayer.render;

/**
 * Stand-in: only the listener type that render views take from the player.
 */
public class MeasureHelper {

    /**
     * Empty here; the library's version reports the video's size.
     */
    public interface MeasureFormVideoParamsListener {
    }
}
