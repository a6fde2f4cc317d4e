/*
 * Binds the views of the home page's room-picker popup: an add-room button, a close button, a
 * family icon, the room list and a title. inflate builds the tree detached, optionally adds it to
 * the parent and hands it to bind. bind resolves the five children by id in order and either
 * returns a binding with all of them set or throws. A missing view ends the lookup at once, so
 * later ids are not searched.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.family.R;

/** View holder for quec_home_page_select_room_popup: bind fills every field or throws. */
public final class QuecHomePageSelectRoomPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAddRoom;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final ImageView ivFamily;

  @NonNull
  public final RecyclerView rvRooms;

  @NonNull
  public final TextView tvTitle;

  private QuecHomePageSelectRoomPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddRoom, @NonNull TextView btnClose, @NonNull ImageView ivFamily,
      @NonNull RecyclerView rvRooms, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddRoom = btnAddRoom;
    this.btnClose = btnClose;
    this.ivFamily = ivFamily;
    this.rvRooms = rvRooms;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecHomePageSelectRoomPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecHomePageSelectRoomPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because inflating straight into the parent would return the parent;
    // adding root afterwards keeps bind working on the layout's own root.
    View root = inflater.inflate(R.layout.quec_home_page_select_room_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecHomePageSelectRoomPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup jumps past the constructor call to the throw, with id naming the view that
    // failed. If btn_close is absent, id = R.id.btn_close and tv_title is never looked up.
    missingId: {
      id = R.id.btn_add_room;
      TextView btnAddRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnAddRoom == null) {
        break missingId;
      }

      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_family;
      ImageView ivFamily = ViewBindings.findChildViewById(rootView, id);
      if (ivFamily == null) {
        break missingId;
      }

      id = R.id.rv_rooms;
      RecyclerView rvRooms = ViewBindings.findChildViewById(rootView, id);
      if (rvRooms == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type fails here with
      // a ClassCastException, not the missing-view message.
      return new QuecHomePageSelectRoomPopupBinding((LinearLayout) rootView, btnAddRoom, btnClose,
          ivFamily, rvRooms, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
