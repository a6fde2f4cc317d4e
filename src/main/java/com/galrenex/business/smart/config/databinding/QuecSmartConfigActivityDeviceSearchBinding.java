/*
 * Gives the device search screen typed handles on its views: a title bar, an image, two texts, a
 * list and two text buttons. Both inflate overloads build the tree from the search layout and pass
 * its root to bind, which can also be called directly on an existing tree. bind resolves the seven
 * children in declaration order and stops at the first that is absent, reporting its resource
 * name. Otherwise it builds a holder with final fields through the private constructor.
 */
package com.galrenex.business.smart.config.databinding;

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
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.smart.config.R;

/**
 * View holder for quec_smart_config_activity_device_search.
 */
public final class QuecSmartConfigActivityDeviceSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot. The field is typed LinearLayout, so bind requires the layout root to be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar backButton;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final TextView statusText;

  /**
   * bind assigns the view found under R.id.tipLayout to a TextView, so it must be a TextView or a
   * subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final TextView tipLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView pairButton;

  @NonNull
  public final TextView addButton;

  /**
   * Only bind calls this, after confirming each view exists.
   */
  private QuecSmartConfigActivityDeviceSearchBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar backButton,
      @NonNull ImageView loadingIcon, @NonNull TextView statusText, @NonNull TextView tipLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView pairButton, @NonNull TextView addButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.loadingIcon = loadingIcon;
    this.statusText = statusText;
    this.tipLayout = tipLayout;
    this.recyclerView = recyclerView;
    this.pairButton = pairButton;
    this.addButton = addButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is left false so the returned view is the layout root itself. Attachment, if
    // asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_device_search, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup so it always names the lookup that just ran, and a
    // break carries that id to the error path.
    missingId: {
      id = R.id.backButton;
      // findChildViewById returns null when no view below rootView has the id. The result is cast
      // to the declared type on assignment.
      QuecTitleBar backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.loadingIcon;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      TextView tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pairButton;
      TextView pairButton = ViewBindings.findChildViewById(rootView, id);
      if (pairButton == null) {
        break missingId;
      }

      id = R.id.addButton;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // All seven views were found. The cast of the root happens here.
      return new QuecSmartConfigActivityDeviceSearchBinding((LinearLayout) rootView, backButton, loadingIcon,
          statusText, tipLayout, recyclerView, pairButton, addButton);
    }
    // Example: if the layout lacks pairButton, the first five lookups pass, the sixth breaks with
    // id equal to R.id.pairButton, and the message ends in :id/pairButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
