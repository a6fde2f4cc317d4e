/*
 * Binds the profile edit layout: the title bar, the round head image, the nickname label and
 * editor, and the save button. inflate builds the tree from
 * quec_personal_center_activity_person_info and passes it to bind. bind finds each view by id
 * below the root and stores it. If any view is missing it throws an exception rather than
 * returning a partial holder. The root view must be a LinearLayout.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.custom_view.CircleImage;

/** View holder for quec_personal_center_activity_person_info. bind either fills every field or throws, so no public field is ever null. */
public final class QuecPersonalCenterActivityPersonInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final CircleImage headImage;

  @NonNull
  public final TextView nickNameText;

  @NonNull
  public final EditText nickNameEdit;

  @NonNull
  public final Button saveButton;

  private QuecPersonalCenterActivityPersonInfoBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull CircleImage headImage, @NonNull TextView nickNameText, @NonNull EditText nickNameEdit, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.headImage = headImage;
    this.nickNameText = nickNameText;
    this.nickNameEdit = nickNameEdit;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecPersonalCenterActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are not applied, because there is no container
    // to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecPersonalCenterActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quec_personal_center_activity_person_info, parent, false);
    // The view is added here rather than by the inflater, so inflate always gets the unattached
    // root back. parent must not be null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecPersonalCenterActivityPersonInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleBar;
      // ViewBindings.findChildViewById searches the root's children and their subtrees, not the
      // root itself.
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.head_image;
      CircleImage headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.nick_name_text;
      TextView nickNameText = ViewBindings.findChildViewById(rootView, id);
      if (nickNameText == null) {
        break missingId;
      }

      id = R.id.nick_name_edit;
      EditText nickNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nickNameEdit == null) {
        break missingId;
      }

      id = R.id.save_button;
      // This is the last lookup. The ids are checked in field order, so when several views are
      // missing only the first one is reported.
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, for example
      // when bind is called on a view from another layout.
      return new QuecPersonalCenterActivityPersonInfoBinding((LinearLayout) rootView, titleBar, headImage, nickNameText, nickNameEdit, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
