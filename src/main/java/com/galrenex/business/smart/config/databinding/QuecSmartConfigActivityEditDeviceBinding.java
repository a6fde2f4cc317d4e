/*
 * Gives the device edit screen direct fields for its title bar, its list and its save button.
 * inflate creates the tree from the edit layout, then bind finds the three children in order. bind
 * returns a holder, or throws NullPointerException naming the first id not found. Nothing is kept
 * beyond the final fields set in the private constructor.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.smart.config.R;

/**
 * View holder for quec_smart_config_activity_edit_device.
 */
public final class QuecSmartConfigActivityEditDeviceBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot, which is the same view bind was called with.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView saveButton;

  private QuecSmartConfigActivityEditDeviceBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull RecyclerView recyclerView, @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigActivityEditDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the layout attributes on the XML root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivityEditDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root, which bind
    // expects.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_edit_device, parent, false);
    // Attaching by hand requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigActivityEditDeviceBinding bind(@NonNull View rootView) {
    int id;
    // If any of the three lookups returns null, control leaves the block with id set to that
    // lookup's id.
    missingId: {
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the passed view is not a LinearLayout.
      return new QuecSmartConfigActivityEditDeviceBinding((LinearLayout) rootView, titleBar, recyclerView, saveButton);
    }
    // Turns the numeric id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
