/*
 * Inflates or wraps the card-style popup layout and returns one holder for its LinearLayout root
 * and seven children: a close ImageView, and by name a big, a centre and a small choice, each with
 * an ImageView and a LinearLayout. Both inflate forms lead into bind, the only caller of the
 * private constructor. As a result, a holder exists only once every required view has been found.
 */
package com.galrenex.business.home.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.home.page.R;

/** View holder for quec_home_page_device_cards_style_popup: bind fills every field or throws. */
public final class QuecHomePageDeviceCardsStylePopupBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView ivCardBigChoose;

  @NonNull
  public final ImageView ivCardCentreChoose;

  @NonNull
  public final ImageView ivCardSmallChoose;

  @NonNull
  public final LinearLayout llCardBigChoose;

  @NonNull
  public final LinearLayout llCardCentreChoose;

  @NonNull
  public final LinearLayout llCardSmallChoose;

  private QuecHomePageDeviceCardsStylePopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull ImageView ivCardBigChoose, @NonNull ImageView ivCardCentreChoose, @NonNull ImageView ivCardSmallChoose, @NonNull LinearLayout llCardBigChoose, @NonNull LinearLayout llCardCentreChoose, @NonNull LinearLayout llCardSmallChoose) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivCardBigChoose = ivCardBigChoose;
    this.ivCardCentreChoose = ivCardCentreChoose;
    this.ivCardSmallChoose = ivCardSmallChoose;
    this.llCardBigChoose = llCardBigChoose;
    this.llCardCentreChoose = llCardCentreChoose;
    this.llCardSmallChoose = llCardSmallChoose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecHomePageDeviceCardsStylePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied and the caller must size the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecHomePageDeviceCardsStylePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand keeps the returned view equal
    // to the new root. With true, LayoutInflater would return the parent instead, while the parent
    // argument still supplies layout params.
    View root = inflater.inflate(R.layout.quec_home_page_device_cards_style_popup, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecHomePageDeviceCardsStylePopupBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_close;
      // Searches below rootView, not the root itself; null means no view with this id sits under
      // the root.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_card_big_choose;
      ImageView ivCardBigChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBigChoose == null) {
        break missingId;
      }

      id = R.id.iv_card_centre_choose;
      ImageView ivCardCentreChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivCardCentreChoose == null) {
        break missingId;
      }

      id = R.id.iv_card_small_choose;
      ImageView ivCardSmallChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivCardSmallChoose == null) {
        break missingId;
      }

      id = R.id.ll_card_big_choose;
      LinearLayout llCardBigChoose = ViewBindings.findChildViewById(rootView, id);
      if (llCardBigChoose == null) {
        break missingId;
      }

      id = R.id.ll_card_centre_choose;
      LinearLayout llCardCentreChoose = ViewBindings.findChildViewById(rootView, id);
      if (llCardCentreChoose == null) {
        break missingId;
      }

      id = R.id.ll_card_small_choose;
      LinearLayout llCardSmallChoose = ViewBindings.findChildViewById(rootView, id);
      if (llCardSmallChoose == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new QuecHomePageDeviceCardsStylePopupBinding((LinearLayout) rootView, btnClose, ivCardBigChoose, ivCardCentreChoose, ivCardSmallChoose, llCardBigChoose, llCardCentreChoose, llCardSmallChoose);
    }
    // Example: if btn_close is found but iv_card_big_choose is not, id still equals
    // R.id.iv_card_big_choose, and getResourceName gives its package:type/entry name. Only the
    // first absent view in check order is reported, and later ids are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
