/*
 * Holds six children of the more-menu layout. A header holds a device logo and a title, followed
 * by rename and share rows that each have an icon. Callers either use one of the two inflate
 * methods or pass an existing root to bind. Both paths end in the same ordered ID lookups and the
 * private constructor, so a holder exists only once every view has been found.
 */
package com.galrenex.business.family.databinding;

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
import com.galrenex.business.family.R;

/** View holder for quec_family_layout_more_menu: bind fills every field or throws. */
public final class QuecFamilyLayoutMoreMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeviceLogo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout layoutRename;

  @NonNull
  public final ImageView ivRename;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final ImageView ivShare;

  private QuecFamilyLayoutMoreMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDeviceLogo, @NonNull TextView tvTitle, @NonNull LinearLayout layoutRename, @NonNull ImageView ivRename, @NonNull LinearLayout layoutShare, @NonNull ImageView ivShare) {
    this.rootView = rootView;
    this.ivDeviceLogo = ivDeviceLogo;
    this.tvTitle = tvTitle;
    this.layoutRename = layoutRename;
    this.ivRename = ivRename;
    this.layoutShare = layoutShare;
    this.ivShare = ivShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyLayoutMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyLayoutMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching applies the parent's LayoutParams while
    // keeping the returned view as the menu root, which bind expects.
    View root = inflater.inflate(R.layout.quec_family_layout_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyLayoutMoreMenuBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. When a lookup comes back null, the labelled block is
    // left with this value still set.
    int id;
    missingId: {
      id = R.id.iv_device_logo;
      ImageView ivDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLogo == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.layout_rename;
      LinearLayout layoutRename = ViewBindings.findChildViewById(rootView, id);
      if (layoutRename == null) {
        break missingId;
      }
      id = R.id.iv_rename;
      ImageView ivRename = ViewBindings.findChildViewById(rootView, id);
      if (ivRename == null) {
        break missingId;
      }
      id = R.id.layout_share;
      LinearLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }
      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }
      // rootView is cast only here, after all six views were found. A root that is not a
      // LinearLayout throws ClassCastException at this point.
      return new QuecFamilyLayoutMoreMenuBinding((LinearLayout) rootView, ivDeviceLogo, tvTitle, layoutRename, ivRename, layoutShare, ivShare);
    }
    // Example: if iv_rename is missing, ivDeviceLogo, tvTitle and layoutRename were already found,
    // the exception names iv_rename, and layout_share and iv_share are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
