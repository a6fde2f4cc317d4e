/*
 * Binds the retrieve-password layout to typed fields. Both inflate overloads end in bind, which
 * looks up each required child view by id and passes them all to the private constructor, so
 * callers use fields instead of repeated findViewById calls. bind is the only place the view tree
 * is checked. If a layout edit removes or renames one of these ids, bind throws the first time the
 * screen is built. The root must be a LinearLayout, and every field is final once the binding
 * exists.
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
import com.galrenex.business.login.custom.VerificationCodeView;

/** View holder for quec_login_activity_retrieve_password. */
public final class QuecLoginActivityRetrievePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final TextView registerText;

  @NonNull
  public final EditText accountInput;

  @NonNull
  public final View inputContainer;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout codeSentLayout;

  @NonNull
  public final ImageView closeSentButton;

  @NonNull
  public final TextView sentTipText;

  @NonNull
  public final VerificationCodeView codeInput;

  @NonNull
  public final TextView resendText;

  /**
   * Holds the same object as rootView, cast again in bind, so it is the root layout itself and not
   * a separate child.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private QuecLoginActivityRetrievePasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull LinearLayout inputLayout, @NonNull TextView registerText, @NonNull EditText accountInput, @NonNull View inputContainer, @NonNull Button nextButton, @NonNull LinearLayout codeSentLayout, @NonNull ImageView closeSentButton, @NonNull TextView sentTipText, @NonNull VerificationCodeView codeInput, @NonNull TextView resendText, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.inputLayout = inputLayout;
    this.registerText = registerText;
    this.accountInput = accountInput;
    this.inputContainer = inputContainer;
    this.nextButton = nextButton;
    this.codeSentLayout = codeSentLayout;
    this.closeSentButton = closeSentButton;
    this.sentTipText = sentTipText;
    this.codeInput = codeInput;
    this.resendText = resendText;
    this.rootLayout = rootLayout;
  }

  /**
   * Returns the view the caller puts on screen. Every other bound field is a descendant of it,
   * except rootLayout, which is the same view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecLoginActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecLoginActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attach set to false, so parent can supply layout params.
    // Attaching happens separately below so that bind always receives the inflated root, not the
    // parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.quec_login_activity_retrieve_password, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecLoginActivityRetrievePasswordBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the id of the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labeled block. A successful pass always returns from
    // inside it, so the code after the block runs only when a view is missing.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      id = R.id.register_text;
      TextView registerText = ViewBindings.findChildViewById(rootView, id);
      if (registerText == null) {
        break missingId;
      }

      id = R.id.account_input;
      EditText accountInput = ViewBindings.findChildViewById(rootView, id);
      if (accountInput == null) {
        break missingId;
      }

      id = R.id.input_container;
      View inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.code_sent_layout;
      LinearLayout codeSentLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeSentLayout == null) {
        break missingId;
      }

      id = R.id.close_sent_button;
      ImageView closeSentButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSentButton == null) {
        break missingId;
      }

      id = R.id.sent_tip_text;
      TextView sentTipText = ViewBindings.findChildViewById(rootView, id);
      if (sentTipText == null) {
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

      // This is the same root cast to LinearLayout. A root of another type throws
      // ClassCastException here instead of the missing-view error.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new QuecLoginActivityRetrievePasswordBinding((LinearLayout) rootView, backButton, titleText, inputLayout, registerText, accountInput, inputContainer, nextButton, codeSentLayout, closeSentButton, sentTipText, codeInput, resendText, rootLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // next_button is reported by that name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
