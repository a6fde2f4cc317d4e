/*
 * Binds the views of the family-picker popup layout so callers reach them as typed fields. Both
 * inflate overloads end in bind. bind looks up the four children by id in a fixed order and builds
 * the binding only when every one is found. The first missing id is turned into its resource name
 * and thrown in a NullPointerException. The root view is cast to LinearLayout, so the layout's
 * root has to be one.
 */
package com.galrenex.business.family.databinding;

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

import com.galrenex.business.family.R;

/** View holder for quec_famliy_select_family_popup: bind fills every field or throws. */
public final class QuecFamliySelectFamilyPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivFamily;

  @NonNull
  public final RecyclerView rvFamily;

  @NonNull
  public final TextView tvLabel;

  private QuecFamliySelectFamilyPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm, @NonNull ImageView ivFamily, @NonNull RecyclerView rvFamily,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivFamily = ivFamily;
    this.rvFamily = rvFamily;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamliySelectFamilyPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamliySelectFamilyPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root by hand keeps the inflated view, not the parent, as the
    // value handed to bind, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.quec_famliy_select_family_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamliySelectFamilyPopupBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block with id still set to the id that failed. For
    // example, a layout without rv_family leaves id = R.id.rv_family, and the message names that
    // resource.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_family;
      ImageView ivFamily = ViewBindings.findChildViewById(rootView, id);
      if (ivFamily == null) {
        break missingId;
      }

      id = R.id.rv_family;
      RecyclerView rvFamily = ViewBindings.findChildViewById(rootView, id);
      if (rvFamily == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new QuecFamliySelectFamilyPopupBinding((LinearLayout) rootView, btnConfirm, ivFamily,
          rvFamily, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
