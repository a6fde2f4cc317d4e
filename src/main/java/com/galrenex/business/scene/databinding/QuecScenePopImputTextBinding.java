/*
 * Holds the text input popup: a tappable cancel area, a title, an edit field and an included
 * bottom bar. bind finds the four views by id in order and binds the bar with its own class. It
 * fails on the first missing id with a NullPointerException naming it.
 */
package com.galrenex.business.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.scene.R;

/**
 * View holder for quec_scene_pop_imput_text. The text input.
 */
public final class QuecScenePopImputTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View cancelArea;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText etInput;

  /**
   * Built from the view under bottom_bar; its cancel and confirm buttons are reached through this
   * nested binding.
   */
  @NonNull
  public final QuecSceneLayoutBottomBarBinding bottomBar;

  private QuecScenePopImputTextBinding(@NonNull LinearLayout rootView, @NonNull View cancelArea, @NonNull TextView tvTitle, @NonNull EditText etInput, @NonNull QuecSceneLayoutBottomBarBinding bottomBar) {
    this.rootView = rootView;
    this.cancelArea = cancelArea;
    this.tvTitle = tvTitle;
    this.etInput = etInput;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecScenePopImputTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params and attached only on request. A true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.quec_scene_pop_imput_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecScenePopImputTextBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after the block report the view that returned
    // null.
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

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      View bottomBarView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarView == null) {
        break missingId;
      }
      // The nested bind checks btn_cancel and btn_confirm itself and may throw for those ids.
      QuecSceneLayoutBottomBarBinding bottomBar = QuecSceneLayoutBottomBarBinding.bind(bottomBarView);

      return new QuecScenePopImputTextBinding((LinearLayout) rootView, cancelArea, tvTitle, etInput, bottomBar);
    }
    // The resource name of the last id tried goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
