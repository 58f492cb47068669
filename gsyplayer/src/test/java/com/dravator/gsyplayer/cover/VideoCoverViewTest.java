/*
 * Checks that VideoCoverView starts with its start button gone and that applyCoverEvent carries
 * out a VideoCoverEvent. A configurable event records the loadCoverUrl arguments and start clicks
 * in a shared list. The first cover uses bottom-right placement with start clicks on. It must show
 * the button, pass the cover view, URL and default resource to loadCoverUrl, place the button with
 * the cover margin and call onVideoStartClick on click. A second cover checks centred placement
 * without margins and with no click listener when start clicks are off.
 */
package com.dravator.gsyplayer.cover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravator.gsyplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCoverViewTest {

    /**
     * Shared by every event made here, in call order; the assertions read it as a flat sequence.
     */
    private final List<Object> calls = new ArrayList<>();

    /**
     * location and startClick are the two settings the test varies; everything else is fixed.
     */
    private VideoCoverEvent event(int location, boolean startClick) {
        return new VideoCoverEvent() {
            @Override
            public void loadCoverUrl(ImageView showCover, String coverUrl, int defaultRes) {
                calls.add(showCover);
                calls.add(coverUrl);
                calls.add(defaultRes);
            }

            @Override
            public String coverUrl() {
                return "https://v.example.org/cover.jpg";
            }

            @Override
            public int coverDefaultRes() {
                return R.drawable.noah_gsy_ic_player_small_play;
            }

            @Override
            public int coverStartLocation() {
                return location;
            }

            @Override
            protected boolean needVideoStartClick() {
                return startClick;
            }

            @Override
            protected void onVideoStartClick(View v) {
                calls.add("start");
            }
        };
    }

    @Test
    public void applyCoverEventShowsLoadsPlacesAndWiresStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCoverView cover = new VideoCoverView(activity);
        // Before any event is applied the start button is gone.
        assertEquals(View.GONE, cover.getIvVideoStart().getVisibility());
        cover.setVideoCoverEvent(event(VideoCoverEvent.COVER_START_LOCATION_BOTTOM_RIGHT, true));
        cover.applyCoverEvent();

        assertEquals(View.VISIBLE, cover.getIvVideoStart().getVisibility());
        // loadCoverUrl is called once, with the cover image view, the event's URL and its default
        // resource, in that order.
        assertArrayEquals(new Object[]{cover.getIvVideoCover(), "https://v.example.org/cover.jpg",
                R.drawable.noah_gsy_ic_player_small_play}, calls.toArray());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cover.getIvVideoStart().getLayoutParams();
        // The margin comes from the coverStartMargin dimension and is applied only to the right
        // and bottom edges in this placement.
        int margin = (int) activity.getResources().getDimension(R.dimen.coverStartMargin);
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(margin, lp.rightMargin);
        assertEquals(margin, lp.bottomMargin);
        cover.getIvVideoStart().performClick();
        assertEquals("start", calls.get(calls.size() - 1));
        // Only the start button is wired; the cover image gets no click listener.
        assertFalse(cover.getIvVideoCover().hasOnClickListeners());

        VideoCoverView centred = new VideoCoverView(activity);
        centred.setVideoCoverEvent(event(VideoCoverEvent.COVER_START_LOCATION_CENTER, false));
        centred.applyCoverEvent();
        lp = (RelativeLayout.LayoutParams) centred.getIvVideoStart().getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.CENTER_IN_PARENT));
        // Centred placement adds no margin.
        assertEquals(0, lp.leftMargin);
        // With needVideoStartClick false no listener is set on the start button.
        assertFalse(centred.getIvVideoStart().hasOnClickListeners());
    }
}
