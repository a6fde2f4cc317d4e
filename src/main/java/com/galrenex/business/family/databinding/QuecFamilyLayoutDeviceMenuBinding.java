/*
 * Gives typed access to ten children of the device menu, which has a LinearLayout root. Four rows
 * pair a layout with an icon: add common-used, remove common-used, move and delete. Two more rows,
 * create group and more, have no icon field. Both inflate overloads create the view tree and end
 * in bind, which resolves each child by ID and builds the holder. bind can also be called directly
 * on a tree inflated elsewhere. Every field is final and set once in the constructor.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.family.R;

/** View holder for quec_family_layout_device_menu: bind fills every field or throws. */
public final class QuecFamilyLayoutDeviceMenuBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class, so getRoot can return it
   * without a further cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutAddCommonUsed;

  @NonNull
  public final ImageView ivAddCommonUsed;

  @NonNull
  public final LinearLayout layoutRemoveCommonUsed;

  @NonNull
  public final ImageView ivRemoveCommonUsed;

  @NonNull
  public final LinearLayout layoutMoveDevice;

  @NonNull
  public final ImageView ivMoveDevice;

  @NonNull
  public final LinearLayout layoutDeleteDevice;

  @NonNull
  public final ImageView ivDeleteDevice;

  @NonNull
  public final LinearLayout layoutCreateGroup;

  @NonNull
  public final LinearLayout layoutMore;

  private QuecFamilyLayoutDeviceMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutAddCommonUsed, @NonNull ImageView ivAddCommonUsed, @NonNull LinearLayout layoutRemoveCommonUsed, @NonNull ImageView ivRemoveCommonUsed, @NonNull LinearLayout layoutMoveDevice, @NonNull ImageView ivMoveDevice, @NonNull LinearLayout layoutDeleteDevice, @NonNull ImageView ivDeleteDevice, @NonNull LinearLayout layoutCreateGroup, @NonNull LinearLayout layoutMore) {
    this.rootView = rootView;
    this.layoutAddCommonUsed = layoutAddCommonUsed;
    this.ivAddCommonUsed = ivAddCommonUsed;
    this.layoutRemoveCommonUsed = layoutRemoveCommonUsed;
    this.ivRemoveCommonUsed = ivRemoveCommonUsed;
    this.layoutMoveDevice = layoutMoveDevice;
    this.ivMoveDevice = ivMoveDevice;
    this.layoutDeleteDevice = layoutDeleteDevice;
    this.ivDeleteDevice = ivDeleteDevice;
    this.layoutCreateGroup = layoutCreateGroup;
    this.layoutMore = layoutMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no parent-specific LayoutParams for the root, and nothing
   * is attached.
   */
  @NonNull
  public static QuecFamilyLayoutDeviceMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyLayoutDeviceMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams for it, but attachToRoot is
    // always false. Attaching happens separately below, so inflate returns the menu root rather
    // than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.quec_family_layout_device_menu, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyLayoutDeviceMenuBinding bind(@NonNull View rootView) {
    // Set before every lookup so the error path after the labelled block knows which ID failed.
    int id;
    missingId: {
      id = R.id.layout_add_common_used;
      LinearLayout layoutAddCommonUsed = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddCommonUsed == null) {
        break missingId;
      }
      id = R.id.iv_add_common_used;
      ImageView ivAddCommonUsed = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCommonUsed == null) {
        break missingId;
      }
      id = R.id.layout_remove_common_used;
      LinearLayout layoutRemoveCommonUsed = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemoveCommonUsed == null) {
        break missingId;
      }
      id = R.id.iv_remove_common_used;
      ImageView ivRemoveCommonUsed = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveCommonUsed == null) {
        break missingId;
      }
      id = R.id.layout_move_device;
      LinearLayout layoutMoveDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoveDevice == null) {
        break missingId;
      }
      id = R.id.iv_move_device;
      ImageView ivMoveDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivMoveDevice == null) {
        break missingId;
      }
      id = R.id.layout_delete_device;
      LinearLayout layoutDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeleteDevice == null) {
        break missingId;
      }
      id = R.id.iv_delete_device;
      ImageView ivDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteDevice == null) {
        break missingId;
      }
      id = R.id.layout_create_group;
      LinearLayout layoutCreateGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateGroup == null) {
        break missingId;
      }
      id = R.id.layout_more;
      LinearLayout layoutMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }
      // The LinearLayout cast runs only after all ten lookups succeed. A root of another type
      // passes every lookup and then fails here with ClassCastException.
      return new QuecFamilyLayoutDeviceMenuBinding((LinearLayout) rootView, layoutAddCommonUsed, ivAddCommonUsed, layoutRemoveCommonUsed, ivRemoveCommonUsed, layoutMoveDevice, ivMoveDevice, layoutDeleteDevice, ivDeleteDevice, layoutCreateGroup, layoutMore);
    }
    // Example: if layout_move_device is absent, the four earlier lookups have already succeeded
    // and been discarded. The message names layout_move_device, and the five later IDs are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
