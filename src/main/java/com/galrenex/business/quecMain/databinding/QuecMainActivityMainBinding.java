/*
 * Inflates or wraps the main screen's layout and hands out its three views: the FrameLayouts
 * bottomBar and frame and the RecyclerView panelList, all under a LinearLayout root. Both inflate
 * overloads end in bind. bind looks each view up by id in a fixed order. It either returns a
 * binding with every field set or throws, naming the first id it could not find.
 */
package com.galrenex.business.quecMain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.quecMain.R;

/**
 * View holder for quec_main_activity_main: the page container and the tab bar.
 */
public final class QuecMainActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final RecyclerView panelList;

  private QuecMainActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomBar, @NonNull FrameLayout frame,
      @NonNull RecyclerView panelList) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.frame = frame;
    this.panelList = panelList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecMainActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecMainActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root, which bind
    // needs, while parent still supplies layout params. When attachToParent is true, parent must
    // not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.quec_main_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecMainActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves the first missing one in it; with
    // bottomBar present but frame absent, the message names frame.
    missingId: {
      id = R.id.bottomBar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.panelList;
      RecyclerView panelList = ViewBindings.findChildViewById(rootView, id);
      if (panelList == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type fails this cast.
      return new QuecMainActivityMainBinding((LinearLayout) rootView, bottomBar, frame, panelList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
