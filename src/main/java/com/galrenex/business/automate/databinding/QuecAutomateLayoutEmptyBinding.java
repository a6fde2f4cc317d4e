/*
 * Holds typed references to the automation list's empty-state layout: an image, a message, a
 * go-create text and the root. bind looks up the three children in order and either builds the
 * binding or throws, naming the first missing id. QuecAutomateFragmentBinding calls bind on the
 * view it finds under empty_layout.
 */
package com.galrenex.business.automate.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.automate.R;

/** View holder for quec_automate_layout_empty, the automation list's empty view. */
public final class QuecAutomateLayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView goCreate;

  private QuecAutomateLayoutEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyImage,
      @NonNull TextView emptyText, @NonNull TextView goCreate) {
    this.rootView = rootView;
    // emptyContainer and rootView are the same LinearLayout object, so a change made through
    // either field is seen through both.
    this.emptyContainer = rootView;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.goCreate = goCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecAutomateLayoutEmptyBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id, so a failure names the missing view; for example, a layout
    // without empty_text fails naming empty_text, and go_create is never searched.
    int id = R.id.empty_image;
    ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
    if (emptyImage != null) {
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText != null) {
        id = R.id.go_create;
        TextView goCreate = ViewBindings.findChildViewById(rootView, id);
        if (goCreate != null) {
          // The root must be a LinearLayout, or this cast throws ClassCastException.
          return new QuecAutomateLayoutEmptyBinding((LinearLayout) rootView, emptyImage, emptyText, goCreate);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
