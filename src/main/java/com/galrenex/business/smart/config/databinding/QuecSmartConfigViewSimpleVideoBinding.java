/*
 * Binds an ExoPlayer PlayerView from a layout that is inflated directly into a parent the caller
 * supplies. inflate adds the layout's views to that parent and then calls bind on the parent
 * itself, so the parent becomes the root that getRoot returns. bind throws, naming the resource,
 * if no playerView is found.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.galrenex.business.smart.config.R;

public final class QuecSmartConfigViewSimpleVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PlayerView playerView;

  private QuecSmartConfigViewSimpleVideoBinding(@NonNull View rootView,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigViewSimpleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here with an exception
    // that names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to a non-null parent and returns the parent,
    // so playerView is looked up under parent and parent is kept as the root.
    inflater.inflate(R.layout.quec_smart_config_view_simple_video, parent);
    return bind(parent);
  }

  @NonNull
  public static QuecSmartConfigViewSimpleVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      return new QuecSmartConfigViewSimpleVideoBinding(rootView, playerView);
    }
    // id still holds the identifier whose lookup failed, here R.id.playerView, and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
