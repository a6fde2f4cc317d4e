/*
 * Binds the inflated push-settings layout to typed fields under a ConstraintLayout root: five
 * check boxes, nine ConstraintLayout containers, a title bar and eleven text views. inflate loads
 * the layout and passes it to bind. bind resolves the twenty-six children one at a time in a fixed
 * order and builds the binding only when all of them are present. The fields are public and final,
 * so callers read and wire the views directly after construction. The binding holds no state
 * beyond these references.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;

@SuppressWarnings("all")
public final class QuecPersonalCenterPushSettingBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Each check box is the same widget instance the layout shows, so reading or changing its
   * checked state here acts on the screen directly.
   */
  @NonNull
  public final CheckBox cbDevice;

  @NonNull
  public final CheckBox cbDevicePhoneSms;

  @NonNull
  public final CheckBox cbIntelligence;

  @NonNull
  public final CheckBox cbSystem;

  @NonNull
  public final CheckBox cbSystemPush;

  /**
   * Containers are bound as well as the widgets inside them, so callers can act on a whole row,
   * for instance its visibility or click handling, without touching the children one by one.
   */
  @NonNull
  public final ConstraintLayout clDevice;

  @NonNull
  public final ConstraintLayout clDevicePhoneSms;

  @NonNull
  public final ConstraintLayout clDevicePhoneSmsPushGroup;

  @NonNull
  public final ConstraintLayout clIntelligence;

  @NonNull
  public final ConstraintLayout clPhone;

  @NonNull
  public final ConstraintLayout clPushEnable;

  @NonNull
  public final ConstraintLayout clSms;

  @NonNull
  public final ConstraintLayout clSystem;

  @NonNull
  public final ConstraintLayout clSystemPush;

  @NonNull
  public final QuecTitleBar titleBar;

  /**
   * The text views are bound individually, so callers can set each label or tip on its own.
   */
  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvDevicePhoneSms;

  @NonNull
  public final TextView tvDeviceTip;

  @NonNull
  public final TextView tvEnablePushTip;

  @NonNull
  public final TextView tvEnablePushTitle;

  @NonNull
  public final TextView tvFaultAlarmTip;

  @NonNull
  public final TextView tvIntelligence;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPush;

  @NonNull
  public final TextView tvSms;

  @NonNull
  public final TextView tvSystem;

  /**
   * The parameter order must match the argument order in bind exactly. Many parameters share a
   * type, so swapping two check boxes or two text views still compiles but binds the wrong view to
   * a field.
   */
  private QuecPersonalCenterPushSettingBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull CheckBox cbDevice, @NonNull CheckBox cbDevicePhoneSms,
      @NonNull CheckBox cbIntelligence, @NonNull CheckBox cbSystem, @NonNull CheckBox cbSystemPush,
      @NonNull ConstraintLayout clDevice, @NonNull ConstraintLayout clDevicePhoneSms,
      @NonNull ConstraintLayout clDevicePhoneSmsPushGroup,
      @NonNull ConstraintLayout clIntelligence, @NonNull ConstraintLayout clPhone,
      @NonNull ConstraintLayout clPushEnable, @NonNull ConstraintLayout clSms,
      @NonNull ConstraintLayout clSystem, @NonNull ConstraintLayout clSystemPush,
      @NonNull QuecTitleBar titleBar, @NonNull TextView tvDevice,
      @NonNull TextView tvDevicePhoneSms, @NonNull TextView tvDeviceTip,
      @NonNull TextView tvEnablePushTip, @NonNull TextView tvEnablePushTitle,
      @NonNull TextView tvFaultAlarmTip, @NonNull TextView tvIntelligence,
      @NonNull TextView tvPhone, @NonNull TextView tvPush, @NonNull TextView tvSms,
      @NonNull TextView tvSystem) {
    this.rootLayout = rootLayout;
    this.cbDevice = cbDevice;
    this.cbDevicePhoneSms = cbDevicePhoneSms;
    this.cbIntelligence = cbIntelligence;
    this.cbSystem = cbSystem;
    this.cbSystemPush = cbSystemPush;
    this.clDevice = clDevice;
    this.clDevicePhoneSms = clDevicePhoneSms;
    this.clDevicePhoneSmsPushGroup = clDevicePhoneSmsPushGroup;
    this.clIntelligence = clIntelligence;
    this.clPhone = clPhone;
    this.clPushEnable = clPushEnable;
    this.clSms = clSms;
    this.clSystem = clSystem;
    this.clSystemPush = clSystemPush;
    this.titleBar = titleBar;
    this.tvDevice = tvDevice;
    this.tvDevicePhoneSms = tvDevicePhoneSms;
    this.tvDeviceTip = tvDeviceTip;
    this.tvEnablePushTip = tvEnablePushTip;
    this.tvEnablePushTitle = tvEnablePushTitle;
    this.tvFaultAlarmTip = tvFaultAlarmTip;
    this.tvIntelligence = tvIntelligence;
    this.tvPhone = tvPhone;
    this.tvPush = tvPush;
    this.tvSms = tvSms;
    this.tvSystem = tvSystem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static QuecPersonalCenterPushSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view comes back detached and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecPersonalCenterPushSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself; the parent, when
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.quec_personal_center_push_setting, parent, false);
    // A caller passing true must also supply a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecPersonalCenterPushSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookup order decides which id the exception reports when several are absent. If both
      // cb_device and tv_sms were missing, this first lookup fails and the message names
      // cb_device; tv_sms is never checked.
      id = R.id.cb_device;
      CheckBox cbDevice = ViewBindings.findChildViewById(rootView, id);
      if (cbDevice == null) {
        break missingId;
      }

      id = R.id.cb_device_phone_sms;
      CheckBox cbDevicePhoneSms = ViewBindings.findChildViewById(rootView, id);
      if (cbDevicePhoneSms == null) {
        break missingId;
      }

      id = R.id.cb_intelligence;
      CheckBox cbIntelligence = ViewBindings.findChildViewById(rootView, id);
      if (cbIntelligence == null) {
        break missingId;
      }

      id = R.id.cb_system;
      CheckBox cbSystem = ViewBindings.findChildViewById(rootView, id);
      if (cbSystem == null) {
        break missingId;
      }

      id = R.id.cb_system_push;
      CheckBox cbSystemPush = ViewBindings.findChildViewById(rootView, id);
      if (cbSystemPush == null) {
        break missingId;
      }

      id = R.id.cl_device;
      ConstraintLayout clDevice = ViewBindings.findChildViewById(rootView, id);
      if (clDevice == null) {
        break missingId;
      }

      id = R.id.cl_device_phone_sms;
      ConstraintLayout clDevicePhoneSms = ViewBindings.findChildViewById(rootView, id);
      if (clDevicePhoneSms == null) {
        break missingId;
      }

      // findChildViewById searches below the root rather than only its direct children, so a view
      // nested inside another container, such as this group, is still found by id alone.
      id = R.id.cl_device_phone_sms_push_group;
      ConstraintLayout clDevicePhoneSmsPushGroup = ViewBindings.findChildViewById(rootView, id);
      if (clDevicePhoneSmsPushGroup == null) {
        break missingId;
      }

      id = R.id.cl_intelligence;
      ConstraintLayout clIntelligence = ViewBindings.findChildViewById(rootView, id);
      if (clIntelligence == null) {
        break missingId;
      }

      id = R.id.cl_phone;
      ConstraintLayout clPhone = ViewBindings.findChildViewById(rootView, id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.cl_push_enable;
      ConstraintLayout clPushEnable = ViewBindings.findChildViewById(rootView, id);
      if (clPushEnable == null) {
        break missingId;
      }

      id = R.id.cl_sms;
      ConstraintLayout clSms = ViewBindings.findChildViewById(rootView, id);
      if (clSms == null) {
        break missingId;
      }

      id = R.id.cl_system;
      ConstraintLayout clSystem = ViewBindings.findChildViewById(rootView, id);
      if (clSystem == null) {
        break missingId;
      }

      id = R.id.cl_system_push;
      ConstraintLayout clSystemPush = ViewBindings.findChildViewById(rootView, id);
      if (clSystemPush == null) {
        break missingId;
      }

      // The same titleBar id appears in other bindings of this module; each bind resolves it
      // against its own root, so the reuse does not clash.
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_phone_sms;
      TextView tvDevicePhoneSms = ViewBindings.findChildViewById(rootView, id);
      if (tvDevicePhoneSms == null) {
        break missingId;
      }

      id = R.id.tv_device_tip;
      TextView tvDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTip == null) {
        break missingId;
      }

      id = R.id.tv_enable_push_tip;
      TextView tvEnablePushTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEnablePushTip == null) {
        break missingId;
      }

      id = R.id.tv_enable_push_title;
      TextView tvEnablePushTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEnablePushTitle == null) {
        break missingId;
      }

      id = R.id.tv_fault_alarm_tip;
      TextView tvFaultAlarmTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultAlarmTip == null) {
        break missingId;
      }

      id = R.id.tv_intelligence;
      TextView tvIntelligence = ViewBindings.findChildViewById(rootView, id);
      if (tvIntelligence == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_push;
      TextView tvPush = ViewBindings.findChildViewById(rootView, id);
      if (tvPush == null) {
        break missingId;
      }

      id = R.id.tv_sms;
      TextView tvSms = ViewBindings.findChildViewById(rootView, id);
      if (tvSms == null) {
        break missingId;
      }

      id = R.id.tv_system;
      TextView tvSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvSystem == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeed. The cast assumes the layout's root
      // element is a ConstraintLayout and throws ClassCastException otherwise.
      return new QuecPersonalCenterPushSettingBinding((ConstraintLayout) rootView, cbDevice,
          cbDevicePhoneSms, cbIntelligence, cbSystem, cbSystemPush, clDevice, clDevicePhoneSms,
          clDevicePhoneSmsPushGroup, clIntelligence, clPhone, clPushEnable, clSms, clSystem,
          clSystemPush, titleBar, tvDevice, tvDevicePhoneSms, tvDeviceTip, tvEnablePushTip,
          tvEnablePushTitle, tvFaultAlarmTip, tvIntelligence, tvPhone, tvPush, tvSms, tvSystem);
    }
    // id still holds the value from the lookup that failed, so the message names exactly that view
    // in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
