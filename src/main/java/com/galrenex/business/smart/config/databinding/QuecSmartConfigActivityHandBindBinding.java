/*
 * Binds the views of one inflated layout to typed fields so callers reach them without repeated id
 * lookups. Callers either inflate the layout through one of the two inflate methods or pass an
 * existing view to bind. The inflate methods inflate the resource, optionally attach it, and then
 * call bind. bind finds fourteen required children in a fixed order and passes them with the root
 * to the private constructor. If any child is missing, bind throws instead of returning a partly
 * filled object, so a returned instance always holds every view.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.smart.config.R;

/**
 * Instances are immutable holders: every reference is final and set once, so a caller that needs a
 * fresh view tree must inflate or bind again.
 */
public final class QuecSmartConfigActivityHandBindBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind stores the same view it searched, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The declared type is a rule on the layout: the element with this id must be a
   * LottieAnimationView or a subclass, or the implicit cast when bind assigns it throws
   * ClassCastException.
   */
  @NonNull
  public final LottieAnimationView bindAnimationView;

  @NonNull
  public final LinearLayout layoutBinding;

  @NonNull
  public final LinearLayout layoutFail;

  @NonNull
  public final RecyclerView rvGuideStrategies;

  @NonNull
  public final QuecTitleBar titleView;

  @NonNull
  public final TextView tvFailReason;

  @NonNull
  public final TextView tvFailTitle;

  /**
   * Found through the snake_case id tv_feedback, unlike most fields here, so a rename in the
   * layout must be matched in bind or the lookup fails.
   */
  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvGoResetDevice;

  @NonNull
  public final TextView tvResetGuide;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvTip;

  /**
   * Like tvUploadLogTip below, this field maps from a snake_case id (tv_upload_log) rather than a
   * matching camelCase one.
   */
  @NonNull
  public final TextView tvUploadLog;

  @NonNull
  public final TextView tvUploadLogTip;

  private QuecSmartConfigActivityHandBindBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView bindAnimationView, @NonNull LinearLayout layoutBinding,
      @NonNull LinearLayout layoutFail, @NonNull RecyclerView rvGuideStrategies,
      @NonNull QuecTitleBar titleView, @NonNull TextView tvFailReason,
      @NonNull TextView tvFailTitle, @NonNull TextView tvFeedback,
      @NonNull TextView tvGoResetDevice, @NonNull TextView tvResetGuide, @NonNull TextView tvRetry,
      @NonNull TextView tvTip, @NonNull TextView tvUploadLog, @NonNull TextView tvUploadLogTip) {
    // Reached only from bind, after every lookup returned non-null, which is what makes each
    // @NonNull field hold.
    this.rootView = rootView;
    this.bindAnimationView = bindAnimationView;
    this.layoutBinding = layoutBinding;
    this.layoutFail = layoutFail;
    this.rvGuideStrategies = rvGuideStrategies;
    this.titleView = titleView;
    this.tvFailReason = tvFailReason;
    this.tvFailTitle = tvFailTitle;
    this.tvFeedback = tvFeedback;
    this.tvGoResetDevice = tvGoResetDevice;
    this.tvResetGuide = tvResetGuide;
    this.tvRetry = tvRetry;
    this.tvTip = tvTip;
    this.tvUploadLog = tvUploadLog;
    this.tvUploadLogTip = tvUploadLogTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigActivityHandBindBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, and the view
    // is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivityHandBindBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent only supplies matching layout params and
    // the view is added by hand below; passing attachToParent true with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_hand_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child throws while the root is already inside
    // the parent.
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigActivityHandBindBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id and ends in the exception below.
    int id;
    missingId: {
      id = R.id.bindAnimationView;
      LottieAnimationView bindAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (bindAnimationView == null) {
        break missingId;
      }

      id = R.id.layoutBinding;
      LinearLayout layoutBinding = ViewBindings.findChildViewById(rootView, id);
      if (layoutBinding == null) {
        break missingId;
      }

      id = R.id.layoutFail;
      LinearLayout layoutFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutFail == null) {
        break missingId;
      }

      id = R.id.rvGuideStrategies;
      RecyclerView rvGuideStrategies = ViewBindings.findChildViewById(rootView, id);
      if (rvGuideStrategies == null) {
        break missingId;
      }

      id = R.id.titleView;
      QuecTitleBar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvFailReason;
      TextView tvFailReason = ViewBindings.findChildViewById(rootView, id);
      if (tvFailReason == null) {
        break missingId;
      }

      id = R.id.tvFailTitle;
      TextView tvFailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFailTitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvGoResetDevice;
      TextView tvGoResetDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvGoResetDevice == null) {
        break missingId;
      }

      id = R.id.tvResetGuide;
      TextView tvResetGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvResetGuide == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_upload_log;
      TextView tvUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadLog == null) {
        break missingId;
      }

      id = R.id.tv_upload_log_tip;
      TextView tvUploadLogTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadLogTip == null) {
        break missingId;
      }

      // The root cast happens only after all children are found, so a root that is not a
      // LinearLayout fails with ClassCastException rather than the missing-view message.
      return new QuecSmartConfigActivityHandBindBinding((LinearLayout) rootView, bindAnimationView,
          layoutBinding, layoutFail, rvGuideStrategies, titleView, tvFailReason, tvFailTitle,
          tvFeedback, tvGoResetDevice, tvResetGuide, tvRetry, tvTip, tvUploadLog, tvUploadLogTip);
    }
    // Example: if only tvRetry is absent, id still holds R.id.tvRetry and the message ends with
    // its full name in package:id/tvRetry form; when several are absent, only the earliest in the
    // lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
