/*
 * Holds typed references to the root and eight child views of the password-login layout: account
 * and password EditTexts, a Button, an ImageView named agreeCheckBox, and TextViews for register,
 * forgotten password and code login. bind looks them up by id in a fixed order and builds the
 * holder only when all are found. The inflate overloads inflate the layout and then delegate to
 * bind.
 */
package com.galrenex.business.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.login.R;

/** View holder for quec_login_activity_login. */
public final class QuecLoginActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; not public, so callers reach the root only through the ViewBinding
   * interface method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final EditText accountInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView agreeCheckBox;

  @NonNull
  public final TextView registerText;

  @NonNull
  public final TextView forgetPasswordText;

  @NonNull
  public final TextView codeLoginText;

  /**
   * Private, and called only from bind after every lookup has returned non-null.
   */
  private QuecLoginActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull EditText accountInput, @NonNull EditText passwordInput, @NonNull Button loginButton, @NonNull ImageView agreeCheckBox, @NonNull TextView registerText, @NonNull TextView forgetPasswordText, @NonNull TextView codeLoginText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.accountInput = accountInput;
    this.passwordInput = passwordInput;
    this.loginButton = loginButton;
    this.agreeCheckBox = agreeCheckBox;
    this.registerText = registerText;
    this.forgetPasswordText = forgetPasswordText;
    this.codeLoginText = codeLoginText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecLoginActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecLoginActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root rather than the parent.
    // With attachToParent true the root is then added, which needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.quec_login_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecLoginActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still set to that view's id. For
    // example, if back_button and account_input are found but password_input is not, id equals
    // R.id.password_input at the throw.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.account_input;
      EditText accountInput = ViewBindings.findChildViewById(rootView, id);
      if (accountInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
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

      id = R.id.forget_password_text;
      TextView forgetPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordText == null) {
        break missingId;
      }

      id = R.id.code_login_text;
      TextView codeLoginText = ViewBindings.findChildViewById(rootView, id);
      if (codeLoginText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new QuecLoginActivityLoginBinding((LinearLayout) rootView, backButton, accountInput, passwordInput, loginButton, agreeCheckBox, registerText, forgetPasswordText, codeLoginText);
    }
    // getResourceName converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
