package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Stand-in for the player library's option builder: the options this project sets, applied to a
 * player by build(player).
 */
public class GSYVideoOptionBuilder {

    protected String mUrl;
    protected String mVideoTitle;
    protected boolean mCacheWithPlay;
    protected boolean mAutoFullWithSize;
    protected boolean mIsTouchWiget = true;
    protected boolean mSetUpLazy;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    /**
     * Applies only these options and passes a null cache path. The library's builder applies many
     * more options, its cache path among them.
     */
    public void build(GSYVideoPlayer player) {
        player.setIsTouchWiget(mIsTouchWiget);
        player.setAutoFullWithSize(mAutoFullWithSize);
        player.setShowFullAnimation(mShowFullAnimation);
        player.setNeedLockFull(mNeedLockFull);
        if (mSetUpLazy) {
            player.setUpLazy(mUrl, mCacheWithPlay, null, mVideoTitle);
        } else {
            player.setUp(mUrl, mCacheWithPlay, null, mVideoTitle);
        }
    }
}
