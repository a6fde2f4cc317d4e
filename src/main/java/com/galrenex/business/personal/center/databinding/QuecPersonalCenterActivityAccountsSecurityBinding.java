/*
 * Inflates the accounts-and-security layout and exposes its views. These are the title bar; the
 * phone, email and password rows with their value texts; a labelled third-party section with three
 * account-link rows; and the cancel-account row. Each row is a RelativeLayout paired with a
 * TextView, so callers set clicks on the rl field and text on the matching tv field. inflate
 * always goes through bind, which stops at the first id it cannot find.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;

/** View holder for quec_personal_center_activity_accounts_security. bind either fills every field or throws, so no public field is ever null. */
public final class QuecPersonalCenterActivityAccountsSecurityBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final RelativeLayout rlPhone;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final RelativeLayout rlEmail;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final RelativeLayout rlPassword;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView thirdPartyLabel;

  /**
   * Typed as a plain View, so any widget with this id is accepted.
   */
  @NonNull
  public final View thirdPartyDivider;

  @NonNull
  public final RelativeLayout rlGoogle;

  @NonNull
  public final TextView tvGoogle;

  @NonNull
  public final RelativeLayout rlFacebook;

  @NonNull
  public final TextView tvFacebook;

  @NonNull
  public final RelativeLayout rlTwitter;

  @NonNull
  public final TextView tvTwitter;

  /**
   * The only row without a paired text field.
   */
  @NonNull
  public final RelativeLayout rlCancelAccount;

  /**
   * Parameter order must match the argument order in bind's final call. Many parameters share a
   * type, so a swap would still compile and put views in the wrong fields.
   */
  private QuecPersonalCenterActivityAccountsSecurityBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull RelativeLayout rlPhone, @NonNull TextView tvPhone, @NonNull RelativeLayout rlEmail, @NonNull TextView tvEmail, @NonNull RelativeLayout rlPassword, @NonNull TextView tvPassword, @NonNull TextView thirdPartyLabel, @NonNull View thirdPartyDivider, @NonNull RelativeLayout rlGoogle, @NonNull TextView tvGoogle, @NonNull RelativeLayout rlFacebook, @NonNull TextView tvFacebook, @NonNull RelativeLayout rlTwitter, @NonNull TextView tvTwitter, @NonNull RelativeLayout rlCancelAccount) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.rlPhone = rlPhone;
    this.tvPhone = tvPhone;
    this.rlEmail = rlEmail;
    this.tvEmail = tvEmail;
    this.rlPassword = rlPassword;
    this.tvPassword = tvPassword;
    this.thirdPartyLabel = thirdPartyLabel;
    this.thirdPartyDivider = thirdPartyDivider;
    this.rlGoogle = rlGoogle;
    this.tvGoogle = tvGoogle;
    this.rlFacebook = rlFacebook;
    this.tvFacebook = tvFacebook;
    this.rlTwitter = rlTwitter;
    this.tvTwitter = tvTwitter;
    this.rlCancelAccount = rlCancelAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecPersonalCenterActivityAccountsSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecPersonalCenterActivityAccountsSecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done after inflation rather than by the inflater. With attach true the inflater
    // would return the parent, but here bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.quec_personal_center_activity_accounts_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecPersonalCenterActivityAccountsSecurityBinding bind(@NonNull View rootView) {
    // Each step stores its id before the lookup, so after a break the message names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Field names drop the accounts_security part of the ids. rlPhone binds
      // rl_accounts_security_phone, and the same holds for email, password and the three
      // third-party rows.
      id = R.id.rl_accounts_security_phone;
      RelativeLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.rl_accounts_security_email;
      RelativeLayout rlEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlEmail == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.rl_accounts_security_password;
      RelativeLayout rlPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlPassword == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.third_party_label;
      TextView thirdPartyLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyLabel == null) {
        break missingId;
      }

      id = R.id.third_party_divider;
      // Any view type fits here, so only a missing id can fail this lookup.
      View thirdPartyDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyDivider == null) {
        break missingId;
      }

      id = R.id.rl_accounts_security_google;
      RelativeLayout rlGoogle = ViewBindings.findChildViewById(rootView, id);
      if (rlGoogle == null) {
        break missingId;
      }

      id = R.id.tv_google;
      TextView tvGoogle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogle == null) {
        break missingId;
      }

      id = R.id.rl_accounts_security_facebook;
      RelativeLayout rlFacebook = ViewBindings.findChildViewById(rootView, id);
      if (rlFacebook == null) {
        break missingId;
      }

      id = R.id.tv_facebook;
      TextView tvFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebook == null) {
        break missingId;
      }

      id = R.id.rl_accounts_security_twitter;
      RelativeLayout rlTwitter = ViewBindings.findChildViewById(rootView, id);
      if (rlTwitter == null) {
        break missingId;
      }

      id = R.id.tv_twitter;
      TextView tvTwitter = ViewBindings.findChildViewById(rootView, id);
      if (tvTwitter == null) {
        break missingId;
      }

      // This id is written in camelCase, the same as its field name, unlike the snake_case ids
      // above.
      id = R.id.rlCancelAccount;
      RelativeLayout rlCancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlCancelAccount == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have found a view. rootView is cast to LinearLayout
      // without a check.
      return new QuecPersonalCenterActivityAccountsSecurityBinding((LinearLayout) rootView, titleBar, rlPhone, tvPhone, rlEmail, tvEmail, rlPassword, tvPassword, thirdPartyLabel, thirdPartyDivider, rlGoogle, tvGoogle, rlFacebook, tvFacebook, rlTwitter, tvTwitter, rlCancelAccount);
    }
    // Builds the message from the resource name. Example: a missing tv_email gives a message
    // ending in id/tv_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
