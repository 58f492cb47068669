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
        // 调整默认参数值
        this.mCacheWithPlay = true;
        this.mAutoFullWithSize = true;
        this.mIsTouchWiget = false;
        this.mSetUpLazy = true;
        this.mShowFullAnimation = false;
    }
}
