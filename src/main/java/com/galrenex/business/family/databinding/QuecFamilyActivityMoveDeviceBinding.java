/*
 * Typed access to the move-device screen's error view, tab layout, title bar and ViewPager2. bind
 * finds these four children by id under the inflated root and throws a NullPointerException naming
 * the first id it cannot find; both inflate overloads end in bind.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.family.R;
import com.galrenex.business.family.view.HomeTabLayout;

public final class QuecFamilyActivityMoveDeviceBinding implements ViewBinding {
  /**
   * The layout root itself, cast rather than looked up, so the layout's top view must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuecErrorView errorView;

  @NonNull
  public final HomeTabLayout tabLayout;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after every child has been found.
   */
  private QuecFamilyActivityMoveDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuecErrorView errorView, @NonNull HomeTabLayout tabLayout,
      @NonNull QuecTitleBar titleBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyActivityMoveDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it.
   */
  @NonNull
  public static QuecFamilyActivityMoveDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, which bind needs; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.quec_family_activity_move_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyActivityMoveDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order; the first null result breaks to the error path with id still
    // holding its value.
    missingId: {
      id = R.id.move_device_error_view;
      QuecErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.move_device_tab_layout;
      HomeTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.move_device_title;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.move_device_viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new QuecFamilyActivityMoveDeviceBinding((ConstraintLayout) rootView, errorView,
          tabLayout, titleBar, viewPager);
    }
    // Builds the message from the resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
