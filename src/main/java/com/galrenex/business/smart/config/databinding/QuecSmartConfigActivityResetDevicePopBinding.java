/*
 * Binds the thirteen required child views of the layout
 * quec_smart_config_activity_reset_device_pop to final public fields, alongside the LinearLayout
 * root. inflate creates the view tree and passes its root to bind. bind finds each view by id in a
 * fixed sequence and constructs the binding only when all thirteen are present. A missing view
 * ends the search and raises an exception naming that id. Because the constructor is private and
 * fields are final, every instance comes from a successful bind and never changes its views.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.handConfig.view.SimpleVideoView;

/**
 * QuecSmartConfigActivityResetDevicePopBinding for {@link R.layout#quec_smart_config_activity_reset_device_pop}
 */
public final class QuecSmartConfigActivityResetDevicePopBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private; callers obtain it through getRoot, for example to set
   * it as a window's content.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout layoutSure;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final TextView tvLastStep;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvStepLen;

  @NonNull
  public final TextView tvTip;

  /**
   * Must be a SimpleVideoView in the layout; the lookup's result is cast to this type on
   * assignment in bind.
   */
  @NonNull
  public final SimpleVideoView videoView;

  /**
   * Typed only as View, so any kind of element with id view_close satisfies the check in bind;
   * code using it can rely on nothing beyond View.
   */
  @NonNull
  public final View viewClose;

  /**
   * Only bind calls this, after checking each argument against null, which keeps every field
   * non-null.
   */
  private QuecSmartConfigActivityResetDevicePopBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView ivClose, @NonNull ImageView ivIcon, @NonNull ImageView ivSelect,
      @NonNull LinearLayout layoutSure, @NonNull FrameLayout mediaContainer,
      @NonNull TextView tvLastStep, @NonNull TextView tvNextStep, @NonNull TextView tvStep,
      @NonNull TextView tvStepLen, @NonNull TextView tvTip, @NonNull SimpleVideoView videoView,
      @NonNull View viewClose) {
    this.rootLayout = rootLayout;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.ivSelect = ivSelect;
    this.layoutSure = layoutSure;
    this.mediaContainer = mediaContainer;
    this.tvLastStep = tvLastStep;
    this.tvNextStep = tvNextStep;
    this.tvStep = tvStep;
    this.tvStepLen = tvStepLen;
    this.tvTip = tvTip;
    this.videoView = videoView;
    this.viewClose = viewClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static QuecSmartConfigActivityResetDevicePopBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form: no container, so the root is returned unattached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivityResetDevicePopBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout's root, which bind
    // needs; parent, if non-null, only shapes layout parameters.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_reset_device_pop, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigActivityResetDevicePopBinding bind(@NonNull View rootView) {
    // On leaving the block by break, id holds the id of the first missing view.
    int id;
    // The lookups run in the order below, starting with iv_close; the first null breaks out with
    // id still holding that view's id, and later ids are never checked.
    missingId: {
      id = R.id.iv_close;
      // The search covers rootView's descendants but not rootView itself, so an id set on the root
      // element is not found here.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.layoutSure;
      LinearLayout layoutSure = ViewBindings.findChildViewById(rootView, id);
      if (layoutSure == null) {
        break missingId;
      }

      id = R.id.mediaContainer;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.tvLastStep;
      TextView tvLastStep = ViewBindings.findChildViewById(rootView, id);
      if (tvLastStep == null) {
        break missingId;
      }

      id = R.id.tvNextStep;
      TextView tvNextStep = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStep == null) {
        break missingId;
      }

      id = R.id.tvStep;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tvStepLen;
      TextView tvStepLen = ViewBindings.findChildViewById(rootView, id);
      if (tvStepLen == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.videoView;
      SimpleVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view_close;
      // Checked last, so a layout missing both iv_close and view_close reports only iv_close.
      View viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      // All thirteen views were found; the cast throws ClassCastException if the layout's top
      // element is not a LinearLayout.
      return new QuecSmartConfigActivityResetDevicePopBinding((LinearLayout) rootView, ivClose,
          ivIcon, ivSelect, layoutSure, mediaContainer, tvLastStep, tvNextStep, tvStep, tvStepLen,
          tvTip, videoView, viewClose);
    }
    // getResourceName turns the numeric id into a readable name such as package:id/view_close, so
    // the error names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
