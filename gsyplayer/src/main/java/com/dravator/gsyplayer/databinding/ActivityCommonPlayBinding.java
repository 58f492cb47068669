/*
 * Wraps the activity_common_play layout in a typed holder. inflate builds the view tree and passes
 * it to bind. bind finds the single StandardGSYVideoPlayer child by ID and stores it with the
 * LinearLayout root. If that child is absent, bind throws a NullPointerException naming the field.
 */
package com.dravator.gsyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.dravator.gsyplayer.R;

public final class ActivityCommonPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StandardGSYVideoPlayer gsyVideoView;

  private ActivityCommonPlayBinding(@NonNull LinearLayout rootView,
      @NonNull StandardGSYVideoPlayer gsyVideoView) {
    this.rootView = rootView;
    this.gsyVideoView = gsyVideoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false means parent only supplies layout params, and the returned view
    // is the layout's own root. If attachToParent is true, parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_common_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonPlayBinding bind(@NonNull View rootView) {
    String missingId;
    // A failed lookup breaks out of this labelled block with missingId still set. A successful
    // lookup returns from inside it, so the throw below runs only after a break.
    missingId: {
      missingId = "gsyVideoView";
      StandardGSYVideoPlayer gsyVideoView = rootView.findViewById(R.id.gsy_video_view);
      if (gsyVideoView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException even when the player view was found.
      return new ActivityCommonPlayBinding((LinearLayout) rootView, gsyVideoView);
    }
    // Example: without R.id.gsy_video_view the message reads "Missing required view with ID:
    // gsyVideoView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
