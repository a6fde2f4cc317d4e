/*
 * Wraps an already-inflated title bar view and hands out five of its child views as typed final
 * fields. There is no inflate method here, so callers inflate or include the layout themselves and
 * pass its root to bind. bind looks up each child by resource ID in a fixed order and then calls
 * the private constructor. The root is held as a plain View with no cast, so any view class can
 * serve as the root.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.family.R;

/** View holder for quec_family_home_title: bind fills every field or throws. */
public final class QuecFamilyHomeTitleBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView addDeviceBtn;

  @NonNull
  public final TextView familyNameView;

  @NonNull
  public final View familySwitchAnchor;

  @NonNull
  public final ImageView messageBtn;

  @NonNull
  public final View unreadDot;

  private QuecFamilyHomeTitleBinding(@NonNull View rootView, @NonNull ImageView addDeviceBtn,
      @NonNull TextView familyNameView, @NonNull View familySwitchAnchor,
      @NonNull ImageView messageBtn, @NonNull View unreadDot) {
    this.rootView = rootView;
    this.addDeviceBtn = addDeviceBtn;
    this.familyNameView = familyNameView;
    this.familySwitchAnchor = familySwitchAnchor;
    this.messageBtn = messageBtn;
    this.unreadDot = unreadDot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyHomeTitleBinding bind(@NonNull View rootView) {
    // Each lookup writes its ID here before searching, so after a break this variable names the
    // missing view. Only the first absent ID is found; the lookups after it never run.
    int id;
    missingId: {
      id = R.id.add_device_btn;
      ImageView addDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceBtn == null) {
        break missingId;
      }

      id = R.id.family_name_view;
      TextView familyNameView = ViewBindings.findChildViewById(rootView, id);
      if (familyNameView == null) {
        break missingId;
      }

      id = R.id.family_switch_anchor;
      View familySwitchAnchor = ViewBindings.findChildViewById(rootView, id);
      if (familySwitchAnchor == null) {
        break missingId;
      }

      id = R.id.message_btn;
      ImageView messageBtn = ViewBindings.findChildViewById(rootView, id);
      if (messageBtn == null) {
        break missingId;
      }

      id = R.id.unread_dot;
      View unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      return new QuecFamilyHomeTitleBinding(rootView, addDeviceBtn, familyNameView,
          familySwitchAnchor, messageBtn, unreadDot);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
