/*
 * Gives the input pop typed access to its password field, three images, connect text and title.
 * Callers use inflate to create the pop from its layout, or bind to wrap an existing tree, and
 * each inflate path ends by calling bind. bind checks six ids in a fixed order and throws
 * NullPointerException with the resource name of the first one missing. Otherwise it builds a
 * holder with final fields.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.smart.config.R;

/**
 * View holder for quec_smart_config_input_pop.
 */
public final class QuecSmartConfigInputPopBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPasswordToggle;

  @NonNull
  public final TextView tvConnect;

  /**
   * Looked up last, so it is named in the error only when all five earlier views exist.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind has checked each argument for null.
   */
  private QuecSmartConfigInputPopBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassword, @NonNull ImageView ivClear, @NonNull ImageView ivClose, @NonNull ImageView ivPasswordToggle, @NonNull TextView tvConnect, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.ivClear = ivClear;
    this.ivClose = ivClose;
    this.ivPasswordToggle = ivPasswordToggle;
    this.tvConnect = tvConnect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigInputPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigInputPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root requires attachToRoot false here; the parent only guides layout
    // params.
    View root = inflater.inflate(R.layout.quec_smart_config_input_pop, parent, false);
    // Attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigInputPopBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup under way, so a break from this block reports exactly that view.
    missingId: {
      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPasswordToggle;
      ImageView ivPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordToggle == null) {
        break missingId;
      }

      id = R.id.tvConnect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout is the last point of failure before a holder is returned.
      return new QuecSmartConfigInputPopBinding((LinearLayout) rootView, etPassword, ivClear, ivClose, ivPasswordToggle, tvConnect, tvTitle);
    }
    // Example: with ivClose missing, the lookups for etPassword and ivClear pass, the third
    // breaks, and the message ends in :id/ivClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
