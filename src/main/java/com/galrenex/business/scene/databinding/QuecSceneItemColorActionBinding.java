/*
 * Holds the views of the colour picker popup: a close icon, a title, the picker and an included
 * button bar. bind finds the three plain children and the bar's root by id, then binds the bar
 * with its own binding class. Any missing child stops it with a NullPointerException that names
 * the id.
 */
package com.galrenex.business.scene.databinding;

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
import com.galrenex.business.scene.R;
import com.skydoves.colorpickerview.ColorPickerView;

/**
 * View holder for quec_scene_item_color_action. The colour picker.
 */
public final class QuecSceneItemColorActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ColorPickerView colorPickerView;

  /**
   * A nested binding for the included bar, so its cancel and confirm buttons are reached through
   * this field.
   */
  @NonNull
  public final QuecSceneLayoutButtonBarBinding buttonBar;

  private QuecSceneItemColorActionBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView titleText, @NonNull ColorPickerView colorPickerView, @NonNull QuecSceneLayoutButtonBarBinding buttonBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.colorPickerView = colorPickerView;
    this.buttonBar = buttonBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSceneItemColorActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but added only when attachToParent is true.
    // Passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.quec_scene_item_color_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSceneItemColorActionBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break from this block leaves it set to the child
    // that was not found.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.color_picker_view;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.button_bar;
      View buttonBarView = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarView == null) {
        break missingId;
      }
      // The nested bind runs its own lookups. If the bar lacks cancel_button or confirm_button,
      // that call throws and names its own id, not button_bar.
      QuecSceneLayoutButtonBarBinding buttonBar = QuecSceneLayoutButtonBarBinding.bind(buttonBarView);

      return new QuecSceneItemColorActionBinding((LinearLayout) rootView, closeButton, titleText, colorPickerView, buttonBar);
    }
    // Reached only through a break above. It turns the last id tried into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
