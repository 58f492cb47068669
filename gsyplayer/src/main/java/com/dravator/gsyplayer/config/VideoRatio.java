/*
 * Holds width-to-height ratio strings for the video view, written as width:height, so 9:16 is a
 * portrait shape.
 */
package com.dravator.gsyplayer.config;

/**
 * 描述：视频控件宽高比
 */
public class VideoRatio {
    public static final String TYPE_RATIO_16_9 = "16:9";
    public static final String TYPE_RATIO_9_16 = "9:16";

    public static final String TYPE_RATIO_3_4 = "3:4";
    public static final String TYPE_RATIO_4_3 = "4:3";

    public static final String TYPE_RATIO_1_1 = "1:1";
}
