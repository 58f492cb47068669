/*
 * Builds a screen with a LiveGSYVideoPlayer under a VideoCoverView in one FrameLayout. The player
 * is configured through GSYNewVideoOptionBuilder from the launching Intent's url and title extras.
 * The cover gets an event that shows a default drawable and centres its start button. Tapping that
 * button hides the cover and starts playback through the player's Wi-Fi check.
 */
package com.dravator.gsyplayer.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravator.gsyplayer.LiveGSYVideoPlayer;
import com.dravator.gsyplayer.builder.GSYNewVideoOptionBuilder;
import com.dravator.gsyplayer.cover.VideoCoverEvent;
import com.dravator.gsyplayer.cover.VideoCoverView;

/**
 * The library's one short example: a LiveGSYVideoPlayer set up through GSYNewVideoOptionBuilder
 * (URL and title from the Intent), under a VideoCoverView whose start button starts it.
 */
public class ExampleActivity extends Activity {

    /**
     * Intent extra keys read in onCreate; ExampleLauncher puts its URL and title under these same
     * keys.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    LiveGSYVideoPlayer player;
    VideoCoverView cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        player = new LiveGSYVideoPlayer(this);
        cover = new VideoCoverView(this);
        // Order matters: FrameLayout draws later children on top, so adding the cover second keeps
        // it above the player until it is hidden.
        root.addView(player);
        root.addView(cover);
        setContentView(root);

        // Either extra may be absent; getStringExtra then gives null, and the builder receives a
        // null URL or title.
        new GSYNewVideoOptionBuilder()
                .setUrl(getIntent().getStringExtra(EXTRA_URL))
                .setVideoTitle(getIntent().getStringExtra(EXTRA_TITLE))
                .build(player);
        cover.setVideoCoverEvent(new VideoCoverEvent() {
            @Override
            public void loadCoverUrl(ImageView showCover, String coverUrl, int defaultRes) {
                showCover.setImageResource(defaultRes);
            }

            @Override
            public String coverUrl() {
                // No cover URL is given; loadCoverUrl above ignores it and always shows the
                // default resource.
                return null;
            }

            @Override
            public int coverDefaultRes() {
                return android.R.drawable.screen_background_dark;
            }

            @Override
            public int coverStartLocation() {
                return COVER_START_LOCATION_CENTER;
            }

            @Override
            protected boolean needVideoStartClick() {
                // Returning true makes applyCoverEvent wire the start button to onVideoStartClick,
                // as VideoCoverViewTest checks.
                return true;
            }

            @Override
            protected void onVideoStartClick(View v) {
                // The cover leaves the layout first so it no longer hides the player's own
                // controls; startPlayLogicJudgeWifi may then ask before playing off Wi-Fi.
                cover.setVisibility(View.GONE);
                player.startPlayLogicJudgeWifi();
            }
        });
        // Must follow setVideoCoverEvent, because it applies that event's cover image, start
        // position and click wiring.
        cover.applyCoverEvent();
    }
}
