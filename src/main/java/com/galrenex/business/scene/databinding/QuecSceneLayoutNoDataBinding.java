/*
 * Holds the no-data placeholder: an image, a message and an action text. bind looks up those three
 * children and throws a NullPointerException naming the first one absent. The layoutNoData field
 * is the root itself, so it needs no lookup and cannot be the missing view.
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

/**
 * View holder for quec_scene_layout_no_data. The no-data placeholder; its root is layoutNoData.
 */
public final class QuecSceneLayoutNoDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvAction;

  /**
   * The same object as rootView, since the root carries this id. Code may use either this field or
   * getRoot.
   */
  @NonNull
  public final LinearLayout layoutNoData;

  private QuecSceneLayoutNoDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNoData, @NonNull TextView tvNoData, @NonNull TextView tvAction, @NonNull LinearLayout layoutNoData) {
    this.rootView = rootView;
    this.ivNoData = ivNoData;
    this.tvNoData = tvNoData;
    this.tvAction = tvAction;
    this.layoutNoData = layoutNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSceneLayoutNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params and added only on request. A true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.quec_scene_layout_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSceneLayoutNoDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is set before its lookup so the failure message below names the child that
      // returned null.
      id = R.id.iv_no_data;
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The root is used directly because a search below it would not find the root's own id. A
      // non-LinearLayout root throws ClassCastException here.
      LinearLayout layoutNoData = (LinearLayout) rootView;

      return new QuecSceneLayoutNoDataBinding((LinearLayout) rootView, ivNoData, tvNoData, tvAction, layoutNoData);
    }
    // Reached only when one of the three lookups broke out; id is the last one tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
