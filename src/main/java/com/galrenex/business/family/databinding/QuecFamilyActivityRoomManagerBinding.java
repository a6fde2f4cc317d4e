/*
 * Binds a room management layout with a title bar, the roomRecycler list and an addRoomButton.
 * Both inflate overloads end in bind, which checks that each view exists before any instance is
 * built.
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
 * View holder for quec_family_activity_room_manager. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecFamilyActivityRoomManagerBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and returned by getRoot with the LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final RecyclerView roomRecycler;

  @NonNull
  public final TextView addRoomButton;

  private QuecFamilyActivityRoomManagerBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull RecyclerView roomRecycler, @NonNull TextView addRoomButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.roomRecycler = roomRecycler;
    this.addRoomButton = addRoomButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyActivityRoomManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyActivityRoomManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned View is this layout's root, not parent;
    // attaching happens in the next step, and only when asked.
    View root = inflater.inflate(R.layout.quec_family_activity_room_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyActivityRoomManagerBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the code after the block names whichever view was absent.
    // With all three present, the method returns inside the block.
    int id;
    missingId: {
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.roomRecycler;
      // Only finds the RecyclerView; no adapter or layout manager is set here.
      RecyclerView roomRecycler = ViewBindings.findChildViewById(rootView, id);
      if (roomRecycler == null) {
        break missingId;
      }

      id = R.id.addRoomButton;
      TextView addRoomButton = ViewBindings.findChildViewById(rootView, id);
      if (addRoomButton == null) {
        break missingId;
      }

      return new QuecFamilyActivityRoomManagerBinding((LinearLayout) rootView, titleBar, roomRecycler, addRoomButton);
    }
    // getResourceName throws Resources.NotFoundException instead if rootView's resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
