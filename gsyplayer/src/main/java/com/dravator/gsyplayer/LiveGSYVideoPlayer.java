/*
 * A video player view built on the GSY standard player that treats a URL as a live stream when
 * setUp sees an m3u8 marker or an rtmp/rtsp prefix, and then uses that isLiveAddress flag to hide
 * time texts and progress bars, skip the progress timer and block seek gestures. Entering
 * fullscreen builds a second instance; cloneParams copies the live flag and right-icon flag onto
 * it, and startWindowFullscreen then sets up its title, right icon and time widgets. Errors raise
 * one toast chosen by connectivity and URL. A non-Wi-Fi confirm dialog records consent so that
 * isShowNetConfirm can stop asking in only-once mode. Fullscreen on devices with a vendor notch
 * feature adds a 70 px margin after the first layout pass.
 */
package com.dravator.gsyplayer;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.List;

/**
 * 带有全屏、自定义错误提示等功能的播放器
 */
public class LiveGSYVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Found in init from the layout; it is made visible only on a fullscreen copy whose
     * isShowRightIconForFullWindow is true.
     */
    protected ImageView mRightImageView;

    /**
     * Copied to the fullscreen copy by cloneParams, and startWindowFullscreen reads it on that
     * copy, not on this instance.
     */
    protected boolean isShowRightIconForFullWindow = false;

    /**
     * Kept so startWindowFullscreen can attach the same listener to the fullscreen copy's right
     * icon.
     */
    protected OnClickListener mRightMoreListener;

    /**
     * Read only by init, to choose whether the title is visible or invisible in the small window.
     */
    private boolean isShowTitleForSmallWindow = false;

    /**
     * When false, onError still runs the base error handling but shows no toast.
     */
    private boolean isShowErrTip = true;

    /**
     * Applied only in changeUiToNormal, and isSmallerWindowForJJRB overrides it there.
     */
    private boolean isShowTopContainer = false;
    /**
     * 暂停和继续播放的ui状态下，要隐藏掉最上边和最下边的按钮，只留播放按钮
     */
    private boolean isSmallerWindowForJJRB = false;

    /**
     * 是否为直播地址（m3u8、rtmp、rtsp）
     */
    private boolean isLiveAddress;

    /**
     * When true, both startPlayLogic and startButtonLogic switch to fullscreen right after the
     * base start logic.
     */
    private boolean isFullScreenPlay =false;

    public LiveGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LiveGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveGSYVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain imageViewRight, because init looks it up by that id.
        return R.layout.noah_gsy_video_layout;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Looked up after super.init so that the layout views already exist.
        mRightImageView = findViewById(R.id.imageViewRight);
        //默认隐藏底部的进度条
        setViewShowState(mBottomProgressBar, INVISIBLE);

        // The thumbnail is shown for the not-yet-set state (-1), the normal state and the error
        // state; other states leave it alone.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // Replaces the base click handler so that the button always goes through this class's
        // startWindowFullscreen, with both bar flags true.
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWindowFullscreen(mContext, true, true);

            }
        });
        // Hidden at start; changeUiToNormal later decides whether it shows again.
        mTopContainer.setVisibility(View.GONE);
        if (isShowTitleForSmallWindow) {
            getTitleTextView().setVisibility(View.VISIBLE);
        } else {
            getTitleTextView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.noah_gsy_ic_video_enlarge;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.noah_gsy_ic_video_shrink;
    }

    @Override
    protected void updateStartImage() {
        // Only the playing state gets the selector drawable; error and every other state use the
        // same small play icon.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.noah_gsy_selector_video_play_button);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.noah_gsy_ic_player_small_play);
            } else {
                imageView.setImageResource(R.drawable.noah_gsy_ic_player_small_play);
            }
        }
    }


    @Override
    public void onError(int what, int extra) {
        // The base error handling runs first, whatever the tip flag. After that at most one toast
        // is shown, checked in order: no network, then empty URL, then generic play failure.
        super.onError(what, extra);
        if (!isShowErrTip) {
            return;
        }
        if (!hasInternet(getContext())) {
            Toast.makeText(getContext(), R.string.noah_gsy_video_current_net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            Toast.makeText(getContext(), R.string.noah_gsy_video_empty_url_tips, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.noah_gsy_video_play_fail_tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断当前网络是否有网络
     *
     * @return 有可用且已连接的网络返回true
     */
    public static boolean hasInternet(Context context) {
        // A missing connectivity service is treated as no network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // The active network must be both available and connected; a null active network gives
        // false.
        return (info != null && info.isAvailable()) && info.isConnected();
    }

    /**
     * 使用自定义的渲染控件
     */
    @Override
    @SuppressWarnings("all")
    protected void addTextureView() {
        // Swaps the default render view for CustomRenderView and passes this player as both of the
        // listener arguments.
        mTextureView = new CustomRenderView();
        mTextureView.addView(getContext(), mTextureViewContainer, mRotate, this,
                this, mEffectFilter, mMatrixGL, mRenderer, mMode);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Each time the bottom container is made visible, the time texts and seek bar are first
        // set to match the live flag, and then super shows the container.
        if (view == mBottomContainer && visibility == VISIBLE) {
            setProgressAndTimeShowState(this, isLiveAddress);
        }
        // For live streams the bottom progress bar is set to GONE and super is skipped, so it
        // never appears.
        if (view == mBottomProgressBar && visibility == VISIBLE && isLiveAddress) {
            mBottomProgressBar.setVisibility(View.GONE);
            return;
        }
        super.setViewShowState(view, visibility);
    }

    /**
     * 按点击播放按钮的逻辑开始播放
     */
    public void startPlayLogicJudgeWifi() {
        // Starts through the same path as a tap on the start button instead of calling
        // startPlayLogic directly.
        clickStartIcon();
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        // Fullscreen is entered only after super has started playback on this instance.
        if (isFullScreenPlay) {
            startWindowFullscreen(mContext,true, true);
        }

    }

    @Override
    protected void startButtonLogic() {
        super.startButtonLogic();
        if (isFullScreenPlay) {
            startWindowFullscreen(mContext,true, true);
        }
    }

    public void setFullScreenPlay(boolean fullScreenPlay) {
        isFullScreenPlay = fullScreenPlay;
    }

    /**
     * 右边图标的点击事件
     */
    public void addRightMoreListener(OnClickListener listener) {
        mRightMoreListener = listener;
        // Set on this view's icon at once; startWindowFullscreen attaches it again to the
        // fullscreen copy's icon.
        mRightImageView.setOnClickListener(mRightMoreListener);
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // Both casts assume the fullscreen copy is also a LiveGSYVideoPlayer; any other player
        // type throws ClassCastException here.
        super.cloneParams(from, to);
        LiveGSYVideoPlayer fromPlayer = (LiveGSYVideoPlayer) from;
        LiveGSYVideoPlayer toPlayer = (LiveGSYVideoPlayer) to;

        toPlayer.isShowRightIconForFullWindow = fromPlayer.isShowRightIconForFullWindow;
        // Only these two fields are copied. Without the live flag, the fullscreen copy would show
        // a seek bar and accept seek gestures on a stream. Flags such as isSmallerWindowForJJRB
        // keep their defaults on the copy.
        toPlayer.isLiveAddress = fromPlayer.isLiveAddress;
    }

    public void setShowRightIcon(boolean isShowRightIcon) {
        isShowRightIconForFullWindow = isShowRightIcon;
    }

    public void setSmallerWindowForJJRB(boolean isSmallerWindowForJJRB) {
        this.isSmallerWindowForJJRB = isSmallerWindowForJJRB;
    }

    public void setShowTopContainer(boolean isShowTopContainer) {
        this.isShowTopContainer = isShowTopContainer;
    }

    public void isShowErrTip(boolean isShowErrTip) {
        this.isShowErrTip = isShowErrTip;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The start button is disabled during the switch and enabled again at the end, so taps
        // during the transition are ignored.
        if (mStartButton != null) {
            mStartButton.setClickable(false);
        }
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer != null) {
            LiveGSYVideoPlayer gLivePlayer = (LiveGSYVideoPlayer) gsyBaseVideoPlayer;
            // Both flags are read on the fullscreen copy: the icon flag came through cloneParams,
            // and mIfCurrentIsFullscreen must be set on the copy.
            if (gLivePlayer.isShowRightIconForFullWindow && gLivePlayer.mIfCurrentIsFullscreen) {
                if (gLivePlayer.mRightImageView != null) {
                    gLivePlayer.mRightImageView.setVisibility(VISIBLE);
                    // The listener comes from this small-window instance, because the copy's own
                    // mRightMoreListener is never copied.
                    if (mRightMoreListener != null) {
                        gLivePlayer.mRightImageView.setOnClickListener(mRightMoreListener);
                    }
                }
            }
            // The title is always shown in fullscreen, even when the small window keeps it
            // invisible.
            gLivePlayer.getTitleTextView().setVisibility(VISIBLE);
            gLivePlayer.getTitleTextView().setText(mTitle);
            // Applies this instance's live flag to the copy's time texts and seek bar.
            setProgressAndTimeShowState(gLivePlayer, isLiveAddress);
        }
        if (mStartButton != null) {
            mStartButton.setClickable(true);
        }
        return gsyBaseVideoPlayer;
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // A null or empty URL returns false before super runs, so isLiveAddress keeps its previous
        // value.
        if (TextUtils.isEmpty(url))
            return false;

        boolean isSuccess = super.setUp(url, cacheWithPlay, cachePath, title);
        if (isSuccess) {
            if (mUrl.contains(".m3u8") || mUrl.contains(".M3U8")
                    || mUrl.startsWith("rtmp") || mUrl.startsWith("RTMP")
                    || mUrl.startsWith("rtsp") || mUrl.startsWith("RTSP")) {

                isLiveAddress = true;
            } else {
                isLiveAddress = false;
            }
            return true;
        }
        return false;
    }

    /**
     * The target player is passed in so the same rule can be applied to a fullscreen copy.
     * INVISIBLE keeps the widgets' layout space.
     */
    protected void setProgressAndTimeShowState(LiveGSYVideoPlayer gsyVideoPlayer, boolean isLiveAddress) {
        if (isLiveAddress) {
            gsyVideoPlayer.mCurrentTimeTextView.setVisibility(INVISIBLE);
            gsyVideoPlayer.mTotalTimeTextView.setVisibility(INVISIBLE);
            gsyVideoPlayer.mProgressBar.setVisibility(INVISIBLE);
        } else {
            gsyVideoPlayer.mCurrentTimeTextView.setVisibility(VISIBLE);
            gsyVideoPlayer.mTotalTimeTextView.setVisibility(VISIBLE);
            gsyVideoPlayer.mProgressBar.setVisibility(VISIBLE);
        }
    }

    public ImageView getRightShareIcon() {
        return mRightImageView;
    }

    public ViewGroup getTopContainer() {
        return mTopContainer;
    }

    public ViewGroup getBottomContainer() {
        return mBottomContainer;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // Closes the seek, volume and brightness dialogs on the player being left before super
        // restores the normal view.
        LiveGSYVideoPlayer landLayoutVideo = (LiveGSYVideoPlayer) gsyVideoPlayer;
        landLayoutVideo.dismissProgressDialog();
        landLayoutVideo.dismissVolumeDialog();
        landLayoutVideo.dismissBrightnessDialog();
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    @Override
    protected void startProgressTimer() {
        // Live streams never start the progress timer, so the base timer never updates their
        // progress or time.
        if (isLiveAddress) {
            return;
        }
        super.startProgressTimer();
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // No seek preview dialog is shown for live streams.
        if (isLiveAddress) {
            return;
        }
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
    }

    @Override
    protected void touchSurfaceUp() {
        // For live streams, a gesture with mChangePosition set is swallowed on both move and up,
        // so no seek reaches the base class; other gestures still go to super.
        if (isLiveAddress && mChangePosition) {
            return;
        }
        super.touchSurfaceUp();
    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        if (isLiveAddress && mChangePosition) {
            return;
        }
        super.touchSurfaceMove(deltaX, deltaY, y);
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // Overwrites the total-time text that super has just set, adding a leading slash so it
        // reads after the current time.
        mTotalTimeTextView.setText("/" + CommonUtil.stringForTime(totalTime));
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        // Runs after the base error UI so the thumbnail is visible again in the error state.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // Hides both bars after super has shown them for the pause state.
        if (isSmallerWindowForJJRB) {
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // Runs after super, so the bars shown by the base playing UI are hidden again.
        if (isSmallerWindowForJJRB) {
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        if (isShowTopContainer) {
            setViewShowState(mTopContainer, VISIBLE);
        } else {
            setViewShowState(mTopContainer, INVISIBLE);
        }
        // Checked after isShowTopContainer, so this mode always wins and keeps the top bar hidden.
        if (isSmallerWindowForJJRB) {
            setViewShowState(mTopContainer, INVISIBLE);
        }
    }

    @Override
    protected void onClickUiToggle() {
        // A single tap runs the base double-tap handling. It calls super directly, bypassing this
        // class's touchDoubleUp override, which blocks that handling in this mode.
        if (isSmallerWindowForJJRB) {
            //只当成双击事件来处理
            super.touchDoubleUp();
        } else {
            super.onClickUiToggle();
        }
    }

    @Override
    protected void touchDoubleUp() {
        // Real double taps are ignored in this mode, so the action fires once per single tap.
        if (isSmallerWindowForJJRB) {
            return;
        }
        super.touchDoubleUp();
    }

    public boolean isLiveAddress() {
        return isLiveAddress;
    }

    public void setLiveAddress(boolean liveAddress) {
        isLiveAddress = liveAddress;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // The bottom bar stays hidden while the stream is preparing.
        setViewShowState(mBottomContainer, INVISIBLE);
    }
    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
    }

    /**
     * WiFi提示
     */
    @Override
    protected boolean isShowNetConfirm() {
        // In only-once mode the prompt is skipped once the user has agreed, and showWifiDialog's
        // confirm button records that agreement.
        if (GSYWifiTipsManager.isShowWifiOnlyFirst()) {//只提示一次时，已同意过则不再提示
            return super.isShowNetConfirm() && !GSYWifiTipsManager.isAlreadyAgreeForShowWifi();
        }
        return super.isShowNetConfirm();
    }

    /**
     * 显示wifi确定框
     */
    protected void showWifiDialog() {
        // With no network at all, the dialog is skipped and play starts directly.
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
            return;
        }
        // The dialog is built on the activity context.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Consent is recorded before playback starts, so a later isShowNetConfirm returns
                // false in only-once mode.
                GSYWifiTipsManager.setAlreadyAgreeForShowWifi(true);
                dialog.dismiss();
                startPlayLogic();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; playback does not start.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    @Override
    protected void onGankAudio() {
        // After the base audio-focus handling, playback resumes only while the app is in the
        // foreground.
        super.onGankAudio();
        if (getContext() != null && isAppForeground(getContext())) {
            onVideoResume();
        }
    }

    @Override
    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyVideoPlayer, final FrameLayout frameLayout) {
        super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);

        // Read before the listener is registered and captured as a final value for the callback.
        final boolean vertical = isVerticalFullByVideoSize();


        //判断是否有刘海
        boolean isOppoNotchDevice = false;
        try{
            // Checks a vendor-specific notch feature flag; any exception leaves the flag false.
            isOppoNotchDevice = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if(isOppoNotchDevice)
        {
            if (frameLayout == null){
                return;
            }
            // Runs once after the next layout pass; the listener removes itself first so the
            // margin is not added again on later passes.
            frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    boolean settingCloseNotch = false;
                    int[] location = new int[2];
                    frameLayout.getLocationOnScreen(location);
                    int locationX = location[0];
                    int locationY = location[1];
                    // An offset over 70 px on either axis is taken to mean the frame already sits
                    // clear of the notch. For example, a location of (0,0) gets the margin, while
                    // (0,80) gets none.
                    settingCloseNotch = (locationX > 70 || locationY > 70);

                    if (!settingCloseNotch){
                        // Assumes the player's layout params are FrameLayout.LayoutParams. A
                        // vertical video gets a top margin, and any other video gets a left
                        // margin.
                        FrameLayout.LayoutParams oppoLp = (FrameLayout.LayoutParams) gsyVideoPlayer.getLayoutParams();
                        if (vertical){
                            oppoLp.topMargin = 70;
                        } else{
                            oppoLp.leftMargin = 70;
                        }
                        gsyVideoPlayer.setLayoutParams(oppoLp);
                    }
                }
            });
        }
    }

    /**
     * 判断App是否处于前台
     *
     * @return true表示App处于前台,false后台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null or empty process list counts as background.
        if (appProcesses == null || appProcesses.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The first process whose name equals the package name decides the result, and only
            // IMPORTANCE_FOREGROUND counts; app processes with other names are ignored.
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
