/*
 * Binds the selected-device count bar: a LinearLayout root holding a close ImageView and a count
 * TextView. Only the three-argument inflate exists, so callers must state the parent and whether
 * to attach. bind then checks close_view before count_text and builds the holder.
 */
package com.galrenex.business.home.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.home.page.R;

/** View holder for quec_home_page_layout_selected_device_number: bind fills every field or throws. */
public final class QuecHomePageLayoutSelectedDeviceNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final TextView countText;

  private QuecHomePageLayoutSelectedDeviceNumberBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeView, @NonNull TextView countText) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.countText = countText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * To inflate without a container, pass null and false. Passing true with a null parent fails at
   * addView.
   */
  @NonNull
  public static QuecHomePageLayoutSelectedDeviceNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the new root, and the parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.quec_home_page_layout_selected_device_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecHomePageLayoutSelectedDeviceNumberBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id set to that lookup's id.
    missingId: {
      id = R.id.close_view;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // Both children exist; the root must be a LinearLayout for this cast to succeed.
      return new QuecHomePageLayoutSelectedDeviceNumberBinding((LinearLayout) rootView, closeView, countText);
    }
    // With close_view found but count_text missing, id is R.id.count_text and the exception names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
