/*
 * Binds the views of quec_group_activity_group_create to typed fields. inflate inflates the layout
 * and hands its root to bind. bind looks up each id in a fixed order and either builds the object
 * with every view found or throws, naming the first missing id. The root itself must be a
 * LinearLayout.
 */
package com.galrenex.business.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.kyleduo.switchbutton.SwitchButton;

import com.galrenex.business.group.R;

/**
 * View holder for quec_group_activity_group_create. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecGroupActivityGroupCreateBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, unlike the child views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDismissGroup;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView tvDeviceNum;

  @NonNull
  public final RecyclerView rvGroupDevices;

  @NonNull
  public final ConstraintLayout clShareManager;

  @NonNull
  public final ConstraintLayout clEditName;

  @NonNull
  public final ConstraintLayout clGroupDeviceCreate;

  @NonNull
  public final ConstraintLayout clRoomName;

  @NonNull
  public final SwitchButton switchCommonUsed;

  @NonNull
  public final ImageView roomNameArrow;

  @NonNull
  public final ImageView editNameArrow;

  @NonNull
  public final ImageView groupDeviceArrow;

  @NonNull
  public final ImageView shareManagerArrow;

  /**
   * Private, so bind is the only way to build one; the arguments arrive in the order bind found
   * them.
   */
  private QuecGroupActivityGroupCreateBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView tvDismissGroup, @NonNull TextView tvSave, @NonNull TextView tvGroupName, @NonNull TextView tvRoomName, @NonNull TextView tvDeviceNum, @NonNull RecyclerView rvGroupDevices, @NonNull ConstraintLayout clShareManager, @NonNull ConstraintLayout clEditName, @NonNull ConstraintLayout clGroupDeviceCreate, @NonNull ConstraintLayout clRoomName, @NonNull SwitchButton switchCommonUsed, @NonNull ImageView roomNameArrow, @NonNull ImageView editNameArrow, @NonNull ImageView groupDeviceArrow, @NonNull ImageView shareManagerArrow) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvDismissGroup = tvDismissGroup;
    this.tvSave = tvSave;
    this.tvGroupName = tvGroupName;
    this.tvRoomName = tvRoomName;
    this.tvDeviceNum = tvDeviceNum;
    this.rvGroupDevices = rvGroupDevices;
    this.clShareManager = clShareManager;
    this.clEditName = clEditName;
    this.clGroupDeviceCreate = clGroupDeviceCreate;
    this.clRoomName = clRoomName;
    this.switchCommonUsed = switchCommonUsed;
    this.roomNameArrow = roomNameArrow;
    this.editNameArrow = editNameArrow;
    this.groupDeviceArrow = groupDeviceArrow;
    this.shareManagerArrow = shareManagerArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecGroupActivityGroupCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no container to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecGroupActivityGroupCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, so bind receives the layout's own
    // root and never the parent.
    View root = inflater.inflate(R.layout.quec_group_activity_group_create, parent, false);
    // With attachToParent true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecGroupActivityGroupCreateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the first missing view. For
    // example, if tv_save is absent, toolbar and tv_dismiss_group are found, id becomes
    // R.id.tv_save, and the break skips the rest so the exception names tv_save.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_dismiss_group;
      TextView tvDismissGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvDismissGroup == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.tv_device_num;
      TextView tvDeviceNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNum == null) {
        break missingId;
      }

      id = R.id.rv_group_devices;
      RecyclerView rvGroupDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupDevices == null) {
        break missingId;
      }

      id = R.id.cl_share_manager;
      ConstraintLayout clShareManager = ViewBindings.findChildViewById(rootView, id);
      if (clShareManager == null) {
        break missingId;
      }

      id = R.id.cl_edit_name;
      ConstraintLayout clEditName = ViewBindings.findChildViewById(rootView, id);
      if (clEditName == null) {
        break missingId;
      }

      id = R.id.cl_group_device_create;
      ConstraintLayout clGroupDeviceCreate = ViewBindings.findChildViewById(rootView, id);
      if (clGroupDeviceCreate == null) {
        break missingId;
      }

      id = R.id.cl_room_name;
      ConstraintLayout clRoomName = ViewBindings.findChildViewById(rootView, id);
      if (clRoomName == null) {
        break missingId;
      }

      id = R.id.switch_common_used;
      // The lookup is generic, so a view of some other class under this id fails with
      // ClassCastException here rather than with the missing-id message; the same holds for every
      // typed lookup.
      SwitchButton switchCommonUsed = ViewBindings.findChildViewById(rootView, id);
      if (switchCommonUsed == null) {
        break missingId;
      }

      id = R.id.room_name_arrow;
      ImageView roomNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (roomNameArrow == null) {
        break missingId;
      }

      id = R.id.edit_name_arrow;
      ImageView editNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (editNameArrow == null) {
        break missingId;
      }

      id = R.id.group_device_arrow;
      ImageView groupDeviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (groupDeviceArrow == null) {
        break missingId;
      }

      id = R.id.share_manager_arrow;
      ImageView shareManagerArrow = ViewBindings.findChildViewById(rootView, id);
      if (shareManagerArrow == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast makes a root of any other type
      // fail here.
      return new QuecGroupActivityGroupCreateBinding((LinearLayout) rootView, toolbar, tvDismissGroup, tvSave, tvGroupName, tvRoomName, tvDeviceNum, rvGroupDevices, clShareManager, clEditName, clGroupDeviceCreate, clRoomName, switchCommonUsed, roomNameArrow, editNameArrow, groupDeviceArrow, shareManagerArrow);
    }
    // Turns the numeric id into its full resource name, so the message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any of these views fails when it is inflated, with the view's name, instead
    // of later when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
