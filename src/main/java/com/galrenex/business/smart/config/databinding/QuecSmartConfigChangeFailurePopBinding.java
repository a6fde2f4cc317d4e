/*
 * Wraps the change failure pop layout, giving callers its tvSure and tvFailureMessage texts
 * alongside the LinearLayout root. The inflate methods build the layout and pass its root to bind.
 * bind finds both children and throws NullPointerException with the resource name of any id that
 * is missing.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.smart.config.R;

/**
 * View holder for quec_smart_config_change_failure_pop.
 */
public final class QuecSmartConfigChangeFailurePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, so if both views are missing the error names tvSure.
   */
  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvFailureMessage;

  private QuecSmartConfigChangeFailurePopBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSure, @NonNull TextView tvFailureMessage) {
    this.rootView = rootView;
    this.tvSure = tvSure;
    this.tvFailureMessage = tvFailureMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigChangeFailurePopBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller attaches or shows the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigChangeFailurePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params, and attachToRoot false keeps the returned view
    // as the pop root.
    View root = inflater.inflate(R.layout.quec_smart_config_change_failure_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigChangeFailurePopBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id set to the id not found.
    missingId: {
      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tvFailureMessage;
      TextView tvFailureMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFailureMessage == null) {
        break missingId;
      }

      // Both views are present. The root cast requires a LinearLayout.
      return new QuecSmartConfigChangeFailurePopBinding((LinearLayout) rootView, tvSure, tvFailureMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
