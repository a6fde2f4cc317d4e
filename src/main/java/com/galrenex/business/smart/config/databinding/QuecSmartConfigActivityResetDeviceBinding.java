/*
 * Binds the eleven required child views of the layout quec_smart_config_activity_reset_device to
 * final public fields, with the LinearLayout root kept for getRoot. Both inflate methods inflate
 * the layout and pass its root to bind. bind looks each id up in turn and builds the binding only
 * when all are present. Otherwise it throws, naming the first id it could not find. Fields are
 * assigned once in the private constructor, so a binding always refers to the single view tree it
 * was created from.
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

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.handConfig.view.SimpleVideoView;

/**
 * QuecSmartConfigActivityResetDeviceBinding for {@link R.layout#quec_smart_config_activity_reset_device}
 */
public final class QuecSmartConfigActivityResetDeviceBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout layoutSure;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final QuecTitleBar titleView;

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
   * A project view type, so the element with id videoView must be a SimpleVideoView or a subclass
   * for the lookup in bind to assign it.
   */
  @NonNull
  public final SimpleVideoView videoView;

  /**
   * Reachable only through bind, which guarantees that all eleven views were found before this
   * runs.
   */
  private QuecSmartConfigActivityResetDeviceBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView ivIcon, @NonNull ImageView ivSelect, @NonNull LinearLayout layoutSure,
      @NonNull FrameLayout mediaContainer, @NonNull QuecTitleBar titleView,
      @NonNull TextView tvLastStep, @NonNull TextView tvNextStep, @NonNull TextView tvStep,
      @NonNull TextView tvStepLen, @NonNull TextView tvTip, @NonNull SimpleVideoView videoView) {
    this.rootLayout = rootLayout;
    this.ivIcon = ivIcon;
    this.ivSelect = ivSelect;
    this.layoutSure = layoutSure;
    this.mediaContainer = mediaContainer;
    this.titleView = titleView;
    this.tvLastStep = tvLastStep;
    this.tvNextStep = tvNextStep;
    this.tvStep = tvStep;
    this.tvStepLen = tvStepLen;
    this.tvTip = tvTip;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static QuecSmartConfigActivityResetDeviceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is returned detached, without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivityResetDeviceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the result is the layout's own root, not parent; parent, when given,
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_reset_device, parent, false);
    // attachToParent true with a null parent throws at addView, so callers that attach must supply
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigActivityResetDeviceBinding bind(@NonNull View rootView) {
    // On leaving the block by break, id holds the id of the first missing view.
    int id;
    // Each lookup below sets id before searching, so on any break id names exactly the view that
    // failed; earlier views were found and later ones were never searched.
    missingId: {
      id = R.id.ivIcon;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view with this id but of another class throws ClassCastException instead of producing
      // null.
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

      id = R.id.titleView;
      QuecTitleBar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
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
      // Same rule as above: a plain view carrying this id is found by the search but fails the
      // cast to SimpleVideoView.
      SimpleVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast fails if the layout's top element is
      // not a LinearLayout.
      return new QuecSmartConfigActivityResetDeviceBinding((LinearLayout) rootView, ivIcon,
          ivSelect, layoutSure, mediaContainer, titleView, tvLastStep, tvNextStep, tvStep, tvStepLen,
          tvTip, videoView);
    }
    // For example, with tvStep missing, id holds R.id.tvStep and the message ends with a name of
    // the form package:id/tvStep.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
