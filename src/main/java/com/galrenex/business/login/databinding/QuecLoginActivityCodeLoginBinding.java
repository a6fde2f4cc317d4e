/*
 * Holds typed references to the root and seventeen child views of the code-login layout, among
 * them a phone EditText, a country-code TextView, a Button and a VerificationCodeView. Both
 * inflate overloads funnel into bind, which can also be called on a view inflated elsewhere. bind
 * walks the required ids in a fixed order and stops at the first one not found, so a holder is
 * never built with a null field. All fields are final, so a holder keeps the same views for its
 * whole life.
 */
package com.galrenex.business.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.login.R;
import com.galrenex.business.login.custom.VerificationCodeView;

/** View holder for quec_login_activity_code_login. */
public final class QuecLoginActivityCodeLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as RelativeLayout; if the layout gives header_layout another type, the assignment in
   * bind fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final TextView countryCodeView;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final ImageView clearButton;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final Button codeButton;

  /**
   * An ImageView, not a CompoundButton, so it offers no isChecked; any agreed state has to be
   * shown another way, such as its image or its selected flag.
   */
  @NonNull
  public final ImageView agreeCheckBox;

  @NonNull
  public final TextView registerText;

  @NonNull
  public final TextView passwordLoginText;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final TextView hintText;

  /**
   * Its finish listener reports the code once six digits are entered.
   */
  @NonNull
  public final VerificationCodeView codeInput;

  @NonNull
  public final TextView resendText;

  @NonNull
  public final TextView reinputButton;

  /**
   * Only bind calls this, so every argument has already been checked for null.
   */
  private QuecLoginActivityCodeLoginBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout headerLayout, @NonNull LinearLayout topBar, @NonNull ImageView backButton, @NonNull LinearLayout inputLayout, @NonNull TextView countryCodeView, @NonNull EditText phoneInput, @NonNull ImageView clearButton, @NonNull View lineView, @NonNull Button codeButton, @NonNull ImageView agreeCheckBox, @NonNull TextView registerText, @NonNull TextView passwordLoginText, @NonNull LinearLayout codeLayout, @NonNull TextView hintText, @NonNull VerificationCodeView codeInput, @NonNull TextView resendText, @NonNull TextView reinputButton) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.topBar = topBar;
    this.backButton = backButton;
    this.inputLayout = inputLayout;
    this.countryCodeView = countryCodeView;
    this.phoneInput = phoneInput;
    this.clearButton = clearButton;
    this.lineView = lineView;
    this.codeButton = codeButton;
    this.agreeCheckBox = agreeCheckBox;
    this.registerText = registerText;
    this.passwordLoginText = passwordLoginText;
    this.codeLayout = codeLayout;
    this.hintText = hintText;
    this.codeInput = codeInput;
    this.resendText = resendText;
    this.reinputButton = reinputButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecLoginActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root's layout_ attributes are not turned into
    // LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecLoginActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true, so the returned view is the
    // layout's own root, which bind needs. Attaching happens below through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.quec_login_activity_code_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecLoginActivityCodeLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks up one view and breaks out on null; the statements after the block
    // run only after a break. For example, if every view is present except resend_text, the first
    // fifteen lookups succeed, reinput_button is never checked, and the throw reports
    // R.id.resend_text.
    missingId: {
      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.country_code_view;
      TextView countryCodeView = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeView == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.code_button;
      Button codeButton = ViewBindings.findChildViewById(rootView, id);
      if (codeButton == null) {
        break missingId;
      }

      id = R.id.agree_check_box;
      ImageView agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.register_text;
      TextView registerText = ViewBindings.findChildViewById(rootView, id);
      if (registerText == null) {
        break missingId;
      }

      id = R.id.password_login_text;
      TextView passwordLoginText = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginText == null) {
        break missingId;
      }

      id = R.id.code_layout;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.code_input;
      VerificationCodeView codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.resend_text;
      TextView resendText = ViewBindings.findChildViewById(rootView, id);
      if (resendText == null) {
        break missingId;
      }

      id = R.id.reinput_button;
      TextView reinputButton = ViewBindings.findChildViewById(rootView, id);
      if (reinputButton == null) {
        break missingId;
      }

      // The root itself is not looked up; it is cast to LinearLayout and stored as rootView for
      // getRoot.
      return new QuecLoginActivityCodeLoginBinding((LinearLayout) rootView, headerLayout, topBar, backButton, inputLayout, countryCodeView, phoneInput, clearButton, lineView, codeButton, agreeCheckBox, registerText, passwordLoginText, codeLayout, hintText, codeInput, resendText, reinputButton);
    }
    // id holds the lookup that failed, so the message names the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that does not match this holder therefore fails here at bind time, not later when a
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
