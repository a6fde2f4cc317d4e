/*
 * Wraps one inflated layout whose root is a FrameLayout and exposes nineteen of its descendant
 * views as final fields. Either inflate overload passes the new root to bind. bind looks up each
 * view by resource ID and calls the private constructor only after all of them are found, so a
 * built instance never holds a null reference. The object keeps no other state, and its fields are
 * fixed once bind returns. A layout lacking any listed ID fails with an exception rather than
 * yielding a partly filled binding.
 */
package com.galrenex.business.message.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.galrenex.business.message.center.R;

public final class QuecMessageCenterActivityMessageListBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view passed to bind, cast to FrameLayout, so bind throws
   * ClassCastException if the layout's top view is another type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView badgeAlarm;

  @NonNull
  public final ImageView badgeFault;

  @NonNull
  public final ImageView badgeNotice;

  @NonNull
  public final ImageView ivBack;

  /**
   * Filled from the view with ID iv_notice, so search the layout for iv_notice, not ivNotice.
   */
  @NonNull
  public final ImageView ivNotice;

  @NonNull
  public final ImageView ivRemoveNoticeTip;

  @NonNull
  public final LinearLayout layAlarm;

  @NonNull
  public final LinearLayout layFault;

  @NonNull
  public final LinearLayout layNotice;

  @NonNull
  public final ConstraintLayout layNoticeSwitch;

  @NonNull
  public final View lineAlarm;

  @NonNull
  public final View lineFault;

  @NonNull
  public final View lineNotice;

  @NonNull
  public final TextView tvAlarm;

  @NonNull
  public final TextView tvFault;

  @NonNull
  public final TextView tvNotice;

  /**
   * Bound from ID tv_tip_open, and tvTips below is bound from tv_tips.
   */
  @NonNull
  public final TextView tvTipOpen;

  @NonNull
  public final TextView tvTips;

  /**
   * Bound from the view with ID viewPager2, not viewPager, so renaming either side breaks the
   * lookup in bind.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this private constructor, after it has found every argument, so the
   * constructor just stores references with no checks of its own.
   */
  private QuecMessageCenterActivityMessageListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView badgeAlarm, @NonNull ImageView badgeFault, @NonNull ImageView badgeNotice,
      @NonNull ImageView ivBack, @NonNull ImageView ivNotice, @NonNull ImageView ivRemoveNoticeTip,
      @NonNull LinearLayout layAlarm, @NonNull LinearLayout layFault,
      @NonNull LinearLayout layNotice, @NonNull ConstraintLayout layNoticeSwitch,
      @NonNull View lineAlarm, @NonNull View lineFault, @NonNull View lineNotice,
      @NonNull TextView tvAlarm, @NonNull TextView tvFault, @NonNull TextView tvNotice,
      @NonNull TextView tvTipOpen, @NonNull TextView tvTips, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.badgeAlarm = badgeAlarm;
    this.badgeFault = badgeFault;
    this.badgeNotice = badgeNotice;
    this.ivBack = ivBack;
    this.ivNotice = ivNotice;
    this.ivRemoveNoticeTip = ivRemoveNoticeTip;
    this.layAlarm = layAlarm;
    this.layFault = layFault;
    this.layNotice = layNotice;
    this.layNoticeSwitch = layNoticeSwitch;
    this.lineAlarm = lineAlarm;
    this.lineFault = lineFault;
    this.lineNotice = lineNotice;
    this.tvAlarm = tvAlarm;
    this.tvFault = tvFault;
    this.tvNotice = tvNotice;
    this.tvTipOpen = tvTipOpen;
    this.tvTips = tvTips;
    this.viewPager = viewPager;
  }

  /**
   * The covariant FrameLayout return type lets callers use the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static QuecMessageCenterActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because parent.addView is then called on
   * it.
   */
  @NonNull
  public static QuecMessageCenterActivityMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false because inflating with true would return parent instead of the
    // new layout, and bind would then search the wrong view. parent is still passed so the root's
    // layout params are built for that container before the manual addView.
    View root = inflater.inflate(R.layout.quec_message_center_activity_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in the order written below and stops at the first missing one, so only that ID is
   * reported even when several are absent. For example, if tvAlarm is missing, id holds
   * R.id.tvAlarm at the break, and the lookups from tvFault onward never run.
   */
  @NonNull
  public static QuecMessageCenterActivityMessageListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Every lookup assigns id before searching, so after a break id names exactly the view that
    // came back null. The block's last statement returns, so code after the block runs only after
    // a break.
    missingId: {
      id = R.id.badgeAlarm;
      // findChildViewById searches below rootView and returns null on no match. Its result is cast
      // to the declared type, so a view with the right ID but the wrong class throws
      // ClassCastException instead of breaking.
      ImageView badgeAlarm = ViewBindings.findChildViewById(rootView, id);
      if (badgeAlarm == null) {
        break missingId;
      }

      id = R.id.badgeFault;
      ImageView badgeFault = ViewBindings.findChildViewById(rootView, id);
      if (badgeFault == null) {
        break missingId;
      }

      id = R.id.badgeNotice;
      ImageView badgeNotice = ViewBindings.findChildViewById(rootView, id);
      if (badgeNotice == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_notice;
      ImageView ivNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivNotice == null) {
        break missingId;
      }

      id = R.id.ivRemoveNoticeTip;
      ImageView ivRemoveNoticeTip = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveNoticeTip == null) {
        break missingId;
      }

      id = R.id.layAlarm;
      LinearLayout layAlarm = ViewBindings.findChildViewById(rootView, id);
      if (layAlarm == null) {
        break missingId;
      }

      id = R.id.layFault;
      LinearLayout layFault = ViewBindings.findChildViewById(rootView, id);
      if (layFault == null) {
        break missingId;
      }

      id = R.id.layNotice;
      LinearLayout layNotice = ViewBindings.findChildViewById(rootView, id);
      if (layNotice == null) {
        break missingId;
      }

      id = R.id.layNoticeSwitch;
      ConstraintLayout layNoticeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layNoticeSwitch == null) {
        break missingId;
      }

      id = R.id.lineAlarm;
      View lineAlarm = ViewBindings.findChildViewById(rootView, id);
      if (lineAlarm == null) {
        break missingId;
      }

      id = R.id.lineFault;
      View lineFault = ViewBindings.findChildViewById(rootView, id);
      if (lineFault == null) {
        break missingId;
      }

      id = R.id.lineNotice;
      View lineNotice = ViewBindings.findChildViewById(rootView, id);
      if (lineNotice == null) {
        break missingId;
      }

      id = R.id.tvAlarm;
      TextView tvAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarm == null) {
        break missingId;
      }

      id = R.id.tvFault;
      TextView tvFault = ViewBindings.findChildViewById(rootView, id);
      if (tvFault == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_tip_open;
      TextView tvTipOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvTipOpen == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All nineteen lookups have succeeded here, so the FrameLayout cast of rootView is the only
      // step left that can fail.
      return new QuecMessageCenterActivityMessageListBinding((FrameLayout) rootView, badgeAlarm,
          badgeFault, badgeNotice, ivBack, ivNotice, ivRemoveNoticeTip, layAlarm, layFault,
          layNotice, layNoticeSwitch, lineAlarm, lineFault, lineNotice, tvAlarm, tvFault, tvNotice,
          tvTipOpen, tvTips, viewPager);
    }
    // getResourceName gives the full package:id/entry name, so a missing tvTips yields a message
    // ending in id/tv_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
