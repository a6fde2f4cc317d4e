/*
 * Inflates the Wi-Fi configuration layout, whose root is a ViewFlipper, and holds typed references
 * to its text fields, icons, Lottie refresh animation, Wi-Fi list RecyclerView and hint texts.
 * Both inflate overloads finish by calling bind, and bind is the only caller of the private
 * constructor. bind looks up each required child by resource id in a fixed order and stops at the
 * first one it cannot find. The ViewFlipper root is stored twice, as rootView and as flipperView,
 * so getRoot and flipperView give the same object.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galrenex.business.smart.config.R;

public final class QuecSmartConfigViewWifiConfigBinding implements ViewBinding {
  /**
   * Set by bind from the same cast root that also fills flipperView.
   */
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView cbPswShow;

  @NonNull
  public final EditText etWifiName;

  @NonNull
  public final EditText etWifiPwd;

  @NonNull
  public final ImageView ivLockIcon;

  @NonNull
  public final ImageView ivQuit;

  @NonNull
  public final ImageView ivWifiGuide;

  @NonNull
  public final ImageView ivWifiIcon;

  @NonNull
  public final ImageView ivWifiListClose;

  @NonNull
  public final LottieAnimationView lavRefresh;

  @NonNull
  public final RelativeLayout rlPwd;

  @NonNull
  public final RecyclerView rvWifiList;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvNotFoundHint;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvSwitchWifi;

  @NonNull
  public final TextView tvWifiHint;

  @NonNull
  public final TextView tvWifiHint2;

  @NonNull
  public final View vPwdCutline;

  /**
   * Holds the same ViewFlipper as rootView, because bind casts the root once for each field, so
   * switching its child views also changes what getRoot shows.
   */
  @NonNull
  public final ViewFlipper flipperView;

  /**
   * Private, so instances come only from bind, which guarantees every field is non-null and that
   * rootView and flipperView are the same object.
   */
  private QuecSmartConfigViewWifiConfigBinding(@NonNull ViewFlipper rootView,
      @NonNull TextView btnNext, @NonNull ImageView cbPswShow, @NonNull EditText etWifiName,
      @NonNull EditText etWifiPwd, @NonNull ImageView ivLockIcon, @NonNull ImageView ivQuit,
      @NonNull ImageView ivWifiGuide, @NonNull ImageView ivWifiIcon,
      @NonNull ImageView ivWifiListClose, @NonNull LottieAnimationView lavRefresh,
      @NonNull RelativeLayout rlPwd, @NonNull RecyclerView rvWifiList, @NonNull TextView title,
      @NonNull TextView tvNotFoundHint, @NonNull TextView tvSkip, @NonNull TextView tvSwitchWifi,
      @NonNull TextView tvWifiHint, @NonNull TextView tvWifiHint2, @NonNull View vPwdCutline,
      @NonNull ViewFlipper flipperView) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cbPswShow = cbPswShow;
    this.etWifiName = etWifiName;
    this.etWifiPwd = etWifiPwd;
    this.ivLockIcon = ivLockIcon;
    this.ivQuit = ivQuit;
    this.ivWifiGuide = ivWifiGuide;
    this.ivWifiIcon = ivWifiIcon;
    this.ivWifiListClose = ivWifiListClose;
    this.lavRefresh = lavRefresh;
    this.rlPwd = rlPwd;
    this.rvWifiList = rvWifiList;
    this.title = title;
    this.tvNotFoundHint = tvNotFoundHint;
    this.tvSkip = tvSkip;
    this.tvSwitchWifi = tvSwitchWifi;
    this.tvWifiHint = tvWifiHint;
    this.tvWifiHint2 = tvWifiHint2;
    this.vPwdCutline = vPwdCutline;
    this.flipperView = flipperView;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * until the caller adds it somewhere.
   */
  @NonNull
  public static QuecSmartConfigViewWifiConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigViewWifiConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params; adding the view is left to
    // the attachToParent check below.
    View root = inflater.inflate(R.layout.quec_smart_config_view_wifi_config, parent, false);
    // attachToParent true requires a non-null parent, since parent.addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing child throws only after the root has already
    // been attached to the parent.
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigViewWifiConfigBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order and the first missing view is the one reported: if both btnNext
      // and et_wifi_pwd were absent, the message would name btnNext.
      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cb_psw_show;
      ImageView cbPswShow = ViewBindings.findChildViewById(rootView, id);
      if (cbPswShow == null) {
        break missingId;
      }

      id = R.id.et_wifi_name;
      EditText etWifiName = ViewBindings.findChildViewById(rootView, id);
      if (etWifiName == null) {
        break missingId;
      }

      id = R.id.et_wifi_pwd;
      EditText etWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPwd == null) {
        break missingId;
      }

      id = R.id.iv_lock_icon;
      ImageView ivLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLockIcon == null) {
        break missingId;
      }

      id = R.id.iv_quit;
      ImageView ivQuit = ViewBindings.findChildViewById(rootView, id);
      if (ivQuit == null) {
        break missingId;
      }

      id = R.id.iv_wifi_guide;
      ImageView ivWifiGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiGuide == null) {
        break missingId;
      }

      id = R.id.iv_wifi_icon;
      ImageView ivWifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiIcon == null) {
        break missingId;
      }

      id = R.id.iv_wifi_list_close;
      ImageView ivWifiListClose = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiListClose == null) {
        break missingId;
      }

      id = R.id.lav_refresh;
      LottieAnimationView lavRefresh = ViewBindings.findChildViewById(rootView, id);
      if (lavRefresh == null) {
        break missingId;
      }

      id = R.id.rl_pwd;
      RelativeLayout rlPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlPwd == null) {
        break missingId;
      }

      id = R.id.rv_wifi_list;
      RecyclerView rvWifiList = ViewBindings.findChildViewById(rootView, id);
      if (rvWifiList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_not_found_hint;
      TextView tvNotFoundHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFoundHint == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_switch_wifi;
      TextView tvSwitchWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchWifi == null) {
        break missingId;
      }

      id = R.id.tv_wifi_hint;
      TextView tvWifiHint = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiHint == null) {
        break missingId;
      }

      id = R.id.tv_wifi_hint2;
      TextView tvWifiHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiHint2 == null) {
        break missingId;
      }

      id = R.id.v_pwd_cutline;
      View vPwdCutline = ViewBindings.findChildViewById(rootView, id);
      if (vPwdCutline == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ViewFlipper, and it runs
      // only after every child lookup has succeeded.
      ViewFlipper flipperView = (ViewFlipper) rootView;

      return new QuecSmartConfigViewWifiConfigBinding((ViewFlipper) rootView, btnNext, cbPswShow,
          etWifiName, etWifiPwd, ivLockIcon, ivQuit, ivWifiGuide, ivWifiIcon, ivWifiListClose,
          lavRefresh, rlPwd, rvWifiList, title, tvNotFoundHint, tvSkip, tvSwitchWifi, tvWifiHint,
          tvWifiHint2, vPwdCutline, flipperView);
    }
    // id holds the last identifier assigned before the break, which is the view that was missing,
    // and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
