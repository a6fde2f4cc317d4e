/*
 * Wraps a layout whose root is a FrameLayout and exposes that same root again as contentLayout.
 * bind does no child lookups, only a null check and a cast, so it cannot fail on a missing view.
 */
package com.galrenex.business.message.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrenex.business.message.center.R;

public final class QuecMessageCenterActivityMessageListV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  private QuecMessageCenterActivityMessageListV2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecMessageCenterActivityMessageListV2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecMessageCenterActivityMessageListV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new layout rather than parent. parent must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.quec_message_center_activity_message_list_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecMessageCenterActivityMessageListV2Binding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check turns a null argument into an exception
    // naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentLayout and rootView refer to one object, so views added to contentLayout become
    // direct children of the root. A root that is not a FrameLayout throws ClassCastException
    // here.
    FrameLayout contentLayout = (FrameLayout) rootView;

    return new QuecMessageCenterActivityMessageListV2Binding((FrameLayout) rootView,
        contentLayout);
  }
}
