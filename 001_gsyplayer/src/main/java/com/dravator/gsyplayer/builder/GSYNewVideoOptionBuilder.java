package com.dravator.gsyplayer.builder;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class GSYNewVideoOptionBuilder extends GSYVideoOptionBuilder {

    public GSYNewVideoOptionBuilder() {
        super();
        // Assigned after super() so these values override the parent builder's defaults.
        mCacheWithPlay = true;
        mAutoFullWithSize = true;
        mIsTouchWiget = false;
        mSetUpLazy = true;
        mShowFullAnimation = false;
        mNeedLockFull = true;
    }
}
