/*
 * Ties the quec_scene_warn_pop layout to typed fields: inflate builds the view tree and hands it
 * to bind, which looks up the three TextViews by ID and wraps them together with the root. Callers
 * then reach the confirm, content and notice texts through the public fields and the root through
 * getRoot.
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
 * View holder for quec_scene_warn_pop. bind either fills every field or throws, so no public field is ever null.
 */
public final class QuecSceneWarnPopBinding implements ViewBinding {
  /**
   * The inflated layout's root; it has to be a LinearLayout, because bind casts the view it is
   * given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNotice;

  private QuecSceneWarnPopBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSure,
      @NonNull TextView tvContent, @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.tvSure = tvSure;
    this.tvContent = tvContent;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSceneWarnPopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSceneWarnPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards, so bind always receives the layout's own
    // root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_scene_warn_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSceneWarnPopBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps the last looked-up ID in id, and a missing child breaks out to the
    // throw below, which names that ID; for example, a layout without tv_content fails there with
    // tv_content's resource name.
    missingId: {
      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      return new QuecSceneWarnPopBinding((LinearLayout) rootView, tvSure, tvContent, tvNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
