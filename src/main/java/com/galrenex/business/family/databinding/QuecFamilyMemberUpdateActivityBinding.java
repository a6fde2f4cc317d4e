/*
 * Binds ten children of the member update layout: a title bar and an avatar; name and role rows,
 * each with a text and an arrow; a phone text; and a remove button. The two inflate overloads and
 * direct calls to bind share one path. That path runs ten ID lookups in a fixed order, casts the
 * root to LinearLayout, then calls the private constructor. Each field is final and refers to a
 * view inside the tree returned by getRoot.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.family.R;

/**
 * View holder for quec_family_member_update_activity. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecFamilyMemberUpdateActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  /**
   * Each field points into rootView's tree, so holding the binding keeps the whole view tree
   * reachable.
   */
  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView nameArrow;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final LinearLayout roleLayout;

  @NonNull
  public final TextView roleText;

  @NonNull
  public final ImageView roleArrow;

  @NonNull
  public final TextView removeButton;

  private QuecFamilyMemberUpdateActivityBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull ImageView avatarView, @NonNull LinearLayout nameLayout, @NonNull TextView nameText, @NonNull ImageView nameArrow, @NonNull TextView phoneText, @NonNull LinearLayout roleLayout, @NonNull TextView roleText, @NonNull ImageView roleArrow, @NonNull TextView removeButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.avatarView = avatarView;
    this.nameLayout = nameLayout;
    this.nameText = nameText;
    this.nameArrow = nameArrow;
    this.phoneText = phoneText;
    this.roleLayout = roleLayout;
    this.roleText = roleText;
    this.roleArrow = roleArrow;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyMemberUpdateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyMemberUpdateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attachment, when requested, happens below through
    // addView, so the returned binding is always rooted at the inflated view.
    View root = inflater.inflate(R.layout.quec_family_member_update_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyMemberUpdateActivityBinding bind(@NonNull View rootView) {
    // Updated before each lookup; its value at the break is the ID reported as missing.
    int id;
    missingId: {
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.avatarView;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.nameArrow;
      ImageView nameArrow = ViewBindings.findChildViewById(rootView, id);
      if (nameArrow == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.roleLayout;
      LinearLayout roleLayout = ViewBindings.findChildViewById(rootView, id);
      if (roleLayout == null) {
        break missingId;
      }

      id = R.id.roleText;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.roleArrow;
      ImageView roleArrow = ViewBindings.findChildViewById(rootView, id);
      if (roleArrow == null) {
        break missingId;
      }

      id = R.id.removeButton;
      TextView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // All ten lookups have succeeded at this point, but the root cast can still fail if the
      // layout's top-level view is not a LinearLayout.
      return new QuecFamilyMemberUpdateActivityBinding((LinearLayout) rootView, titleBar, avatarView, nameLayout, nameText, nameArrow, phoneText, roleLayout, roleText, roleArrow, removeButton);
    }
    // Example: with removeButton missing, the nine earlier views are found and then discarded, and
    // the message names removeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
