/*
 * Holds typed references to the add-device bar: a ConstraintLayout root with two LinearLayouts, a
 * Guideline and two TextViews. Both inflate overloads build the view tree and pass it to bind.
 * Code that already has the tree, such as the fragment binding with its included bar, calls bind
 * directly. bind looks up each child by id in a fixed order and builds an instance only when every
 * lookup succeeds; otherwise it throws, naming the first id it could not find.
 */
package com.galrenex.business.device.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.device.list.R;

/** View holder for quec_device_list_add_device_bar: bind fills every field or throws. */
public final class QuecDeviceListAddDeviceBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final TextView tipText;

  /**
   * Private, so every instance comes from bind after all five child lookups have returned non-null
   * views.
   */
  private QuecDeviceListAddDeviceBarBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout cardContainer, @NonNull Guideline guideline, @NonNull LinearLayout container, @NonNull TextView addButton, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.guideline = guideline;
    this.container = container;
    this.addButton = addButton;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListAddDeviceBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached, and the layout_ attributes on its root element
    // have no container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListAddDeviceBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent,
    // and the parent, if given, only supplies layout params. Attaching is done by hand below, so
    // attachToParent true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.quec_device_list_add_device_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListAddDeviceBarBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before it searches, so a break leaves id holding the first child that
    // was not found, and the children after it are never looked up.
    missingId: {
      id = R.id.card_container;
      LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.add_button;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }
      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }
      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // view passed to bind is not a ConstraintLayout.
      return new QuecDeviceListAddDeviceBarBinding((ConstraintLayout) rootView, cardContainer, guideline, container, addButton, tipText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a tree lacking
    // tip_text fails with a message ending in id/tip_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
