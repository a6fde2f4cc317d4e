/*
 * Binds the home device fragment layout: a FrameLayout root, the custom HomeToolbar, three
 * ImageViews and an inner FrameLayout. inflate builds the view tree and hands it to bind. bind
 * looks the five children up in field order and calls the private constructor only after the last
 * one succeeds, so a returned holder never has a null field.
 */
package com.galrenex.business.home.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.home.page.view.HomeToolbar;

import com.galrenex.business.home.page.R;

/** View holder for quec_home_page_device_fragment: bind fills every field or throws. */
public final class QuecHomePageDeviceFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HomeToolbar homeToolbar;

  @NonNull
  public final ImageView ivCardStyle;

  @NonNull
  public final ImageView ivSmsPushClose;

  @NonNull
  public final ImageView ivToolbarBg;

  @NonNull
  public final FrameLayout smsPushLayout;

  private QuecHomePageDeviceFragmentBinding(@NonNull FrameLayout rootView, @NonNull HomeToolbar homeToolbar, @NonNull ImageView ivCardStyle, @NonNull ImageView ivSmsPushClose, @NonNull ImageView ivToolbarBg, @NonNull FrameLayout smsPushLayout) {
    this.rootView = rootView;
    this.homeToolbar = homeToolbar;
    this.ivCardStyle = ivCardStyle;
    this.ivSmsPushClose = ivSmsPushClose;
    this.ivToolbarBg = ivToolbarBg;
    this.smsPushLayout = smsPushLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecHomePageDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root's layout_ attributes are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecHomePageDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not the parent, is what gets bound; attaching is
    // done by addView just below.
    View root = inflater.inflate(R.layout.quec_home_page_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecHomePageDeviceFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every failed lookup: break skips the return and falls
    // through to the throw.
    missingId: {
      id = R.id.home_toolbar;
      // The generic lookup is cast to HomeToolbar at this assignment, so an element with this id
      // of another class throws ClassCastException instead of the missing-view exception.
      HomeToolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.iv_card_style;
      ImageView ivCardStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivCardStyle == null) {
        break missingId;
      }

      id = R.id.iv_sms_push_close;
      ImageView ivSmsPushClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSmsPushClose == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_bg;
      ImageView ivToolbarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBg == null) {
        break missingId;
      }

      id = R.id.sms_push_layout;
      FrameLayout smsPushLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsPushLayout == null) {
        break missingId;
      }

      // Casting the root to FrameLayout here is why getRoot can return that type without a check.
      return new QuecHomePageDeviceFragmentBinding((FrameLayout) rootView, homeToolbar, ivCardStyle, ivSmsPushClose, ivToolbarBg, smsPushLayout);
    }
    // If the first four lookups succeed and sms_push_layout is absent, id is R.id.sms_push_layout
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
