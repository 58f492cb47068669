package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.render.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.GSYVideoGLViewBaseRender;

import java.io.File;

/**
 * Stand-in for the player library's base view, written from this project's callers: the layout
 * and its controls, the set-up and option fields, and the full-screen copy's look.
 * Fields set in init() have no initialiser, as subclass initialisers run after it.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnTouchListener {

    protected Context mContext;
    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected boolean mSetUpLazy;
    protected boolean mIsTouchWiget = true;
    protected boolean mAutoFullWithSize;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    /**
     * Here each view holds its own engine. The library keeps the engine in a shared video manager,
     * not in a view field.
     */
    protected MediaPlayer mMediaPlayer;

    protected int mRotate;
    protected int mMode;
    protected float[] mMatrixGL;
    protected GSYVideoGLView.ShaderInterface mEffectFilter;
    protected GSYVideoGLViewBaseRender mRenderer;
    protected GSYRenderView mTextureView;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected ImageView mLockScreen;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public abstract int getLayoutId();

    public abstract int getEnlargeImageRes();

    public abstract int getShrinkImageRes();

    protected abstract void clickStartIcon();

    public abstract GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar);

    protected void init(Context context) {
        mContext = context;
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mLoadingProgressBar = findViewById(R.id.loading);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mBackButton = findViewById(R.id.back);
        mLockScreen = findViewById(R.id.lock_screen);
        mTitleTextView = findViewById(R.id.title);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mProgressBar = findViewById(R.id.progress);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTextureViewContainer = findViewById(R.id.surface_container);

        mStartButton.setOnClickListener(v -> clickStartIcon());
        mFullscreenButton.setImageResource(getEnlargeImageRes());
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                mBackButton.performClick();
            } else {
                startWindowFullscreen(mContext, true, true);
            }
        });
        mLockScreen.setOnClickListener(v -> mLockScreen.setSelected(mLockCurScreen = !mLockCurScreen));
        mTextureViewContainer.setOnTouchListener(this);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /**
     * The Activity behind the view's context.
     */
    public Activity getActivityContext() {
        // If no Activity is found behind the context, the cast throws ClassCastException here,
        // where the library returns null.
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * With auto full by size, a video taller than wide goes full screen upright.
     */
    public boolean isVerticalFullByVideoSize() {
        return mAutoFullWithSize && mMediaPlayer != null
                && mMediaPlayer.getVideoHeight() > mMediaPlayer.getVideoWidth();
    }

    /**
     * mRotate, mMode and mRenderer are not copied here, while the library copies them along with
     * its other options.
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mSetUpLazy = from.mSetUpLazy;
        to.mCurrentState = from.mCurrentState;
        to.mMediaPlayer = from.mMediaPlayer;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mAutoFullWithSize = from.mAutoFullWithSize;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mTitleTextView.setText(from.mTitle);
    }

    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        gsyVideoPlayer.mFullscreenButton.setImageResource(getShrinkImageRes());
        gsyVideoPlayer.mBackButton.setVisibility(VISIBLE);
        gsyVideoPlayer.mLockScreen.setVisibility(mNeedLockFull ? VISIBLE : GONE);
        getActivityContext().setRequestedOrientation(isVerticalFullByVideoSize()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (mShowFullAnimation) {
            gsyVideoPlayer.setAlpha(0f);
            gsyVideoPlayer.animate().alpha(1f);
        }
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }
}
