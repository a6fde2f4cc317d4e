/*
 * Binds the fullscreen video layout, exposing its SimpleVideoView and close image next to the
 * LinearLayout root. Callers either inflate the layout through inflate or pass an existing root to
 * bind. Both routes end in bind, which looks up the two children in order and throws
 * NullPointerException naming the first missing id.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.handConfig.view.SimpleVideoView;

/**
 * View holder for quec_smart_config_activity_video_fullscreen.
 */
public final class QuecSmartConfigActivityVideoFullscreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind requires the view under R.id.videoView to be a SimpleVideoView or a subclass.
   */
  @NonNull
  public final SimpleVideoView videoView;

  @NonNull
  public final ImageView closeButton;

  private QuecSmartConfigActivityVideoFullscreenBinding(@NonNull LinearLayout rootView, @NonNull SimpleVideoView videoView, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigActivityVideoFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivityVideoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not the parent, because attachToRoot is false.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_video_fullscreen, parent, false);
    // This branch requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigActivityVideoFullscreenBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error: if both views are absent, the message names videoView, the
    // first lookup.
    missingId: {
      id = R.id.videoView;
      SimpleVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new QuecSmartConfigActivityVideoFullscreenBinding((LinearLayout) rootView, videoView, closeButton);
    }
    // Reached only through a break, with id holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
