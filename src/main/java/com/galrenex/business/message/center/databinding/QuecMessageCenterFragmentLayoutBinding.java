/*
 * Wraps one inflated layout whose root is a LinearLayout and exposes twenty-one of its descendant
 * views as final fields. The single inflate overload passes the new root to bind. bind looks up
 * each view by resource ID in a fixed order and calls the private constructor only when all are
 * found. Unlike the FrameLayout-rooted activity binding, the four lay fields here are
 * ConstraintLayout, and llTitle and vMiddle are also required, so the layout must match these IDs
 * and types or bind throws.
 */
package com.galrenex.business.message.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class QuecMessageCenterFragmentLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so a root of any other type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView badgeAlarm;

  @NonNull
  public final ImageView badgeFault;

  @NonNull
  public final ImageView badgeNotice;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNotice;

  @NonNull
  public final ImageView ivRemoveNoticeTip;

  /**
   * Typed as ConstraintLayout, so the layAlarm view in this layout must be a ConstraintLayout or
   * subclass, or its lookup throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout layAlarm;

  @NonNull
  public final ConstraintLayout layFault;

  @NonNull
  public final ConstraintLayout layNotice;

  @NonNull
  public final ConstraintLayout layNoticeSwitch;

  @NonNull
  public final View lineAlarm;

  @NonNull
  public final View lineFault;

  @NonNull
  public final View lineNotice;

  /**
   * Bound from ID ll_title.
   */
  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvAlarm;

  @NonNull
  public final TextView tvFault;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvTipOpen;

  @NonNull
  public final TextView tvTips;

  /**
   * Bound from ID v_middle. It is held as a plain View, so any view type with that ID satisfies
   * it.
   */
  @NonNull
  public final View vMiddle;

  /**
   * Bound from ID viewPager2, matching the last lookup in bind.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Reached only from bind once every reference is known to be non-null. It only stores them.
   */
  private QuecMessageCenterFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView badgeAlarm, @NonNull ImageView badgeFault, @NonNull ImageView badgeNotice,
      @NonNull ImageView ivBack, @NonNull ImageView ivNotice, @NonNull ImageView ivRemoveNoticeTip,
      @NonNull ConstraintLayout layAlarm, @NonNull ConstraintLayout layFault,
      @NonNull ConstraintLayout layNotice, @NonNull ConstraintLayout layNoticeSwitch,
      @NonNull View lineAlarm, @NonNull View lineFault, @NonNull View lineNotice,
      @NonNull LinearLayout llTitle, @NonNull TextView tvAlarm, @NonNull TextView tvFault,
      @NonNull TextView tvNotice, @NonNull TextView tvTipOpen, @NonNull TextView tvTips,
      @NonNull View vMiddle, @NonNull ViewPager2 viewPager) {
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
    this.llTitle = llTitle;
    this.tvAlarm = tvAlarm;
    this.tvFault = tvFault;
    this.tvNotice = tvNotice;
    this.tvTipOpen = tvTipOpen;
    this.tvTips = tvTips;
    this.vMiddle = vMiddle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false. When it is true, parent.addView is
   * called on it.
   */
  @NonNull
  public static QuecMessageCenterFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new layout rather than parent. parent still
    // supplies the root's layout params before the manual addView.
    View root = inflater.inflate(R.layout.quec_message_center_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the lookups decides which ID is reported. For example, if both ll_title and
   * v_middle are absent, id is R.id.ll_title at the break, and v_middle is never checked.
   */
  @NonNull
  public static QuecMessageCenterFragmentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each step sets id before searching, so a break leaves id on the failing view. The block's
    // last statement returns, so the code after the block runs only after a break.
    missingId: {
      id = R.id.badgeAlarm;
      // findChildViewById searches below rootView and returns null on no match. The result is cast
      // to the declared type, so a view with the right ID but the wrong class throws
      // ClassCastException rather than breaking.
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
      ConstraintLayout layAlarm = ViewBindings.findChildViewById(rootView, id);
      if (layAlarm == null) {
        break missingId;
      }

      id = R.id.layFault;
      ConstraintLayout layFault = ViewBindings.findChildViewById(rootView, id);
      if (layFault == null) {
        break missingId;
      }

      id = R.id.layNotice;
      ConstraintLayout layNotice = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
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

      id = R.id.v_middle;
      View vMiddle = ViewBindings.findChildViewById(rootView, id);
      if (vMiddle == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Every one of the twenty-one lookups has passed, so only the LinearLayout cast of rootView
      // can still fail.
      return new QuecMessageCenterFragmentLayoutBinding((LinearLayout) rootView, badgeAlarm,
          badgeFault, badgeNotice, ivBack, ivNotice, ivRemoveNoticeTip, layAlarm, layFault,
          layNotice, layNoticeSwitch, lineAlarm, lineFault, lineNotice, llTitle, tvAlarm, tvFault,
          tvNotice, tvTipOpen, tvTips, vMiddle, viewPager);
    }
    // Turns the integer ID into its package:id/entry name, so a missing vMiddle is reported as
    // id/v_middle instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
