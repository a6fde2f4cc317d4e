/*
 * Exposes an add-family form as seven typed views: titleBar, nameEdit, roomsRecycler,
 * addRoomButton, locationButton, locationText and saveButton. inflate produces the tree, and bind
 * looks up all seven in that order, failing on the first one absent.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * View holder for quec_family_add_family. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecFamilyAddFamilyBinding implements ViewBinding {
  /**
   * Root of the form, a LinearLayout; getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final RecyclerView roomsRecycler;

  @NonNull
  public final TextView addRoomButton;

  @NonNull
  public final TextView locationButton;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView saveButton;

  /**
   * Private and reached only from bind, so every instance holds seven views that were found.
   */
  private QuecFamilyAddFamilyBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull EditText nameEdit, @NonNull RecyclerView roomsRecycler, @NonNull TextView addRoomButton, @NonNull TextView locationButton, @NonNull TextView locationText, @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.nameEdit = nameEdit;
    this.roomsRecycler = roomsRecycler;
    this.addRoomButton = addRoomButton;
    this.locationButton = locationButton;
    this.locationText = locationText;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyAddFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller is responsible for placing getRoot in the view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyAddFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters here; attaching is separate so the
    // returned View is always the layout root.
    View root = inflater.inflate(R.layout.quec_family_add_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyAddFamilyBinding bind(@NonNull View rootView) {
    // id follows the lookups so a break reports the right view. If only saveButton is missing, the
    // first six lookups succeed and the message names saveButton.
    int id;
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

      id = R.id.roomsRecycler;
      RecyclerView roomsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (roomsRecycler == null) {
        break missingId;
      }

      // addRoomButton and locationButton are TextViews; an id match that is not a TextView fails
      // this assignment with ClassCastException.
      id = R.id.addRoomButton;
      TextView addRoomButton = ViewBindings.findChildViewById(rootView, id);
      if (addRoomButton == null) {
        break missingId;
      }

      id = R.id.locationButton;
      TextView locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // All seven are non-null here, matching the @NonNull fields.
      return new QuecFamilyAddFamilyBinding((LinearLayout) rootView, titleBar, nameEdit, roomsRecycler, addRoomButton, locationButton, locationText, saveButton);
    }
    // Builds the name for the message, for example package:id/nameEdit when the name field is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
