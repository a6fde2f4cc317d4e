/*
 * Holds typed references to a popup's bottom row, a confirm text and a cancel text under a
 * LinearLayout root. bind runs its lookups in a labeled block. A failed lookup breaks out with id
 * still holding the id it was searching for, and the code after the block turns that id into the
 * exception message. QuecAutomatePopNumberBinding binds its layout_bottom child through this
 * class.
 */
package com.galrenex.business.automate.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.automate.R;

/**
 * View holder for quec_automate_layout_pop_bottom (a popup's confirm and cancel row). bind either fills every field or throws.
 */
public final class QuecAutomateLayoutPopBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCancel;

  private QuecAutomateLayoutPopBottomBinding(@NonNull LinearLayout rootView, @NonNull TextView tvConfirm,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecAutomateLayoutPopBottomBinding bind(@NonNull View rootView) {
    int id;
    // Code after this block runs only when a lookup fails, because the success path returns from
    // inside it; break skips the lookups that remain.
    missingId: {
      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new QuecAutomateLayoutPopBottomBinding((LinearLayout) rootView, tvConfirm, tvCancel);
    }
    // The message carries the full resource name of the missing view; for example, a row with
    // tv_confirm but no tv_cancel fails naming the tv_cancel id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
