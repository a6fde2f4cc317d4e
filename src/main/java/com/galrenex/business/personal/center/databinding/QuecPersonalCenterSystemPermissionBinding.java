/*
 * Binds the inflated system-permission layout, a LinearLayout root with a title bar and a
 * RecyclerView, to typed fields. inflate loads the layout and calls bind. bind finds the
 * RecyclerView first and the title bar second, and constructs the binding only when both exist.
 * This class sets neither an adapter nor a layout manager on the list, so those come from the
 * caller or the layout.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;

@SuppressWarnings("all")
public final class QuecPersonalCenterSystemPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView rvPermission;

  @NonNull
  public final QuecTitleBar titleBar;

  /**
   * Private so that instances come only from bind, after both views have been checked for null.
   */
  private QuecPersonalCenterSystemPermissionBinding(@NonNull LinearLayout rootLayout,
      @NonNull RecyclerView rvPermission, @NonNull QuecTitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.rvPermission = rvPermission;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static QuecPersonalCenterSystemPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecPersonalCenterSystemPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root itself; when attachToParent is
    // true, the next step adds it.
    View root = inflater.inflate(R.layout.quec_personal_center_system_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecPersonalCenterSystemPermissionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Looked up before the title bar, so if both are missing the exception names rv_permission.
      id = R.id.rv_permission;
      RecyclerView rvPermission = ViewBindings.findChildViewById(rootView, id);
      if (rvPermission == null) {
        break missingId;
      }

      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout and throws ClassCastException
      // otherwise.
      return new QuecPersonalCenterSystemPermissionBinding((LinearLayout) rootView, rvPermission,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
