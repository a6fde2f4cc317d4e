/*
 * Binds the inflated policy-manager layout to typed references: a LinearLayout root holding a
 * title bar and three RelativeLayout rows. Both inflate methods load the layout and pass the
 * result to bind. bind looks up each row by id and hands the views to the private constructor, so
 * an instance exists only once every child has been found. getRoot returns the root view, which
 * the caller installs as the screen's content.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;

@SuppressWarnings("all")
public final class QuecPersonalCenterPolicyManagerBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout goCancelAccountLayout;

  @NonNull
  public final RelativeLayout policyLayout;

  @NonNull
  public final RelativeLayout serviceLayout;

  @NonNull
  public final QuecTitleBar titleBar;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private QuecPersonalCenterPolicyManagerBinding(@NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout goCancelAccountLayout, @NonNull RelativeLayout policyLayout,
      @NonNull RelativeLayout serviceLayout, @NonNull QuecTitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.goCancelAccountLayout = goCancelAccountLayout;
    this.policyLayout = policyLayout;
    this.serviceLayout = serviceLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passes no parent, so the view is created detached and the caller must add it to a hierarchy.
   */
  @NonNull
  public static QuecPersonalCenterPolicyManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecPersonalCenterPolicyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params while the returned view is the layout root rather than the parent; addView then does
    // the attaching.
    View root = inflater.inflate(R.layout.quec_personal_center_policy_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecPersonalCenterPolicyManagerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.rl_go_cancel_account;
      RelativeLayout goCancelAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (goCancelAccountLayout == null) {
        break missingId;
      }

      id = R.id.rl_policy;
      RelativeLayout policyLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyLayout == null) {
        break missingId;
      }

      id = R.id.rl_service;
      RelativeLayout serviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type makes
      // this line throw ClassCastException.
      return new QuecPersonalCenterPolicyManagerBinding((LinearLayout) rootView,
          goCancelAccountLayout, policyLayout, serviceLayout, titleBar);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the absent view rather than printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
