/*
 * Holds the views of a layout with a close image, a title, a RecyclerView list, and cancel and
 * confirm text views under a LinearLayout root. inflate hands the inflated root to bind, which
 * looks the five children up by id in a fixed order. bind builds the holder only when all five are
 * present; otherwise it throws a NullPointerException naming the first id not found.
 */
package com.galrenex.business.device.list.databinding;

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
import com.galrenex.business.device.list.R;

/** View holder for quec_device_list_quick_enum_pop: bind fills every field or throws. */
public final class QuecDeviceListQuickEnumPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView enumList;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  private QuecDeviceListQuickEnumPopBinding(@NonNull LinearLayout rootView, @NonNull ImageView close, @NonNull TextView title, @NonNull RecyclerView enumList, @NonNull TextView cancel, @NonNull TextView confirm) {
    this.rootView = rootView;
    this.close = close;
    this.title = title;
    this.enumList = enumList;
    this.cancel = cancel;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListQuickEnumPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListQuickEnumPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens by hand below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.quec_device_list_quick_enum_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListQuickEnumPopBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, with id left set to
    // the id just tried; only a full set of five views reaches the return.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.enum_list;
      RecyclerView enumList = ViewBindings.findChildViewById(rootView, id);
      if (enumList == null) {
        break missingId;
      }
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }
      // The root itself is cast, so a root that is not a LinearLayout throws ClassCastException
      // even when all five children are found.
      return new QuecDeviceListQuickEnumPopBinding((LinearLayout) rootView, close, title, enumList, cancel, confirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
