/*
 * Holds the views of the add room layout: a title bar, a name EditText and a save TextView under a
 * LinearLayout root. inflate builds the tree and passes its root to bind. bind resolves the three
 * ids in field order and returns a holder only if all three are found. Otherwise it throws a
 * NullPointerException naming the first absent id.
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
 * View holder for quec_family_activity_add_room. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecFamilyActivityAddRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final TextView saveButton;

  private QuecFamilyActivityAddRoomBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull EditText nameEdit, @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.nameEdit = nameEdit;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyActivityAddRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyActivityAddRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, with attachToRoot false, so the returned view
    // is the layout root. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_family_activity_add_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyActivityAddRoomBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress. After a break it names the view that was absent, e.g.
    // R.id.nameEdit when the title bar exists but the EditText does not.
    int id;
    missingId: {
      // The ids in this layout are camelCase (titleBar), unlike the title_bar used by the share
      // layouts. A layout edit must keep these exact names.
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

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws a ClassCastException if the layout's root
      // element is of any other type.
      return new QuecFamilyActivityAddRoomBinding((LinearLayout) rootView, titleBar, nameEdit, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
