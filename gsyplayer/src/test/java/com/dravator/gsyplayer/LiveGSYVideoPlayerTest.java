/*
 * Drives LiveGSYVideoPlayer under Robolectric, using shadow media info as fake videos and a shadow
 * ConnectivityManager as the network. setUp resets the static Wi-Fi prompt flags, registers two
 * playable URLs, starts an activity on Wi-Fi and shows a fresh player. Helpers place players in
 * the activity, advance the main looper's clock, and read icons, texts and visibilities by id.
 * They also send touches to the surface container and find the fullscreen copy as the last child
 * of the content view. The tests check live-address detection, start, pause and seek, error
 * toasts, Wi-Fi prompts, fullscreen handoff, audio focus, rendering and builder defaults.
 */
package com.dravator.gsyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravator.gsyplayer.builder.GSYNewVideoOptionBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveGSYVideoPlayerTest {

    /**
     * Only these two URLs have media info; any other URL fails to prepare, which
     * errorsShowTheErrorUiAndOneToast relies on.
     */
    private static final String VIDEO = "https://video.example.org/clip.mp4";
    private static final String LIVE = "https://video.example.org/live/index.m3u8";

    private Activity activity;
    private LiveGSYVideoPlayer player;

    @Before
    public void setUp() {
        // The Wi-Fi prompt flags are static and outlive a test, so they are reset before each one.
        GSYWifiTipsManager.setShowWifiOnlyFirst(false);
        GSYWifiTipsManager.setAlreadyAgreeForShowWifi(false);
        // 125 000 ms gives the 02:05 total checked later; the 100 ms preparation delay is why the
        // 500 ms idle after a start is enough to reach playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(125000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LIVE), new ShadowMediaPlayer.MediaInfo(600000, 100));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // On Wi-Fi by default, so starting never shows the mobile-data prompt unless a test
        // changes the network.
        network(ConnectivityManager.TYPE_WIFI);
        player = show(new LiveGSYVideoPlayer(activity));
    }

    private <T extends LiveGSYVideoPlayer> T show(T videoPlayer) {
        // Replacing the content view leaves only this player in it; the 10 ms idle lets posted
        // layout work run.
        activity.setContentView(videoPlayer);
        idle(10);
        return videoPlayer;
    }

    private void network(Integer type) {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // A null type clears the active network, which the player treats as no connection.
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idle(long millis) {
        // Advances the shadow main looper's clock, running every message and timer due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private LiveGSYVideoPlayer setUpNew(String url) {
        LiveGSYVideoPlayer videoPlayer = show(new LiveGSYVideoPlayer(activity));
        if (url != null) {
            // A null url leaves the player without setUp, for tests that configure it another way.
            videoPlayer.setUp(url, false, null, "Title");
        }
        return videoPlayer;
    }

    private void play(LiveGSYVideoPlayer videoPlayer, String url) {
        videoPlayer.setUp(url, false, null, "Title");
        videoPlayer.startPlayLogic();
        // 500 ms covers the 100 ms preparation, so playback has run about 400 ms when this
        // returns.
        idle(500);
    }

    private static View view(View parent, int id) {
        return parent.findViewById(id);
    }

    private static int imageOf(View parent, int id) {
        // Returns the resource id the shown drawable was created from, not the drawable, so tests
        // can compare against R.drawable constants.
        return shadowOf(((ImageView) view(parent, id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View parent, int id) {
        return ((TextView) view(parent, id)).getText().toString();
    }

    private static int shown(View parent, int id) {
        return view(parent, id).getVisibility();
    }

    private static boolean playing(View videoPlayer) {
        // The player shows the play-button selector while playing and the small play icon
        // otherwise, so this icon stands for the playing state.
        return imageOf(videoPlayer, R.id.start) == R.drawable.noah_gsy_selector_video_play_button;
    }

    private static void send(View videoPlayer, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Touches go straight to the surface container, where the gesture handling lives, with
        // equal down and event times.
        view(videoPlayer, R.id.surface_container).dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private static void drag(View videoPlayer, float fromX, float fromY, float toX, float toY) {
        send(videoPlayer, MotionEvent.ACTION_DOWN, fromX, fromY);
        // No ACTION_UP is sent, so any volume, brightness or seek dialog the move opens stays
        // showing for the test to inspect.
        send(videoPlayer, MotionEvent.ACTION_MOVE, toX, toY);
    }

    private static void tap(View videoPlayer) {
        send(videoPlayer, MotionEvent.ACTION_DOWN, 100, 100);
        send(videoPlayer, MotionEvent.ACTION_UP, 100, 100);
        // The 400 ms idle lets the tap's delayed handling run before the test checks the result.
        idle(400);
    }

    private LiveGSYVideoPlayer fullScreenCopy() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (LiveGSYVideoPlayer) content.getChildAt(content.getChildCount() - 1);
    }

    private static AlertDialog dialog() {
        // Latest dialog of any kind, or null when none has been shown since the host last reset.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void layoutShowsStartAndFullscreenIcons() {
        assertNotNull(view(player, R.id.imageViewRight));
        // Before any playback the bottom progress bar is invisible and both buttons show their
        // idle icons.
        assertEquals(View.INVISIBLE, shown(player, R.id.bottom_progressbar));
        assertEquals(R.drawable.noah_gsy_ic_player_small_play, imageOf(player, R.id.start));
        assertEquals(R.drawable.noah_gsy_ic_video_enlarge, imageOf(player, R.id.fullscreen));
        play(player, VIDEO);
        assertTrue(playing(player));
        view(player, R.id.fullscreen).performClick();
        // The fullscreen control of the copy shows the shrink icon, while the original keeps the
        // enlarge icon.
        assertEquals(R.drawable.noah_gsy_ic_video_shrink, imageOf(fullScreenCopy(), R.id.fullscreen));
    }

    @Test
    public void setUpMarksLiveAddresses() {
        // Live means an m3u8 path, ignoring case, or a scheme of rtmp or rtsp written all lower or
        // all upper case; setUp returns true for each of these.
        for (String url : new String[]{LIVE, "http://h/a.M3U8?x=1", "rtmp://h/s", "RTMP://h/s", "rtsp://h/s", "RTSP://h/s"}) {
            assertTrue(url, player.setUp(url, false, null, "Title"));
            assertTrue(url, player.isLiveAddress());
        }
        // Empty and null URLs make setUp return false and leave the previous live flag, which is
        // still true from the loop above.
        assertFalse(player.setUp("", false, null, "Title"));
        assertFalse(player.setUp(null, false, null, "Title"));
        assertTrue(player.isLiveAddress());
        // Mixed-case Rtmp and an rtmp segment inside an http path are not live.
        for (String url : new String[]{VIDEO, "http://h/rtmp/a.mp4", "Rtmp://h/s"}) {
            player.setUp(url, false, null, "Title");
            assertFalse(url, player.isLiveAddress());
        }
    }

    @Test
    public void livePlayerHidesTimeRunsNoTimerAndDropsSeekDrags() {
        play(player, LIVE);
        assertTrue(playing(player));
        assertEquals(View.VISIBLE, shown(player, R.id.layout_bottom));
        for (int id : new int[]{R.id.current, R.id.total, R.id.progress}) {
            // A live stream has no position or duration to show, so current, total and the seek
            // bar stay invisible while playing.
            assertEquals(View.INVISIBLE, shown(player, id));
        }
        idle(3000);
        // After 3 s of live playback the current time still reads 00:00, so no progress timer ran.
        assertEquals("00:00", text(player, R.id.current));
        drag(player, 20, 100, 250, 100);
        send(player, MotionEvent.ACTION_UP, 250, 100);
        // A horizontal drag on a live stream opens no seek dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());
        tap(player);
        // A tap hides the bottom bar, and the bottom progress bar is gone rather than shown in its
        // place.
        assertEquals(View.INVISIBLE, shown(player, R.id.layout_bottom));
        assertEquals(View.GONE, shown(player, R.id.bottom_progressbar));
    }

    @Test
    public void eachStartPlaysAndTheStartButtonPausesAndResumes() {
        // Each pass uses a new player and a different entry point: startPlayLogic, the start
        // button, then startPlayLogicJudgeWifi; all must show loading first, then the bottom bar.
        for (int i = 0; i < 3; i++) {
            player = setUpNew(VIDEO);
            if (i == 0) {
                player.startPlayLogic();
            } else if (i == 1) {
                view(player, R.id.start).performClick();
            } else {
                player.startPlayLogicJudgeWifi();
            }
            assertEquals(View.VISIBLE, shown(player, R.id.loading));
            assertEquals(View.INVISIBLE, shown(player, R.id.layout_bottom));
            idle(500);
            assertTrue(playing(player));
            assertEquals(View.VISIBLE, shown(player, R.id.layout_bottom));
        }
        idle(2000);
        // The third player has played about 0.4 s plus 2 s, so current reads 00:02 against a total
        // of /02:05.
        assertEquals("/02:05", text(player, R.id.total));
        assertEquals("00:02", text(player, R.id.current));
        drag(player, 20, 100, 150, 100);
        // A 130 px horizontal drag opens the seek dialog, and the following ACTION_UP closes it.
        assertTrue(dialog().isShowing());
        send(player, MotionEvent.ACTION_UP, 150, 100);
        assertFalse(dialog().isShowing());
        view(player, R.id.start).performClick();
        assertFalse(playing(player));
        // While paused, two further seconds leave the current time unchanged, so the timer stops
        // with playback.
        idle(2000);
        String paused = text(player, R.id.current);
        idle(2000);
        assertEquals(paused, text(player, R.id.current));
        view(player, R.id.start).performClick();
        assertTrue(playing(player));
    }

    @Test
    public void errorsShowTheErrorUiAndOneToast() {
        // Each case is a URL, a network (null meaning none) and the expected toast: an
        // unregistered URL on Wi-Fi, the same URL with no network, and no URL on Wi-Fi.
        String[][] cases = {
                {"https://video.example.org/missing.mp4", "wifi", activity.getString(R.string.noah_gsy_video_play_fail_tips)},
                {"https://video.example.org/missing.mp4", null, activity.getString(R.string.noah_gsy_video_current_net_error)},
                {null, "wifi", activity.getString(R.string.noah_gsy_video_empty_url_tips)},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            network(c[1] == null ? null : ConnectivityManager.TYPE_WIFI);
            LiveGSYVideoPlayer videoPlayer = setUpNew(c[0]);
            videoPlayer.startPlayLogic();
            idle(100);
            assertEquals(View.VISIBLE, shown(videoPlayer, R.id.thumb));
            assertEquals(R.drawable.noah_gsy_ic_player_small_play, imageOf(videoPlayer, R.id.start));
            // Exactly one toast per failure, reset before each case, and the thumbnail with the
            // small play icon marks the error state.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // With error tips off, a failing start still shows the thumbnail but no toast.
        player.isShowErrTip(false);
        player.startPlayLogic();
        assertEquals(View.VISIBLE, shown(player, R.id.thumb));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void startOffWifiAsksFirst() {
        network(ConnectivityManager.TYPE_MOBILE);
        player.setUp(VIDEO, false, null, "Title");
        view(player, R.id.start).performClick();
        // On mobile data the start button asks first; the negative button neither plays nor
        // records agreement.
        assertEquals(activity.getString(R.string.tips_not_wifi), shadowOf(dialog()).getMessage().toString());
        assertEquals(activity.getString(R.string.tips_not_wifi_cancel), dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertFalse(playing(player));
        assertFalse(GSYWifiTipsManager.isAlreadyAgreeForShowWifi());

        view(player, R.id.start).performClick();
        AlertDialog asked = dialog();
        assertEquals(activity.getString(R.string.tips_not_wifi_confirm), asked.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Confirming plays and records agreement in the static GSYWifiTipsManager flag.
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertTrue(playing(player));
        assertTrue(GSYWifiTipsManager.isAlreadyAgreeForShowWifi());

        // With setShowWifiOnlyFirst(true) and prior agreement, a new player on mobile data plays
        // without a new dialog.
        GSYWifiTipsManager.setShowWifiOnlyFirst(true);
        assertTrue(playsWithoutAsking(asked));
        // With no network and agreement cleared, starting still plays without asking, since there
        // is no mobile connection to warn about.
        network(null);
        GSYWifiTipsManager.setAlreadyAgreeForShowWifi(false);
        assertTrue(playsWithoutAsking(asked));
    }

    private boolean playsWithoutAsking(AlertDialog lastAsked) {
        LiveGSYVideoPlayer videoPlayer = setUpNew(VIDEO);
        view(videoPlayer, R.id.start).performClick();
        idle(500);
        // Identity with the last dialog that asked means no new dialog was created.
        return dialog() == lastAsked && playing(videoPlayer);
    }

    @Test
    public void fullscreenCopyShowsTitleAndRightIconAndGivesPlaybackBack() {
        List<View> clicked = new ArrayList<>();
        player.setShowRightIcon(true);
        // The right icon's listener must receive the fullscreen copy's icon, not the original's.
        player.addRightMoreListener(clicked::add);
        play(player, VIDEO);
        view(player, R.id.fullscreen).performClick();
        LiveGSYVideoPlayer copy = fullScreenCopy();
        assertTrue(copy != player);
        // The original's start button stays clickable while the copy is shown.
        assertTrue(view(player, R.id.start).isClickable());
        assertEquals(View.VISIBLE, copy.getTitleTextView().getVisibility());
        assertEquals("Title", copy.getTitleTextView().getText().toString());
        assertEquals(View.VISIBLE, copy.getRightShareIcon().getVisibility());
        copy.getRightShareIcon().performClick();
        assertEquals(Collections.singletonList(copy.getRightShareIcon()), clicked);
        idle(1000);
        assertTrue(playing(copy));

        // A vertical drag on the right side opens the volume dialog, one on the left side the
        // brightness dialog, and a horizontal drag the seek dialog.
        drag(copy, 400, 100, 400, 200);
        AlertDialog volume = dialog();
        drag(copy, 20, 100, 20, 200);
        AlertDialog brightness = dialog();
        drag(copy, 20, 100, 150, 100);
        assertTrue(volume.isShowing() && brightness.isShowing() && dialog().isShowing());
        // Back must close all three dialogs, remove the copy and return playback to the original.
        view(copy, R.id.back).performClick();
        assertFalse(volume.isShowing() || brightness.isShowing() || dialog().isShowing());
        assertSame(player, fullScreenCopy());
        assertTrue(playing(player));
        idle(1000);
        // About 0.4 s before fullscreen, 1 s in it and 1 s after give 00:02, so playback time
        // carries across the handoff.
        assertEquals("00:02", text(player, R.id.current));
    }

    @Test
    public void liveUrlInFullScreenAndFullScreenPlay() {
        // With fullscreen play on, startPlayLogic goes straight to a fullscreen copy, which must
        // inherit the live flag.
        player.setFullScreenPlay(true);
        player.setUp(LIVE, false, null, "Live");
        player.startPlayLogic();
        LiveGSYVideoPlayer copy = fullScreenCopy();
        assertTrue(copy != player);
        assertTrue(copy.isLiveAddress());
        idle(500);
        assertTrue(playing(copy));
        for (int id : new int[]{R.id.current, R.id.total, R.id.progress}) {
            assertEquals(View.INVISIBLE, shown(copy, id));
        }
        // Even in fullscreen a live stream opens no seek dialog.
        drag(copy, 20, 100, 150, 100);
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void notchDeviceGetsMarginInFullScreen() {
        // With this system feature present the fullscreen copy gets a 70 px left margin and no top
        // margin.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        play(player, VIDEO);
        view(player, R.id.fullscreen).performClick();
        idle(100);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fullScreenCopy().getLayoutParams();
        assertEquals(70, lp.leftMargin);
        assertEquals(0, lp.topMargin);
    }

    @Test
    public void smallerWindowForJjrbTapsPlayOrPause() {
        // In this smaller-window mode the top and bottom bars stay invisible before and during
        // playback, and a single tap toggles play and pause.
        player.setSmallerWindowForJJRB(true);
        player.setShowTopContainer(true);
        player.setUp(VIDEO, false, null, "Title");
        assertEquals(View.INVISIBLE, shown(player, R.id.layout_top));
        player.startPlayLogic();
        idle(500);
        assertEquals(View.INVISIBLE, shown(player, R.id.layout_top));
        assertEquals(View.INVISIBLE, shown(player, R.id.layout_bottom));
        tap(player);
        assertFalse(playing(player));
        assertEquals(View.INVISIBLE, shown(player, R.id.layout_top));
        assertEquals(View.INVISIBLE, shown(player, R.id.layout_bottom));
        // Two taps 100 ms apart leave playback paused; the next single tap resumes it.
        send(player, MotionEvent.ACTION_DOWN, 100, 100);
        send(player, MotionEvent.ACTION_UP, 100, 100);
        idle(100);
        tap(player);
        assertFalse(playing(player));
        tap(player);
        assertTrue(playing(player));
    }

    @Test
    public void topBarShowsInNormalStateOnlyWhenAsked() {
        player.setUp(VIDEO, false, null, "Title");
        // setShowTopContainer takes effect at the next setUp, not immediately.
        assertEquals(View.INVISIBLE, shown(player, R.id.layout_top));
        player.setShowTopContainer(true);
        player.setUp(VIDEO, false, null, "Title");
        assertEquals(View.VISIBLE, shown(player, R.id.layout_top));
    }

    @Test
    public void audioFocusResumesOnlyInTheForeground() {
        play(player, VIDEO);
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // Losing audio focus pauses and regaining it resumes, but only while the app process is in
        // the foreground.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(playing(player));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(playing(player));

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), android.os.Process.myPid(), null);
        // A cached importance makes the app count as background, so regaining focus no longer
        // resumes.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(playing(player));

        // hasInternet follows the active network set by network().
        assertTrue(LiveGSYVideoPlayer.hasInternet(activity));
        network(null);
        assertFalse(LiveGSYVideoPlayer.hasInternet(activity));
    }

    @Test
    public void rendersThroughCustomRenderView() {
        List<Surface> surfaces = new ArrayList<>();
        player = show(new LiveGSYVideoPlayer(activity) {
            @Override
            public void onSurfaceAvailable(Surface surface) {
                surfaces.add(surface);
                super.onSurfaceAvailable(surface);
            }
        });
        play(player, VIDEO);
        ViewGroup container = (ViewGroup) view(player, R.id.surface_container);
        // The surface container holds exactly one TextureView, the one added by CustomRenderView.
        assertEquals(1, container.getChildCount());
        TextureView textureView = (TextureView) container.getChildAt(0);
        // Firing the texture callback by hand must deliver one valid Surface to the player's
        // onSurfaceAvailable.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 320, 180);
        assertEquals(1, surfaces.size());
        assertTrue(surfaces.get(0).isValid());
    }

    @Test
    public void builderGivesLazyCachedSetUpAndFullScreenDefaults() {
        List<Boolean> cacheWithPlay = new ArrayList<>();
        player = show(new LiveGSYVideoPlayer(activity) {
            @Override
            public boolean setUp(String url, boolean cache, File cachePath, String title) {
                cacheWithPlay.add(cache);
                return super.setUp(url, cache, cachePath, title);
            }
        });
        new GSYNewVideoOptionBuilder().setUrl(LIVE).setVideoTitle("Live").build(player);
        // build stores the options without calling setUp, so the live flag stays false and no
        // setUp call is recorded until startPlayLogic.
        assertFalse(player.isLiveAddress());
        assertTrue(cacheWithPlay.isEmpty());
        player.startPlayLogic();
        assertTrue(player.isLiveAddress());
        // startPlayLogic then calls setUp once, with caching on.
        assertEquals(Collections.singletonList(true), cacheWithPlay);

        LiveGSYVideoPlayer video = setUpNew(null);
        new GSYNewVideoOptionBuilder().setUrl(VIDEO).setVideoTitle("Video").build(video);
        video.startPlayLogic();
        idle(500);
        drag(video, 20, 100, 150, 100);
        // The builder turns off seek drags in the normal view.
        assertNull(ShadowAlertDialog.getLatestDialog());
        view(video, R.id.fullscreen).performClick();
        LiveGSYVideoPlayer copy = fullScreenCopy();
        // The builder's fullscreen copy is fully opaque, shows the lock button and allows seek
        // drags.
        assertEquals(1f, copy.getAlpha(), 0f);
        assertEquals(View.VISIBLE, shown(copy, R.id.lock_screen));
        drag(copy, 20, 100, 150, 100);
        assertTrue(dialog().isShowing());
    }
}
