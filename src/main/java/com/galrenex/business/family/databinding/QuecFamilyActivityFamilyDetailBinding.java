/*
 * Holds the views of the family detail layout under a LinearLayout root: a title bar, family name
 * and location TextViews, a room manage TextView, a member RecyclerView, and add member and delete
 * TextViews. inflate builds the tree and passes its root to bind. bind looks up the seven children
 * in field order and stops at the first absent one, throwing a NullPointerException with its id
 * name. The holder is built through the private constructor only when every lookup succeeded.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.family.R;

/**
 * View holder for quec_family_activity_family_detail. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecFamilyActivityFamilyDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final TextView familyNameText;

  @NonNull
  public final TextView locationText;

  /**
   * roomManageButton, addMemberButton and deleteButton are TextViews, not Buttons. Their click
   * handling is set on them as plain views.
   */
  @NonNull
  public final TextView roomManageButton;

  @NonNull
  public final RecyclerView memberRecycler;

  @NonNull
  public final TextView addMemberButton;

  @NonNull
  public final TextView deleteButton;

  /**
   * Only bind calls this, after every argument passed its null check. It stores the references
   * without checks of its own.
   */
  private QuecFamilyActivityFamilyDetailBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull TextView familyNameText, @NonNull TextView locationText, @NonNull TextView roomManageButton, @NonNull RecyclerView memberRecycler, @NonNull TextView addMemberButton, @NonNull TextView deleteButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.familyNameText = familyNameText;
    this.locationText = locationText;
    this.roomManageButton = roomManageButton;
    this.memberRecycler = memberRecycler;
    this.addMemberButton = addMemberButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyActivityFamilyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyActivityFamilyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws. Inflation itself always
    // uses attachToRoot false so that the layout root is what gets bound.
    View root = inflater.inflate(R.layout.quec_family_activity_family_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyActivityFamilyDetailBinding bind(@NonNull View rootView) {
    // id holds the id under lookup, so after a break it identifies the missing view for the
    // message.
    int id;
    missingId: {
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.familyNameText;
      TextView familyNameText = ViewBindings.findChildViewById(rootView, id);
      if (familyNameText == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.roomManageButton;
      TextView roomManageButton = ViewBindings.findChildViewById(rootView, id);
      if (roomManageButton == null) {
        break missingId;
      }

      // memberRecycler is found like any other child. If it is absent, neither addMemberButton nor
      // deleteButton is looked up, since the break leaves the block at once.
      id = R.id.memberRecycler;
      RecyclerView memberRecycler = ViewBindings.findChildViewById(rootView, id);
      if (memberRecycler == null) {
        break missingId;
      }

      id = R.id.addMemberButton;
      TextView addMemberButton = ViewBindings.findChildViewById(rootView, id);
      if (addMemberButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast throws a ClassCastException if the
      // layout root is not a LinearLayout.
      return new QuecFamilyActivityFamilyDetailBinding((LinearLayout) rootView, titleBar, familyNameText, locationText, roomManageButton, memberRecycler, addMemberButton, deleteButton);
    }
    // For example, a layout without familyNameText fails here with that id's resource name, even
    // if later views such as deleteButton are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
