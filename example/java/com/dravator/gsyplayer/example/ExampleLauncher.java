/*
 * Runs ExampleActivity once under Robolectric as a test, playing the URL given by the url system
 * property. The launcher registers fake media info for that URL so the host's MediaPlayer can
 * prepare it. It then starts the activity with the URL and a fixed title, clicks the cover's start
 * button and accepts any Wi-Fi dialog. Next it advances the main looper's clock and prints a
 * derived playback state, the visibility and content of each player control, and the latest toast.
 * Every view lookup goes through the activity's player field, so the activity must be built before
 * any helper runs.
 */
package com.dravator.gsyplayer.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravator.gsyplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Starts ExampleActivity under Robolectric, the Android host here, with the URL given as -Durl:
 * the host plays that URL as a 2:05 video, the launcher taps the cover's start button, confirms a
 * Wi-Fi question if one shows, lets five seconds pass and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    private ExampleActivity activity;

    @Test
    public void start() {
        // With no -Durl the default is empty; no media info is then registered, and the activity
        // gets an empty URL.
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            // MediaInfo(125000, 500) means a 125 000 ms duration, shown as 02:05, and a 500 ms
            // preparation delay before the host reports the media prepared.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 500));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra(ExampleActivity.EXTRA_URL, url)
                .putExtra(ExampleActivity.EXTRA_TITLE, "Example video");
        // setup() runs create, start and resume, so the cover and player exist with their views in
        // place before the click.
        activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        // Clicks the cover's start button, which runs onVideoStartClick in ExampleActivity.
        activity.cover.getIvVideoStart().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog is expected only off Wi-Fi; the positive button is the one that goes on to
        // play, and its label is printed before the click.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
            System.out.println("  tapped: " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Advances the host's main-thread clock by five seconds, enough for the 500 ms preparation
        // and the rest as playback time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The state line is derived in order. A visible loading view means preparing. Otherwise a
        // start drawable whose resource name contains selector means playing. Otherwise a visible
        // thumbnail means error, and anything else means paused. For example, a hidden loading
        // view, the small play icon and a visible thumb print error.
        String start = name(((ImageView) find(R.id.start)).getDrawable());
        System.out.println("state: " + (find(R.id.loading).isShown() ? "preparing"
                : start.contains("selector") ? "playing" : find(R.id.thumb).isShown() ? "error" : "paused"));
        print("title", R.id.title, ((TextView) find(R.id.title)).getText());
        print("top bar", R.id.layout_top, null);
        print("bottom bar", R.id.layout_bottom, null);
        print("start button", R.id.start, start);
        print("fullscreen button", R.id.fullscreen, name(((ImageView) find(R.id.fullscreen)).getDrawable()));
        print("current time", R.id.current, ((TextView) find(R.id.current)).getText());
        print("total time", R.id.total, ((TextView) find(R.id.total)).getText());
        print("seek bar", R.id.progress, ((android.widget.SeekBar) find(R.id.progress)).getProgress() + "%");
        print("bottom progress bar", R.id.bottom_progressbar, null);
        print("thumbnail", R.id.thumb, null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * All lookups go through the player view, so every id passed here must belong to the player's
     * layout.
     */
    private View find(int id) {
        return activity.player.findViewById(id);
    }

    /**
     * Maps a drawable back to the entry name of the resource it was loaded from, using the host
     * shadow's record of that resource id.
     */
    private String name(android.graphics.drawable.Drawable drawable) {
        return activity.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }

    /**
     * isShown is true only when the view and all its ancestors are visible; a null value adds
     * nothing after the shown or hidden word.
     */
    private void print(String label, int id, Object value) {
        System.out.println(label + ": " + (find(id).isShown() ? "shown" : "hidden") + (value == null ? "" : " " + value));
    }
}
