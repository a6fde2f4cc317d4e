/*
 * Binds the history popup layout quec_privacy_policy_history_popup: a confirm text button and a
 * wheel picker under a LinearLayout root. inflate creates the tree, and bind looks up both views
 * by id, confirm first, then the wheel.
 */
package com.galrenex.business.privacy.policy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.privacy.policy.R;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

/** View holder for quec_privacy_policy_history_popup; bind fills every field or throws, so no public field is null. */
public final class QuecPrivacyPolicyHistoryPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final WheelView wheelView;

  private QuecPrivacyPolicyHistoryPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm, @NonNull WheelView wheelView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecPrivacyPolicyHistoryPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecPrivacyPolicyHistoryPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added after inflation, which
    // needs a non-null parent, and the inflated root is returned either way.
    View root = inflater.inflate(R.layout.quec_privacy_policy_history_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecPrivacyPolicyHistoryPopupBinding bind(@NonNull View rootView) {
    int id;
    // If btn_confirm is missing, the wheel is never searched and the message names btn_confirm. If
    // only wheel_view is missing, the message names that.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.wheel_view;
      WheelView wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException for a root that is not a LinearLayout.
      return new QuecPrivacyPolicyHistoryPopupBinding((LinearLayout) rootView, btnConfirm, wheelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
