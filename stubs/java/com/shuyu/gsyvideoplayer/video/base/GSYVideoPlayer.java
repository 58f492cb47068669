package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.render.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.render.MeasureHelper;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.io.File;

/**
 * Stand-in for the player library's playing view, written from this project's callers. The
 * engine is Android's own MediaPlayer; one state setter drives the UI; touches on the surface
 * toggle the bars, play or pause, seek, and set volume or brightness; the full-screen copy takes
 * the engine and gives it back.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer implements IGSYSurfaceListener,
        MeasureHelper.MeasureFormVideoParamsListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * Here pause, complete and error are 3, 4 and 5, and there is no buffering state. In the
     * library, buffering is 3 and these three states are 5, 6 and 7.
     */
    public static final int CURRENT_STATE_PAUSE = 3;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 4;
    public static final int CURRENT_STATE_ERROR = 5;

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    private float mDownX;
    private float mDownY;
    private int mDownPosition;
    private int mDownVolume;
    private float mDownBrightness;
    private int mSeekTimePosition;
    private AlertDialog mProgressDialog;
    private AlertDialog mVolumeDialog;
    private AlertDialog mBrightnessDialog;
    private boolean mHideActionBar;
    private boolean mHideStatusBar;
    private int mOrientationBeforeFull;

    private final AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            onGankAudio();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            onVideoPause();
        }
    };

    private final GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            touchDoubleUp();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onClickUiToggle();
            return true;
        }
    });

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mCurrentState == CURRENT_STATE_PLAYING) {
                int position = mMediaPlayer.getCurrentPosition();
                int duration = mMediaPlayer.getDuration();
                // Buffered progress is always 0 here, while the library passes the engine's
                // buffered percent.
                setProgressAndTime(duration > 0 ? (int) (position * 100L / duration) : 0, 0, position, duration);
                postDelayed(this, 300);
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void updateStartImage();

    protected abstract void onClickUiToggle();

    protected abstract void showWifiDialog();

    /**
     * The one place that sets the state and shows it.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_NORMAL) {
            changeUiToNormal();
        } else if (state == CURRENT_STATE_PREPAREING) {
            changeUiToPreparingShow();
        } else if (state == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
            startProgressTimer();
        } else if (state == CURRENT_STATE_PAUSE) {
            changeUiToPauseShow();
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            changeUiToCompleteShow();
        } else if (state == CURRENT_STATE_ERROR) {
            changeUiToError();
        }
        updateStartImage();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Always returns true here, while the library can refuse a set-up and return false. The cache
     * flag and path are only kept here and never used to play through the library's cache proxy.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mTitleTextView.setText(title);
        keepSetUp(url, cacheWithPlay, cachePath, title);
        return true;
    }

    /**
     * Keeps the set-up; setUp(...) runs with it when playback starts.
     */
    public void setUpLazy(String url, boolean cacheWithPlay, File cachePath, String title) {
        mSetUpLazy = true;
        keepSetUp(url, cacheWithPlay, cachePath, title);
    }

    private void keepSetUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mOriginUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            if (isShowNetConfirm()) {
                showWifiDialog();
            } else {
                startButtonLogic();
            }
        }
    }

    /**
     * Asks before playing a remote video off Wi-Fi.
     */
    protected boolean isShowNetConfirm() {
        // Here every URL not starting with file or "/" asks when off Wi-Fi. The library also skips
        // the question when its Wi-Fi tip is turned off or the video is already cached.
        String url = mOriginUrl == null ? "" : mOriginUrl;
        return !url.startsWith("file") && !url.startsWith("/") && !NetworkUtils.isWifiConnected(mContext);
    }

    protected void startButtonLogic() {
        prepareVideo();
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    private void prepareVideo() {
        if (mSetUpLazy) {
            setUp(mOriginUrl, mCache, mCachePath, mTitle);
        }
        releaseEngine();
        // Each play makes a new MediaPlayer held by this view, while the library plays through its
        // shared manager and chosen player kernel.
        mMediaPlayer = new MediaPlayer();
        takeEngine(CURRENT_STATE_PREPAREING);
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * Points the engine's callbacks, audio focus and a new surface at this player, and shows the
     * state.
     */
    private void takeEngine(int state) {
        if (mMediaPlayer != null) {
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        }
        mTextureViewContainer.removeAllViews();
        addTextureView();
        setStateAndUi(state);
    }

    private void releaseEngine() {
        cancelProgressTimer();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    protected void addTextureView() {
        mTextureView = new GSYRenderView();
        mTextureView.addView(getContext(), mTextureViewContainer, mRotate, this, this,
                mEffectFilter, mMatrixGL, mRenderer, mMode);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        mMediaPlayer.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Audio focus is never given up here, while the library abandons it when playback
        // completes.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onError(what, extra);
        return true;
    }

    public void onError(int what, int extra) {
        releaseEngine();
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && mMediaPlayer != null) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && mMediaPlayer != null) {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * Called when audio focus comes back.
     */
    protected void onGankAudio() {
    }

    protected void startProgressTimer() {
        cancelProgressTimer();
        post(mProgressTask);
    }

    protected void cancelProgressTimer() {
        removeCallbacks(mProgressTask);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        mProgressBar.setProgress(progress);
        mProgressBar.setSecondaryProgress(secProgress);
        mBottomProgressBar.setProgress(progress);
        mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = x;
            mDownY = y;
            mChangePosition = mChangeVolume = mBrightness = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && (mIfCurrentIsFullscreen || mIsTouchWiget) && !mLockCurScreen) {
            float deltaX = x - mDownX;
            float deltaY = y - mDownY;
            if (!mChangePosition && !mChangeVolume && !mBrightness
                    && Math.max(Math.abs(deltaX), Math.abs(deltaY)) > ViewConfiguration.get(mContext).getScaledTouchSlop()) {
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    mChangePosition = mMediaPlayer != null;
                    mDownPosition = mChangePosition ? mMediaPlayer.getCurrentPosition() : 0;
                } else if (mDownX < getWidth() / 2f) {
                    mBrightness = true;
                    float brightness = getActivityContext().getWindow().getAttributes().screenBrightness;
                    mDownBrightness = brightness < 0 ? 0.5f : brightness;
                } else {
                    mChangeVolume = true;
                    mDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            }
            touchSurfaceMove(deltaX, deltaY, y);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchSurfaceUp();
        }
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        int height = Math.max(getHeight(), 1);
        if (mChangePosition) {
            int totalTimeDuration = mMediaPlayer.getDuration();
            mSeekTimePosition = Math.max(0, Math.min(totalTimeDuration,
                    (int) (mDownPosition + deltaX * totalTimeDuration / Math.max(getWidth(), 1))));
            showProgressDialog(deltaX, CommonUtil.stringForTime(mSeekTimePosition), mSeekTimePosition,
                    CommonUtil.stringForTime(totalTimeDuration), totalTimeDuration);
        } else if (mChangeVolume) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = Math.max(0, Math.min(max, mDownVolume - (int) (deltaY * max / height)));
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            mVolumeDialog = showTip(mVolumeDialog, volume * 100 / Math.max(max, 1) + "%");
        } else if (mBrightness) {
            Window window = getActivityContext().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, mDownBrightness - deltaY / height));
            window.setAttributes(lp);
            mBrightnessDialog = showTip(mBrightnessDialog, (int) (lp.screenBrightness * 100) + "%");
        }
    }

    protected void touchSurfaceUp() {
        if (mChangePosition && mMediaPlayer != null) {
            mMediaPlayer.seekTo(mSeekTimePosition);
        }
        dismissProgressDialog();
        dismissVolumeDialog();
        dismissBrightnessDialog();
    }

    protected void touchDoubleUp() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            clickStartIcon();
        }
    }

    /**
     * The tips here are plain alert dialogs with text, while the library shows its own dialog
     * layouts with bars.
     */
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        mProgressDialog = showTip(mProgressDialog, seekTime + " / " + totalTime);
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected void dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }
    }

    protected void dismissBrightnessDialog() {
        if (mBrightnessDialog != null) {
            mBrightnessDialog.dismiss();
        }
    }

    private AlertDialog showTip(AlertDialog dialog, String text) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivityContext()).create();
        }
        dialog.setMessage(text);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Hides the bars asked for and shows a copy of this player, which takes the engine, in the
     * Activity's content view; the copy's back button brings it back here.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = getActivityContext();
        // Only the platform action bar is hidden here, while the library hides the AppCompat
        // support action bar.
        mHideActionBar = actionBar && activity.getActionBar() != null;
        mHideStatusBar = statusBar;
        mOrientationBeforeFull = activity.getRequestedOrientation();
        if (mHideActionBar) {
            activity.getActionBar().hide();
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        FrameLayout frameLayout = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View old = frameLayout.findViewById(R.id.full_id);
        if (old != null) {
            frameLayout.removeView(old);
        }
        GSYVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        copy.setId(R.id.full_id);
        cloneParams(this, copy);
        frameLayout.addView(copy, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        copy.mBackButton.setOnClickListener(v -> resolveNormalVideoShow(copy, frameLayout, copy));
        resolveFullVideoShow(context, copy, frameLayout);
        handEngineTo(copy);
        return copy;
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        Activity activity = getActivityContext();
        if (mHideActionBar) {
            activity.getActionBar().show();
        }
        if (mHideStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.setRequestedOrientation(mOrientationBeforeFull);
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
            gsyVideoPlayer.handEngineTo(this);
        }
    }

    private void handEngineTo(GSYVideoPlayer to) {
        cancelProgressTimer();
        mMediaPlayer = null;
        to.takeEngine(to.mCurrentState);
    }
}
