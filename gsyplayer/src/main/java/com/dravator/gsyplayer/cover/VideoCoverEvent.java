/*
 * Defines the callbacks a cover view reads when it is set up: subclasses supply the image url,
 * fallback drawable, loading logic and start-button position, and may opt into cover or
 * start-button clicks, which are off by default.
 */
package com.dravator.gsyplayer.cover;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

/**
* 描述：定义mVideoCoverView事件接口
*/
public abstract class VideoCoverEvent {

    /**
     * Position codes returned by coverStartLocation; the cover view reads them to place its start
     * button over the cover image.
     */
    public static final int COVER_START_LOCATION_CENTER = 0;
    public static final int COVER_START_LOCATION_TOP_LEFT = 1;
    public static final int COVER_START_LOCATION_TOP_RIGHT = 2;
    public static final int COVER_START_LOCATION_BOTTOM_LEFT = 3;
    public static final int COVER_START_LOCATION_BOTTOM_RIGHT = 4;


    /**
     * 设置封面图片
     */
    public abstract void loadCoverUrl(ImageView showCover, String coverUrl, int defaultRes);


    /**
     * 封面图片url
     */
    public abstract String coverUrl();


    /**
     * 封面图片默认显示
     */
    @DrawableRes
    public abstract int coverDefaultRes();


    /**
     * 封面开始按钮位置
     */
    public abstract int coverStartLocation();


    /**
     * 是否开启视频封面点击
     */
    protected boolean needVideoCoverClick() {
        return false;
    }


    /**
     * 视频封面click事件
     */
    protected void onVideoCoverClick(View v) {

    }


    /**
     * 是否开启视频开始播放按钮点击
     */
    protected boolean needVideoStartClick() {
        return false;
    }


    /**
     * 视频开始播放按钮点击
     */
    protected void onVideoStartClick(View v) {

    }
}
