/*
 * Binds the account share layout: a title bar, an input EditText and a submit TextView under a
 * LinearLayout root. inflate builds the view tree and hands its root to bind. bind finds each
 * child by id in field order and builds the holder only when all three exist. If one is absent, it
 * throws a NullPointerException that names the first missing id.
 */
package com.galrenex.business.device.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.LinearLayout;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.device.share.R;

/** View holder for quec_device_share_activity_account_share. bind either fills every field or throws. */
public final class QuecDeviceShareActivityAccountShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView submitButton;

  private QuecDeviceShareActivityAccountShareBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull EditText inputEdit, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.inputEdit = inputEdit;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceShareActivityAccountShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceShareActivityAccountShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so it can build layout params from it, but attachToRoot stays
    // false. This way the returned view is the layout root itself and the attach is done by hand
    // below.
    View root = inflater.inflate(R.layout.quec_device_share_activity_account_share, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException.
      // Callers that attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceShareActivityAccountShareBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up. After a break it names the view that was
    // absent, e.g. R.id.input_edit when the title bar is found but the input field is not.
    int id;
    missingId: {
      id = R.id.title_bar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new QuecDeviceShareActivityAccountShareBinding((LinearLayout) rootView, titleBar, inputEdit, submitButton);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
