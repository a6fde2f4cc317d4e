/*
 * Exposes the Wi-Fi info confirm dialog layout as typed fields: three texts plus two text buttons.
 * inflate creates the tree and hands the root to bind, and bind can also wrap a tree built
 * elsewhere. bind finds the five children in a fixed order and raises NullPointerException for the
 * first one absent. Otherwise it returns a holder whose fields stay fixed.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.smart.config.R;

/**
 * View holder for quec_smart_config_dialog_wifi_info_confirm.
 */
public final class QuecSmartConfigDialogWifiInfoConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSsid;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvHint;

  /**
   * bind assigns each button lookup to a TextView, so the layout must declare them as TextView or
   * a subclass.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnReenter;

  /**
   * Called only from bind, once every lookup has succeeded.
   */
  private QuecSmartConfigDialogWifiInfoConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSsid, @NonNull TextView tvPassword, @NonNull TextView tvHint, @NonNull TextView btnConfirm, @NonNull TextView btnReenter) {
    this.rootView = rootView;
    this.tvSsid = tvSsid;
    this.tvPassword = tvPassword;
    this.tvHint = tvHint;
    this.btnConfirm = btnConfirm;
    this.btnReenter = btnReenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigDialogWifiInfoConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // For use when no parent is available, so no layout params are derived for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigDialogWifiInfoConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the root because attachToRoot is false; attaching is done below
    // instead.
    View root = inflater.inflate(R.layout.quec_smart_config_dialog_wifi_info_confirm, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigDialogWifiInfoConfirmBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each find so that, on a break, it names the view that was missing.
    missingId: {
      id = R.id.tvSsid;
      TextView tvSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvSsid == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnReenter;
      TextView btnReenter = ViewBindings.findChildViewById(rootView, id);
      if (btnReenter == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new QuecSmartConfigDialogWifiInfoConfirmBinding((LinearLayout) rootView, tvSsid, tvPassword, tvHint, btnConfirm, btnReenter);
    }
    // Example: a missing btnReenter gives a message ending in :id/btnReenter, after the first four
    // finds pass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
