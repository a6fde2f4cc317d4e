/*
 * Holds the cancel and confirm buttons of the bar included by the colour, array and bool popups.
 * Those bindings find the bar's root by button_bar and pass it to bind here. bind checks
 * cancel_button, then confirm_button, and throws a NullPointerException naming the first one
 * absent, so the enclosing popup's bind fails with it.
 */
package com.galrenex.business.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.scene.R;

/**
 * View holder for quec_scene_layout_button_bar. The cancel and confirm buttons under a scene action popup.
 */
public final class QuecSceneLayoutButtonBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  private QuecSceneLayoutButtonBarBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSceneLayoutButtonBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with the parent for its layout params, then added by hand only when
    // asked. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.quec_scene_layout_button_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSceneLayoutButtonBarBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block stands in for early returns: a null lookup breaks out while id still holds
    // the id just tried.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new QuecSceneLayoutButtonBarBinding((LinearLayout) rootView, cancelButton, confirmButton);
    }
    // Turns the failing id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
