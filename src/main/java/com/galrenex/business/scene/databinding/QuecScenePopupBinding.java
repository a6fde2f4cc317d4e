/*
 * Holds the popup with three create entries, each a row layout paired with an icon. bind looks up
 * all six views in order, row then icon for scene, automation and group. It builds the holder only
 * if every one is found; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.galrenex.business.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.scene.R;

/**
 * View holder for quec_scene_popup. The create scene, automation and group entries.
 */
public final class QuecScenePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The row for creating a scene; ivCreateScene is the icon looked up right after it.
   */
  @NonNull
  public final LinearLayout llCreateScene;

  @NonNull
  public final ImageView ivCreateScene;

  /**
   * The row for creating an automation, paired with ivCreateAuto.
   */
  @NonNull
  public final LinearLayout llCreateAuto;

  @NonNull
  public final ImageView ivCreateAuto;

  /**
   * The row for creating a group, paired with ivCreateGroup.
   */
  @NonNull
  public final LinearLayout llCreateGroup;

  @NonNull
  public final ImageView ivCreateGroup;

  private QuecScenePopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCreateScene, @NonNull ImageView ivCreateScene, @NonNull LinearLayout llCreateAuto, @NonNull ImageView ivCreateAuto, @NonNull LinearLayout llCreateGroup, @NonNull ImageView ivCreateGroup) {
    this.rootView = rootView;
    this.llCreateScene = llCreateScene;
    this.ivCreateScene = ivCreateScene;
    this.llCreateAuto = llCreateAuto;
    this.ivCreateAuto = ivCreateAuto;
    this.llCreateGroup = llCreateGroup;
    this.ivCreateGroup = ivCreateGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecScenePopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; attaching is done by hand if requested. A
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.quec_scene_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecScenePopupBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so breaking out leaves id pointing at the first view not
    // found.
    missingId: {
      id = R.id.ll_create_scene;
      LinearLayout llCreateScene = ViewBindings.findChildViewById(rootView, id);
      if (llCreateScene == null) {
        break missingId;
      }

      id = R.id.iv_create_scene;
      ImageView ivCreateScene = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateScene == null) {
        break missingId;
      }

      id = R.id.ll_create_auto;
      LinearLayout llCreateAuto = ViewBindings.findChildViewById(rootView, id);
      if (llCreateAuto == null) {
        break missingId;
      }

      id = R.id.iv_create_auto;
      ImageView ivCreateAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateAuto == null) {
        break missingId;
      }

      id = R.id.ll_create_group;
      LinearLayout llCreateGroup = ViewBindings.findChildViewById(rootView, id);
      if (llCreateGroup == null) {
        break missingId;
      }

      id = R.id.iv_create_group;
      ImageView ivCreateGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateGroup == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new QuecScenePopupBinding((LinearLayout) rootView, llCreateScene, ivCreateScene, llCreateAuto, ivCreateAuto, llCreateGroup, ivCreateGroup);
    }
    // Converts the failing id to its resource name so the message reads as a layout id rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
