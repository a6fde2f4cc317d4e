/*
 * Binds the device-list footer, a LinearLayout root with two ImageViews and a TextView. The
 * fragment binding binds this same layout from its included footer view by calling bind directly,
 * and the inflate overloads reach bind as well. bind resolves app_helper_view, family_helper_view
 * and family_guide_view in order and throws on the first one missing.
 */
package com.galrenex.business.device.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.device.list.R;

/** View holder for quec_device_list_footer: bind fills every field or throws. */
public final class QuecDeviceListFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appHelperView;

  @NonNull
  public final ImageView familyHelperView;

  @NonNull
  public final TextView familyGuideView;

  /**
   * Private; only bind creates instances, after every child lookup has succeeded.
   */
  private QuecDeviceListFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView appHelperView, @NonNull ImageView familyHelperView, @NonNull TextView familyGuideView) {
    this.rootView = rootView;
    this.appHelperView = appHelperView;
    this.familyHelperView = familyHelperView;
    this.familyGuideView = familyGuideView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root, which bind needs. attachToParent true
    // requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.quec_device_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListFooterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out reports the exact child that was
    // missing and skips the rest.
    missingId: {
      id = R.id.app_helper_view;
      // The found view is cast to ImageView on assignment; a view of another class with this id
      // throws ClassCastException.
      ImageView appHelperView = ViewBindings.findChildViewById(rootView, id);
      if (appHelperView == null) {
        break missingId;
      }
      id = R.id.family_helper_view;
      ImageView familyHelperView = ViewBindings.findChildViewById(rootView, id);
      if (familyHelperView == null) {
        break missingId;
      }
      id = R.id.family_guide_view;
      TextView familyGuideView = ViewBindings.findChildViewById(rootView, id);
      if (familyGuideView == null) {
        break missingId;
      }
      // All three lookups succeeded here; a root that is not a LinearLayout makes the cast throw.
      return new QuecDeviceListFooterBinding((LinearLayout) rootView, appHelperView, familyHelperView, familyGuideView);
    }
    // A missing family_guide_view, for example, yields a message ending in id/family_guide_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
