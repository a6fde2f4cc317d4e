/*
 * Inflates the number batch-control popup and exposes nine child views. These are a close icon,
 * title, a TickSeekBar from the warkiz tickseekbar library, value text, decrease and increase
 * icons, tip text, and save and confirm texts. inflate builds the tree and optionally attaches it,
 * then bind searches the nine ids in a fixed order and either returns a holder with all of them or
 * throws for the first one missing.
 */
package com.galrenex.business.device.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.warkiz.tickseekbar.TickSeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_pop_batch_control_number. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupPopBatchControlNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TickSeekBar seekBar;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final ImageView btnDecrease;

  @NonNull
  public final ImageView btnIncrease;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnConfirm;

  private QuecDeviceGroupPopBatchControlNumberBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull TextView tvTitle, @NonNull TickSeekBar seekBar, @NonNull TextView tvValue, @NonNull ImageView btnDecrease, @NonNull ImageView btnIncrease, @NonNull TextView tvTip, @NonNull TextView btnSave, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvTitle = tvTitle;
    this.seekBar = seekBar;
    this.tvValue = tvValue;
    this.btnDecrease = btnDecrease;
    this.btnIncrease = btnIncrease;
    this.tvTip = tvTip;
    this.btnSave = btnSave;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupPopBatchControlNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupPopBatchControlNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root. Attaching is done by
    // addView, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.quec_device_group_pop_batch_control_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupPopBatchControlNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each of the nine lookups stores its id before searching, so the error path reports exactly
    // the view that broke out. For example, if btn_increase is missing, btn_close through
    // btn_decrease were found, and tv_tip, btn_save and btn_confirm are never searched.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.seek_bar;
      TickSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }
      id = R.id.btn_decrease;
      ImageView btnDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnDecrease == null) {
        break missingId;
      }
      id = R.id.btn_increase;
      ImageView btnIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnIncrease == null) {
        break missingId;
      }
      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }
      // Reached only once all nine lookups succeeded. The arguments follow constructor order, and
      // the root must be a LinearLayout for the cast.
      return new QuecDeviceGroupPopBatchControlNumberBinding((LinearLayout) rootView, btnClose, tvTitle, seekBar, tvValue, btnDecrease, btnIncrease, tvTip, btnSave, btnConfirm);
    }
    // Turns the int id into a package:id/name string, so the message names the missing view, such
    // as one ending in id/btn_increase.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
