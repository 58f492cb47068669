/*
 * Wraps the video_player_cover_default_view layout, two ImageViews under a RelativeLayout root, in
 * a typed holder. inflate creates the tree and passes its root to bind. bind looks up ivBigStart
 * first and ivPlayerCover second, throwing on the first one that is missing.
 */
package com.dravator.gsyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravator.gsyplayer.R;

public final class VideoPlayerCoverDefaultViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBigStart;

  @NonNull
  public final ImageView ivPlayerCover;

  private VideoPlayerCoverDefaultViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBigStart, @NonNull ImageView ivPlayerCover) {
    this.rootView = rootView;
    this.ivBigStart = ivBigStart;
    this.ivPlayerCover = ivPlayerCover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerCoverDefaultViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerCoverDefaultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which is what bind expects. A
    // non-null parent is required when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.video_player_cover_default_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerCoverDefaultViewBinding bind(@NonNull View rootView) {
    String missingId;
    // A null lookup breaks out of this block with missingId naming the failed field. A full
    // success returns from within, so the throw below follows only a break.
    missingId: {
      missingId = "ivBigStart";
      ImageView ivBigStart = rootView.findViewById(R.id.iv_big_start);
      if (ivBigStart == null) {
        break missingId;
      }

      missingId = "ivPlayerCover";
      ImageView ivPlayerCover = rootView.findViewById(R.id.iv_player_cover);
      if (ivPlayerCover == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Otherwise ClassCastException is
      // thrown.
      return new VideoPlayerCoverDefaultViewBinding((RelativeLayout) rootView, ivBigStart,
          ivPlayerCover);
    }
    // Example: if only R.id.iv_player_cover is absent, ivBigStart is found, and the message ends
    // with "ivPlayerCover".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
