/*
 * Holds the bool or enum popup: a close icon, a title, a list of values and an included button
 * bar. bind looks up the three direct children and the bar's root in that order, then binds the
 * bar with its own class. A missing view at either level stops it with a NullPointerException that
 * names the id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.scene.R;

/**
 * View holder for quec_scene_pop_bool. One row per bool or enum value.
 */
public final class QuecScenePopBoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding built from the view under button_bar, reaching its cancel and confirm
   * buttons.
   */
  @NonNull
  public final QuecSceneLayoutButtonBarBinding buttonBar;

  private QuecScenePopBoolBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView titleText, @NonNull RecyclerView recyclerView, @NonNull QuecSceneLayoutButtonBarBinding buttonBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.buttonBar = buttonBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecScenePopBoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its layout params, then added only if
    // attachToParent is true. In that case the parent must be non-null.
    View root = inflater.inflate(R.layout.quec_scene_pop_bool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecScenePopBoolBinding bind(@NonNull View rootView) {
    int id;
    // id is set ahead of every lookup, so breaking out leaves it naming the view just found to be
    // absent.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.button_bar;
      View buttonBarView = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarView == null) {
        break missingId;
      }
      // This call repeats the lookup pattern inside the bar and throws its own exception if one of
      // the bar's buttons is missing.
      QuecSceneLayoutButtonBarBinding buttonBar = QuecSceneLayoutButtonBarBinding.bind(buttonBarView);

      return new QuecScenePopBoolBinding((LinearLayout) rootView, closeButton, titleText, recyclerView, buttonBar);
    }
    // Only reached on a break; converts id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
