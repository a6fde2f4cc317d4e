/*
 * Exposes the views of the add-member layout: a title bar, name and contact edit fields, a role
 * row with its text, and a submit button. The one-argument inflate starts with no parent, but
 * every path ends in bind. bind resolves the six IDs in order and builds the holder only when all
 * of them are present. The holder only stores references and never reassigns them.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.family.R;

/**
 * View holder for quec_family_member_add_activity. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecFamilyMemberAddActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById returns a generic type, so the assignment in bind casts implicitly. If the
   * view with this ID is of another class, that cast throws ClassCastException.
   */
  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText contactEdit;

  @NonNull
  public final LinearLayout roleView;

  @NonNull
  public final TextView roleText;

  @NonNull
  public final TextView submitButton;

  private QuecFamilyMemberAddActivityBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull EditText nameEdit, @NonNull EditText contactEdit, @NonNull LinearLayout roleView, @NonNull TextView roleText, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.nameEdit = nameEdit;
    this.contactEdit = contactEdit;
    this.roleView = roleView;
    this.roleText = roleText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root gets no parent-derived LayoutParams and
   * is not attached.
   */
  @NonNull
  public static QuecFamilyMemberAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyMemberAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quec_family_member_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyMemberAddActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path. The return inside
    // the block skips that path when all lookups succeed.
    missingId: {
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.contactEdit;
      EditText contactEdit = ViewBindings.findChildViewById(rootView, id);
      if (contactEdit == null) {
        break missingId;
      }

      id = R.id.roleView;
      LinearLayout roleView = ViewBindings.findChildViewById(rootView, id);
      if (roleView == null) {
        break missingId;
      }

      id = R.id.roleText;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root is cast last, so a missing child is reported before a wrong root type.
      return new QuecFamilyMemberAddActivityBinding((LinearLayout) rootView, titleBar, nameEdit, contactEdit, roleView, roleText, submitButton);
    }
    // Example: if nameEdit is present but contactEdit is not, id is R.id.contactEdit here and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
