/*
 * Inflates a cover layout holding a cover image and a large start button, then lets a
 * VideoCoverEvent drive it. The event stored by setVideoCoverEvent only takes effect once
 * applyCoverEvent runs, which shows the button, wires any opted-in click handlers, asks the event
 * to load the image and repositions the button. The getters expose both image views to callers.
 */
package com.dravator.gsyplayer.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravator.gsyplayer.R;

/**
* 描述：通过video播放前的封面处理
*/
public class VideoCoverView extends RelativeLayout {

    private Context context;
    private VideoCoverEvent mVideoCoverEvent;
    private ImageView ivVideoCover;
    private ImageView ivVideoStart;

    public VideoCoverView(Context context) {
        this(context, null);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated during construction and both
     * views exist before any setter runs.
     */
    public VideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Passing true adds the inflated views under this layout, which lets findViewById below
        // locate both images.
        LayoutInflater.from(context).inflate(R.layout.video_player_cover_default_view, this, true);
        ivVideoCover = findViewById(R.id.iv_player_cover);
        ivVideoStart = findViewById(R.id.iv_big_start);
    }


    public ImageView getIvVideoCover() {
        return ivVideoCover;
    }


    public ImageView getIvVideoStart() {
        return ivVideoStart;
    }


    public VideoCoverEvent getVideoCoverEvent() {
        return mVideoCoverEvent;
    }


    public void setVideoCoverEvent(VideoCoverEvent videoCoverEvent) {
        this.mVideoCoverEvent = videoCoverEvent;
    }


    /**
     * 应用封面事件
     */
    public void applyCoverEvent() {
        // With no event set the call does nothing, leaving the start button at whatever visibility
        // the layout gave it.
        if (mVideoCoverEvent != null) {
            ivVideoStart.setVisibility(VISIBLE);
            // Listeners are attached only when the event opts in; the base methods return false,
            // so plain subclasses get no click handling.
            if (mVideoCoverEvent.needVideoCoverClick()) {
                ivVideoCover.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoCoverEvent.onVideoCoverClick(v);
                    }
                });
            }

            if (mVideoCoverEvent.needVideoStartClick()) {
                ivVideoStart.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoCoverEvent.onVideoStartClick(v);
                    }
                });
            }

            // 加载封面并设置播放按钮位置
            mVideoCoverEvent.loadCoverUrl(ivVideoCover, mVideoCoverEvent.coverUrl(), mVideoCoverEvent.coverDefaultRes());
            changeStartIconLocation(mVideoCoverEvent.coverStartLocation());

        }
    }

    /**
     * 通过flags来改变播放按钮的显示位置
     */
    private void changeStartIconLocation(int coverLocation) {
        // A fresh params object replaces the button's old one on each call, so rules from an
        // earlier position never carry over. A code outside zero to four adds no rule and no
        // margin, leaving the button at RelativeLayout's default top-left place.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float and the cast truncates, so 12.75 becomes 12.
        int margin = (int) context.getResources().getDimension(R.dimen.coverStartMargin);
        if (coverLocation == VideoCoverEvent.COVER_START_LOCATION_CENTER) {
            // The centred button gets no margin.
            lp.addRule(CENTER_IN_PARENT, TRUE);
        } else if (coverLocation == VideoCoverEvent.COVER_START_LOCATION_TOP_LEFT) {
            lp.addRule(ALIGN_PARENT_TOP, TRUE);
            lp.addRule(ALIGN_PARENT_LEFT, TRUE);
            lp.setMargins(margin, margin, margin, margin);
        } else if (coverLocation == VideoCoverEvent.COVER_START_LOCATION_TOP_RIGHT) {
            lp.addRule(ALIGN_PARENT_TOP, TRUE);
            lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
            lp.setMargins(margin, margin, margin, margin);
        } else if (coverLocation == VideoCoverEvent.COVER_START_LOCATION_BOTTOM_LEFT) {
            lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
            lp.addRule(ALIGN_PARENT_LEFT, TRUE);
            lp.setMargins(margin, margin, margin, margin);
        } else if (coverLocation == VideoCoverEvent.COVER_START_LOCATION_BOTTOM_RIGHT) {
            lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
            lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
            lp.setMargins(margin, margin, margin, margin);
        }
        ivVideoStart.setLayoutParams(lp);
    }
}
