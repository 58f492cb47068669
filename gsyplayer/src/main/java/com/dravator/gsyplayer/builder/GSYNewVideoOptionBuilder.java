package com.dravator.gsyplayer.builder;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

/**
* 描述：扩展 @link{GSYVideoOptionBuilder}
*/
public class GSYNewVideoOptionBuilder extends GSYVideoOptionBuilder {


    /**
     * Overrides defaults set by the parent constructor; later setter calls on this builder still
     * replace these values.
     */
    public GSYNewVideoOptionBuilder() {
        super();
        // 调整默认参数值
        // Assigned after super() so these values override the parent builder's defaults.
        mCacheWithPlay = true;
        mAutoFullWithSize = true;
        mIsTouchWiget = false;
        mSetUpLazy = true;
        mShowFullAnimation = false;
        mNeedLockFull = true;
    }
}
