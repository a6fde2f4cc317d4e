/*
 * Binds the input name pop layout: two edit fields, a close image, a password toggle image and a
 * connect text. Both inflate methods build the pop from its layout and finish in bind, while bind
 * alone serves a tree that already exists. bind looks up the five children in order and either
 * constructs the holder or throws NullPointerException naming the first id absent. The holder
 * keeps only these final references.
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
 * View holder for quec_smart_config_input_name_pop.
 */
public final class QuecSmartConfigInputNamePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup in bind requires this id, like etPassword's, to resolve to an EditText or a
   * subclass.
   */
  @NonNull
  public final EditText etSsid;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPasswordToggle;

  @NonNull
  public final TextView tvConnect;

  /**
   * Assigns each reference once; bind has already ensured none is null.
   */
  private QuecSmartConfigInputNamePopBinding(@NonNull LinearLayout rootView, @NonNull EditText etSsid, @NonNull EditText etPassword, @NonNull ImageView ivClose, @NonNull ImageView ivPasswordToggle, @NonNull TextView tvConnect) {
    this.rootView = rootView;
    this.etSsid = etSsid;
    this.etPassword = etPassword;
    this.ivClose = ivClose;
    this.ivPasswordToggle = ivPasswordToggle;
    this.tvConnect = tvConnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigInputNamePopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates as a standalone view with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigInputNamePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the inflated root, not the parent, comes back.
    View root = inflater.inflate(R.layout.quec_smart_config_input_name_pop, parent, false);
    // attachToParent true with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigInputNamePopBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the error path below, with id still holding its id.
    missingId: {
      id = R.id.etSsid;
      EditText etSsid = ViewBindings.findChildViewById(rootView, id);
      if (etSsid == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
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

      // All five were found, and the root must be a LinearLayout for this cast to succeed.
      return new QuecSmartConfigInputNamePopBinding((LinearLayout) rootView, etSsid, etPassword, ivClose, ivPasswordToggle, tvConnect);
    }
    // For example, if etPassword is absent, the first lookup passes, the second breaks, and the
    // message ends in :id/etPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
