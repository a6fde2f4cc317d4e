/*
 * Binds the scene device list screen: a LinearLayout root with an AndroidX Toolbar, a TextView
 * named tvSeleted and a FrameLayout container. inflate builds the tree and passes it to bind. bind
 * finds the three children in order and builds the holder only if all exist; otherwise it throws,
 * naming the first missing id.
 */
package com.galrenex.business.home.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.home.page.R;

/** View holder for quec_home_page_scene_device_list_activity (hand-written in the form of the generated view bindings). */
public final class QuecHomePageSceneDeviceListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSeleted;

  @NonNull
  public final FrameLayout flContainer;

  private QuecHomePageSceneDeviceListActivityBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView tvSeleted, @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvSeleted = tvSeleted;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecHomePageSceneDeviceListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach, so the root gets no layout params from its XML layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecHomePageSceneDeviceListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the inflated root; when attaching is wanted it is done
    // by addView below.
    View root = inflater.inflate(R.layout.quec_home_page_scene_device_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecHomePageSceneDeviceListActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first; breaking out of this block keeps that id for the throw.
    missingId: {
      id = R.id.toolbar;
      // The lookup is cast to the AppCompat Toolbar at this assignment, so a toolbar element of
      // another class throws ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_seleted;
      TextView tvSeleted = ViewBindings.findChildViewById(rootView, id);
      if (tvSeleted == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // The root cast to LinearLayout is what getRoot returns.
      return new QuecHomePageSceneDeviceListActivityBinding((LinearLayout) rootView, toolbar, tvSeleted, flContainer);
    }
    // If toolbar and tv_seleted are found but fl_container is not, id is R.id.fl_container, and
    // getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
