/*
 * Binds the views of a second, larger layout to typed fields and follows the same flow as the
 * other binding class. Callers either inflate the layout through one of the two inflate methods or
 * pass an existing view to bind. The inflate methods inflate the resource, optionally add it to a
 * parent, and call bind. bind looks up twenty-four required children, each under a fixed id and
 * expected type, and hands them with the root to the private constructor. The first child that
 * cannot be found ends the process with a NullPointerException naming its id. No instance is ever
 * built with a missing view.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * All references are final and set once in the constructor, so the object reflects one specific
 * view tree; rebinding means calling inflate or bind again.
 */
public final class QuecSmartConfigActivityHandConfigBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot; bind fills it with the view it searched, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBleCloseTip;

  @NonNull
  public final ImageView ivBleLoadingIcon;

  /**
   * Unlike the two image fields around it, this one must be a LottieAnimationView in the layout; a
   * plain ImageView under this id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LottieAnimationView ivBleSearchingIcon;

  @NonNull
  public final ImageView ivWifiCloseTip;

  /**
   * Expected as a RelativeLayout, while laySearchNoDeviceTip and layoutHand are LinearLayouts;
   * changing a container's class in the layout means changing its field and local type here too.
   */
  @NonNull
  public final RelativeLayout layBleClosed;

  @NonNull
  public final LinearLayout laySearchNoDeviceTip;

  @NonNull
  public final RelativeLayout layWifiClosed;

  @NonNull
  public final LinearLayout layoutHand;

  @NonNull
  public final LinearLayout layoutNoConfig;

  @NonNull
  public final RelativeLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutTop;

  /**
   * The four RecyclerView fields are separate widgets, each with its own id; bind checks none of
   * their adapters or layout managers, which are left for the caller to set.
   */
  @NonNull
  public final RecyclerView recyclerLeft;

  @NonNull
  public final RecyclerView recyclerRight;

  @NonNull
  public final RecyclerView recyclerSecond;

  @NonNull
  public final RecyclerView rvDevices;

  /**
   * Shares the id name titleView with the other binding class; each class resolves it against its
   * own root, so the two never mix.
   */
  @NonNull
  public final QuecTitleBar titleView;

  @NonNull
  public final TextView tvBleCloseContent;

  @NonNull
  public final TextView tvBleCloseTitle;

  @NonNull
  public final TextView tvBleGoAdd;

  @NonNull
  public final TextView tvBleSearchTip;

  @NonNull
  public final TextView tvByHand;

  @NonNull
  public final TextView tvLeftSelect;

  @NonNull
  public final TextView tvWifiCloseContent;

  @NonNull
  public final TextView tvWifiCloseTitle;

  private QuecSmartConfigActivityHandConfigBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBleCloseTip, @NonNull ImageView ivBleLoadingIcon,
      @NonNull LottieAnimationView ivBleSearchingIcon, @NonNull ImageView ivWifiCloseTip,
      @NonNull RelativeLayout layBleClosed, @NonNull LinearLayout laySearchNoDeviceTip,
      @NonNull RelativeLayout layWifiClosed, @NonNull LinearLayout layoutHand,
      @NonNull LinearLayout layoutNoConfig, @NonNull RelativeLayout layoutSearch,
      @NonNull LinearLayout layoutTop, @NonNull RecyclerView recyclerLeft,
      @NonNull RecyclerView recyclerRight, @NonNull RecyclerView recyclerSecond,
      @NonNull RecyclerView rvDevices, @NonNull QuecTitleBar titleView,
      @NonNull TextView tvBleCloseContent, @NonNull TextView tvBleCloseTitle,
      @NonNull TextView tvBleGoAdd, @NonNull TextView tvBleSearchTip, @NonNull TextView tvByHand,
      @NonNull TextView tvLeftSelect, @NonNull TextView tvWifiCloseContent,
      @NonNull TextView tvWifiCloseTitle) {
    this.rootView = rootView;
    this.ivBleCloseTip = ivBleCloseTip;
    this.ivBleLoadingIcon = ivBleLoadingIcon;
    this.ivBleSearchingIcon = ivBleSearchingIcon;
    this.ivWifiCloseTip = ivWifiCloseTip;
    this.layBleClosed = layBleClosed;
    this.laySearchNoDeviceTip = laySearchNoDeviceTip;
    this.layWifiClosed = layWifiClosed;
    this.layoutHand = layoutHand;
    this.layoutNoConfig = layoutNoConfig;
    this.layoutSearch = layoutSearch;
    this.layoutTop = layoutTop;
    this.recyclerLeft = recyclerLeft;
    this.recyclerRight = recyclerRight;
    this.recyclerSecond = recyclerSecond;
    this.rvDevices = rvDevices;
    this.titleView = titleView;
    this.tvBleCloseContent = tvBleCloseContent;
    this.tvBleCloseTitle = tvBleCloseTitle;
    this.tvBleGoAdd = tvBleGoAdd;
    this.tvBleSearchTip = tvBleSearchTip;
    this.tvByHand = tvByHand;
    this.tvLeftSelect = tvLeftSelect;
    this.tvWifiCloseContent = tvWifiCloseContent;
    this.tvWifiCloseTitle = tvWifiCloseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigActivityHandConfigBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and its layout_ attributes
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivityHandConfigBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only shapes the layout params;
    // attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_hand_config, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child throws from here after the root has already been added to the parent when
    // attaching was requested.
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigActivityHandConfigBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id and ends in the exception below.
    int id;
    missingId: {
      // The order of these blocks decides which id the exception names when more than one child is
      // missing; reordering them changes only that message.
      id = R.id.ivBleCloseTip;
      ImageView ivBleCloseTip = ViewBindings.findChildViewById(rootView, id);
      if (ivBleCloseTip == null) {
        break missingId;
      }

      id = R.id.ivBleLoadingIcon;
      ImageView ivBleLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBleLoadingIcon == null) {
        break missingId;
      }

      id = R.id.ivBleSearchingIcon;
      LottieAnimationView ivBleSearchingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBleSearchingIcon == null) {
        break missingId;
      }

      id = R.id.ivWifiCloseTip;
      ImageView ivWifiCloseTip = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiCloseTip == null) {
        break missingId;
      }

      id = R.id.layBleClosed;
      RelativeLayout layBleClosed = ViewBindings.findChildViewById(rootView, id);
      if (layBleClosed == null) {
        break missingId;
      }

      id = R.id.laySearchNoDeviceTip;
      LinearLayout laySearchNoDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (laySearchNoDeviceTip == null) {
        break missingId;
      }

      id = R.id.layWifiClosed;
      RelativeLayout layWifiClosed = ViewBindings.findChildViewById(rootView, id);
      if (layWifiClosed == null) {
        break missingId;
      }

      id = R.id.layoutHand;
      LinearLayout layoutHand = ViewBindings.findChildViewById(rootView, id);
      if (layoutHand == null) {
        break missingId;
      }

      id = R.id.layoutNoConfig;
      LinearLayout layoutNoConfig = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoConfig == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      RelativeLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.recyclerLeft;
      // Each lookup's declared local type is enforced by an implicit cast at assignment, so a
      // wrong widget class fails here even though the id exists.
      RecyclerView recyclerLeft = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLeft == null) {
        break missingId;
      }

      id = R.id.recyclerRight;
      RecyclerView recyclerRight = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRight == null) {
        break missingId;
      }

      id = R.id.recyclerSecond;
      RecyclerView recyclerSecond = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSecond == null) {
        break missingId;
      }

      id = R.id.rvDevices;
      RecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.titleView;
      QuecTitleBar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvBleCloseContent;
      TextView tvBleCloseContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBleCloseContent == null) {
        break missingId;
      }

      id = R.id.tvBleCloseTitle;
      TextView tvBleCloseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBleCloseTitle == null) {
        break missingId;
      }

      id = R.id.tvBleGoAdd;
      TextView tvBleGoAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvBleGoAdd == null) {
        break missingId;
      }

      id = R.id.tvBleSearchTip;
      TextView tvBleSearchTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBleSearchTip == null) {
        break missingId;
      }

      id = R.id.tvByHand;
      TextView tvByHand = ViewBindings.findChildViewById(rootView, id);
      if (tvByHand == null) {
        break missingId;
      }

      id = R.id.tvLeftSelect;
      TextView tvLeftSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftSelect == null) {
        break missingId;
      }

      id = R.id.tvWifiCloseContent;
      TextView tvWifiCloseContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiCloseContent == null) {
        break missingId;
      }

      id = R.id.tvWifiCloseTitle;
      TextView tvWifiCloseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiCloseTitle == null) {
        break missingId;
      }

      // Reaching this return means every child was found; the cast of the root to LinearLayout is
      // the last check and throws ClassCastException for any other root class.
      return new QuecSmartConfigActivityHandConfigBinding((LinearLayout) rootView, ivBleCloseTip,
          ivBleLoadingIcon, ivBleSearchingIcon, ivWifiCloseTip, layBleClosed, laySearchNoDeviceTip,
          layWifiClosed, layoutHand, layoutNoConfig, layoutSearch, layoutTop, recyclerLeft,
          recyclerRight, recyclerSecond, rvDevices, titleView, tvBleCloseContent, tvBleCloseTitle,
          tvBleGoAdd, tvBleSearchTip, tvByHand, tvLeftSelect, tvWifiCloseContent, tvWifiCloseTitle);
    }
    // Example: if laySearchNoDeviceTip is the first absent view, id holds
    // R.id.laySearchNoDeviceTip and the message ends with package:id/laySearchNoDeviceTip; views
    // checked before it were present, and views checked after it were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
