/*
 * Holds typed references to the register layout: the root, sixteen looked-up child views, and
 * rootLayout. The child views include an account EditText with a country TextView and a clear
 * icon, a next Button, and a code group with a VerificationCodeView and two TextViews. bind checks
 * each required id in a fixed order and returns a holder only when all are present; both inflate
 * overloads inflate the layout and hand its root to bind. rootLayout and rootView refer to the
 * same object, so either one gives the root.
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

/** View holder for quec_login_activity_register. */
public final class QuecLoginActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here titleBar is a LinearLayout, not a QuecTitleBar as in the bind-email-phone holder. The
   * type must match the layout, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final LinearLayout accountGroup;

  @NonNull
  public final LinearLayout countryLayout;

  @NonNull
  public final TextView countryText;

  @NonNull
  public final EditText accountInput;

  @NonNull
  public final ImageView clearButton;

  /**
   * A plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View accountLine;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView agreeCheckBox;

  @NonNull
  public final LinearLayout codeGroup;

  @NonNull
  public final TextView codeHintText;

  /**
   * The custom code entry; its finish listener receives the full six-digit code.
   */
  @NonNull
  public final VerificationCodeView codeInputView;

  @NonNull
  public final TextView resendView;

  @NonNull
  public final TextView editAccountButton;

  /**
   * Not a separate child: bind fills it with the root view, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Private; bind is the only caller, and it passes the root twice, as rootView and as rootLayout.
   */
  private QuecLoginActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleBar, @NonNull ImageView backButton, @NonNull TextView tipView, @NonNull LinearLayout accountGroup, @NonNull LinearLayout countryLayout, @NonNull TextView countryText, @NonNull EditText accountInput, @NonNull ImageView clearButton, @NonNull View accountLine, @NonNull Button nextButton, @NonNull ImageView agreeCheckBox, @NonNull LinearLayout codeGroup, @NonNull TextView codeHintText, @NonNull VerificationCodeView codeInputView, @NonNull TextView resendView, @NonNull TextView editAccountButton, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.backButton = backButton;
    this.tipView = tipView;
    this.accountGroup = accountGroup;
    this.countryLayout = countryLayout;
    this.countryText = countryText;
    this.accountInput = accountInput;
    this.clearButton = clearButton;
    this.accountLine = accountLine;
    this.nextButton = nextButton;
    this.agreeCheckBox = agreeCheckBox;
    this.codeGroup = codeGroup;
    this.codeHintText = codeHintText;
    this.codeInputView = codeInputView;
    this.resendView = resendView;
    this.editAccountButton = editAccountButton;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecLoginActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated on its own and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecLoginActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout's root, which bind needs. With
    // attachToParent true, addView is then called, which requires a non-null parent.
    View root = inflater.inflate(R.layout.quec_login_activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecLoginActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // The sixteen lookups run in this order, each setting id first, so a break leaves id naming
    // the view that failed. For example, with every view present except code_group, lookups one to
    // eleven succeed, code_hint_text and the views after it are never checked, and id is
    // R.id.code_group at the throw.
    missingId: {
      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tip_view;
      TextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.account_group;
      LinearLayout accountGroup = ViewBindings.findChildViewById(rootView, id);
      if (accountGroup == null) {
        break missingId;
      }

      id = R.id.country_layout;
      LinearLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.country_text;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.account_input;
      EditText accountInput = ViewBindings.findChildViewById(rootView, id);
      if (accountInput == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.account_line;
      View accountLine = ViewBindings.findChildViewById(rootView, id);
      if (accountLine == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.agree_check_box;
      ImageView agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.code_group;
      LinearLayout codeGroup = ViewBindings.findChildViewById(rootView, id);
      if (codeGroup == null) {
        break missingId;
      }

      id = R.id.code_hint_text;
      TextView codeHintText = ViewBindings.findChildViewById(rootView, id);
      if (codeHintText == null) {
        break missingId;
      }

      id = R.id.code_input_view;
      VerificationCodeView codeInputView = ViewBindings.findChildViewById(rootView, id);
      if (codeInputView == null) {
        break missingId;
      }

      id = R.id.resend_view;
      TextView resendView = ViewBindings.findChildViewById(rootView, id);
      if (resendView == null) {
        break missingId;
      }

      id = R.id.edit_account_button;
      TextView editAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (editAccountButton == null) {
        break missingId;
      }

      // The root itself needs no id lookup, so rootLayout can never be the missing view. The cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new QuecLoginActivityRegisterBinding((LinearLayout) rootView, titleBar, backButton, tipView, accountGroup, countryLayout, countryText, accountInput, clearButton, accountLine, nextButton, agreeCheckBox, codeGroup, codeHintText, codeInputView, resendView, editAccountButton, rootLayout);
    }
    // Runs only after a break. The message carries the resource name of the first missing view;
    // views missing after it are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown as NullPointerException, separate from the ClassCastException
    // raised by a wrong view or root type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
