/*
 * Binds the unbind-phone-or-email layout. It holds a custom title bar, the account row with its
 * send-code button, and the code-entry group with hint, code input and resend text. inflate
 * creates the view tree and passes it to bind, which checks the nine child ids one by one and only
 * then builds the binding. Fields are final, so a binding always reflects the tree it was built
 * from. The first id not found is turned into its resource name and thrown in a
 * NullPointerException, so a renamed or deleted id fails when the screen opens.
 */
package com.galrenex.business.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.login.R;
import com.galrenex.business.login.custom.VerificationCodeView;

/** View holder for quec_login_activity_unbind_email_phone. */
public final class QuecLoginActivityUnbindEmailPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final Button sendCodeButton;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final TextView codeSentHint;

  @NonNull
  public final VerificationCodeView verificationCodeView;

  /**
   * Looked up as a TextView, so the layout view with this id must be a TextView or a subclass of
   * it. findChildViewById's result is cast to the declared type on assignment.
   */
  @NonNull
  public final TextView resendButton;

  private QuecLoginActivityUnbindEmailPhoneBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull TextView titleText, @NonNull LinearLayout inputLayout, @NonNull TextView accountText, @NonNull Button sendCodeButton, @NonNull LinearLayout codeLayout, @NonNull TextView codeSentHint, @NonNull VerificationCodeView verificationCodeView, @NonNull TextView resendButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.inputLayout = inputLayout;
    this.accountText = accountText;
    this.sendCodeButton = sendCodeButton;
    this.codeLayout = codeLayout;
    this.codeSentHint = codeSentHint;
    this.verificationCodeView = verificationCodeView;
    this.resendButton = resendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecLoginActivityUnbindEmailPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecLoginActivityUnbindEmailPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the call returns the inflated root
    // itself. addView below then does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_login_activity_unbind_email_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecLoginActivityUnbindEmailPhoneBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.title_bar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.account_text;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.send_code_button;
      Button sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.code_layout;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.code_sent_hint;
      TextView codeSentHint = ViewBindings.findChildViewById(rootView, id);
      if (codeSentHint == null) {
        break missingId;
      }

      id = R.id.verification_code_view;
      VerificationCodeView verificationCodeView = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeView == null) {
        break missingId;
      }

      id = R.id.resend_button;
      TextView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      // Casts the root; a root that is not a LinearLayout throws ClassCastException rather than
      // the missing-view error.
      return new QuecLoginActivityUnbindEmailPhoneBinding((LinearLayout) rootView, titleBar, titleText, inputLayout, accountText, sendCodeButton, codeLayout, codeSentHint, verificationCodeView, resendButton);
    }
    // Turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
