/*
 * Inflates the about-us layout and holds a typed reference to each view the screen uses. Both
 * inflate overloads end in bind. bind looks up ten ids under the root in a fixed order, and at the
 * first one it cannot find it leaves the labelled block and throws with that id's resource name.
 * The root must be a LinearLayout, since bind casts it.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;

/** View holder for quec_personal_center_about_us. bind either fills every field or throws, so no public field is ever null. */
public final class QuecPersonalCenterAboutUsBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. Unlike the child views, it is private.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final TextView cancelAccountLayout;

  @NonNull
  public final TextView privacyLayout;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView contactLabel;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView openSourceLayout;

  @NonNull
  public final LinearLayout filingLayout;

  @NonNull
  public final TextView filingNumberText;

  @NonNull
  public final TextView companyText;

  /**
   * Called only from bind, after every lookup has found its view.
   */
  private QuecPersonalCenterAboutUsBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull TextView cancelAccountLayout, @NonNull TextView privacyLayout, @NonNull TextView phoneText, @NonNull TextView contactLabel, @NonNull TextView versionText, @NonNull TextView openSourceLayout, @NonNull LinearLayout filingLayout, @NonNull TextView filingNumberText, @NonNull TextView companyText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.cancelAccountLayout = cancelAccountLayout;
    this.privacyLayout = privacyLayout;
    this.phoneText = phoneText;
    this.contactLabel = contactLabel;
    this.versionText = versionText;
    this.openSourceLayout = openSourceLayout;
    this.filingLayout = filingLayout;
    this.filingNumberText = filingNumberText;
    this.companyText = companyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecPersonalCenterAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout parameters from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecPersonalCenterAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false and added by hand when asked. With attachToParent
    // true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.quec_personal_center_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecPersonalCenterAboutUsBinding bind(@NonNull View rootView) {
    // Declared outside the block so it still holds the failing lookup's id after a break.
    int id;
    missingId: {
      id = R.id.titleBar;
      // findChildViewById searches below the root, so these views may sit at any depth but not be
      // the root itself.
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.cancel_account_layout;
      TextView cancelAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountLayout == null) {
        break missingId;
      }

      id = R.id.privacy_layout;
      TextView privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.contact_label;
      TextView contactLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactLabel == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.open_source_layout;
      TextView openSourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (openSourceLayout == null) {
        break missingId;
      }

      id = R.id.filing_layout;
      // filingLayout is the only LinearLayout child, and titleBar the only title bar; the rest are
      // TextViews. A view of another class under one of these ids fails the assignment with a
      // ClassCastException, not the missing-view error.
      LinearLayout filingLayout = ViewBindings.findChildViewById(rootView, id);
      if (filingLayout == null) {
        break missingId;
      }

      id = R.id.filing_number_text;
      TextView filingNumberText = ViewBindings.findChildViewById(rootView, id);
      if (filingNumberText == null) {
        break missingId;
      }

      id = R.id.company_text;
      TextView companyText = ViewBindings.findChildViewById(rootView, id);
      if (companyText == null) {
        break missingId;
      }

      // rootView is cast without a check, so a root of another type throws ClassCastException
      // here.
      return new QuecPersonalCenterAboutUsBinding((LinearLayout) rootView, titleBar, cancelAccountLayout, privacyLayout, phoneText, contactLabel, versionText, openSourceLayout, filingLayout, filingNumberText, companyText);
    }
    // getResourceName turns the numeric id into its full package:type/name form. Example: a
    // missing phone_text gives a message ending in id/phone_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
