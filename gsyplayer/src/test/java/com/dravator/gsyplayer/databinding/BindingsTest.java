/*
 * Checks the generated view bindings. Each inflate call builds its layout and exposes its views as
 * fields, and nested views sit under the right parents. The three-argument inflate attaches the
 * root to the given parent. bind on a layout that lacks required views throws NullPointerException
 * naming the first one it cannot find.
 */
package com.dravator.gsyplayer.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravator.gsyplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void bindingsInflateTheirLayoutsAndNameTheFirstMissingView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The player binding's fields must reflect the nesting: the thumb image inside thumb, the
        // title inside the top bar, and fullscreen inside the bottom bar.
        NoahGsyVideoLayoutBinding player = NoahGsyVideoLayoutBinding.inflate(inflater);
        assertNotNull(player.loading);
        assertSame(player.thumb, player.thumbImage.getParent());
        assertSame(player.layoutTop, player.title.getParent());
        assertSame(player.layoutBottom, player.fullscreen.getParent());
        LinearLayout parent = new LinearLayout(activity);
        // The true argument attaches the inflated root to the given parent.
        VideoPlayerCoverDefaultViewBinding cover = VideoPlayerCoverDefaultViewBinding.inflate(inflater, parent, true);
        assertSame(parent, cover.getRoot().getParent());
        assertNotNull(ActivityCommonPlayBinding.inflate(inflater).gsyVideoView);

        RelativeLayout partial = new RelativeLayout(activity);
        ImageView start = new ImageView(activity);
        start.setId(R.id.iv_big_start);
        partial.addView(start);
        // The cover binding finds iv_big_start and fails on the next required view, named
        // ivPlayerCover in the message.
        assertEquals("Missing required view with ID: ivPlayerCover", assertThrows(NullPointerException.class,
                () -> VideoPlayerCoverDefaultViewBinding.bind(partial)).getMessage());
        // For the player and activity bindings the first missing view is back and gsyVideoView
        // respectively.
        assertEquals("Missing required view with ID: back", assertThrows(NullPointerException.class,
                () -> NoahGsyVideoLayoutBinding.bind(partial)).getMessage());
        assertEquals("Missing required view with ID: gsyVideoView", assertThrows(NullPointerException.class,
                () -> ActivityCommonPlayBinding.bind(partial)).getMessage());
    }
}
