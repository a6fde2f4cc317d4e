/*
 * Holds the number popup: a cancel area, a title, a value label, minus and plus icons around a
 * tick seek bar, and an included bottom bar. bind looks up seven views in layout order, then binds
 * the bottom bar with its own class. The first view not found, including the bar's two buttons,
 * ends the process with a NullPointerException that names it. All fields are final and fixed at
 * construction.
 */
package com.galrenex.business.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.scene.R;
import com.warkiz.tickseekbar.TickSeekBar;

/**
 * View holder for quec_scene_pop_number. The value bar with minus and plus.
 */
public final class QuecScenePopNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so the lookup accepts any widget type carrying this id.
   */
  @NonNull
  public final View cancelArea;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final ImageView ivReduce;

  /**
   * A TickSeekBar from the tickseekbar library; the lookup's generic return is assigned to this
   * type, so a different widget under seek_bar would fail at that assignment with
   * ClassCastException.
   */
  @NonNull
  public final TickSeekBar seekBar;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final QuecSceneLayoutBottomBarBinding bottomBar;

  private QuecScenePopNumberBinding(@NonNull LinearLayout rootView, @NonNull View cancelArea, @NonNull TextView tvTitle, @NonNull TextView tvValue, @NonNull ImageView ivReduce, @NonNull TickSeekBar seekBar, @NonNull ImageView ivAdd, @NonNull QuecSceneLayoutBottomBarBinding bottomBar) {
    this.rootView = rootView;
    this.cancelArea = cancelArea;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.ivReduce = ivReduce;
    this.seekBar = seekBar;
    this.ivAdd = ivAdd;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecScenePopNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params during inflation, but the root is added to it only when
    // attachToParent is true. A null parent with true fails there.
    View root = inflater.inflate(R.layout.quec_scene_pop_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecScenePopNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each of the seven steps sets id before searching, so a break from any of them leaves the id
    // of the missing child.
    missingId: {
      id = R.id.cancel_area;
      View cancelArea = ViewBindings.findChildViewById(rootView, id);
      if (cancelArea == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.iv_reduce;
      ImageView ivReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivReduce == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      TickSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      View bottomBarView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarView == null) {
        break missingId;
      }
      // The nested bind runs the bottom bar's own lookups; a missing btn_cancel or btn_confirm
      // throws from there with that id.
      QuecSceneLayoutBottomBarBinding bottomBar = QuecSceneLayoutBottomBarBinding.bind(bottomBarView);

      return new QuecScenePopNumberBinding((LinearLayout) rootView, cancelArea, tvTitle, tvValue, ivReduce, seekBar, ivAdd, bottomBar);
    }
    // Reached only by a break; gives the exception the readable name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
