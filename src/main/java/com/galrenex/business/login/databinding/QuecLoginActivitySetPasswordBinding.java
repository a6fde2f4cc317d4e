/*
 * Binds the set-password layout: a back button, title text, password field and confirm button
 * under a LinearLayout root. inflate produces the view tree and always passes it to bind, which
 * looks up the four ids in order. The binding is built only when all four are found. The first
 * absent id ends the lookup and is reported by its resource name in a NullPointerException.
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

/** View holder for quec_login_activity_set_password. */
public final class QuecLoginActivitySetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button confirmButton;

  private QuecLoginActivitySetPasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull EditText passwordInput, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.passwordInput = passwordInput;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecLoginActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecLoginActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so parent only supplies layout params. Attaching separately keeps
    // the inflated root, not the parent, as the value passed to bind.
    View root = inflater.inflate(R.layout.quec_login_activity_set_password, parent, false);
    // Attaching requires a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecLoginActivitySetPasswordBinding bind(@NonNull View rootView) {
    // Holds whichever id was tried last, which is the missing one when the block is left by break.
    int id;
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

      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root is cast to LinearLayout, so a root
      // of another type throws ClassCastException here.
      return new QuecLoginActivitySetPasswordBinding((LinearLayout) rootView, backButton, titleText, passwordInput, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
