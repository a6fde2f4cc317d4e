/*
 * Wraps the scan guide screen's layout: a LinearLayout root holding a tip icon, a QuecTitleBar and
 * the start-scan TextView. inflate builds the tree and passes it to bind. bind looks up
 * ivScanTipIcon, titleView and tvStartScan in that order. It returns a binding only if all three
 * are found; otherwise it throws with the first missing id's name.
 */
package com.galrenex.business.scan.code.databinding;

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
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.scan.code.R$id;
import com.galrenex.business.scan.code.R$layout;

/**
 * View holder for quec_scan_code_scan_guide. bind either fills every field or throws, so no public field is ever
 * null.
 */
public final class QuecScanCodeScanGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivScanTipIcon;

  @NonNull
  public final QuecTitleBar titleView;

  @NonNull
  public final TextView tvStartScan;

  private QuecScanCodeScanGuideBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivScanTipIcon, @NonNull QuecTitleBar titleView, @NonNull TextView tvStartScan) {
    this.rootView = rootView;
    this.ivScanTipIcon = ivScanTipIcon;
    this.titleView = titleView;
    this.tvStartScan = tvStartScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecScanCodeScanGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout attributes on the root element are not turned into LayoutParams,
    // and the view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecScanCodeScanGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout's root, which is
    // what bind casts and wraps.
    View root = inflater.inflate(R$layout.quec_scan_code_scan_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecScanCodeScanGuideBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching. So when titleView is missing, the message names
    // titleView, not ivScanTipIcon, which was found.
    missingId: {
      id = R$id.ivScanTipIcon;
      ImageView ivScanTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivScanTipIcon == null) {
        break missingId;
      }

      id = R$id.titleView;
      // findChildViewById is generic, so a view with this id but of another type fails here with a
      // ClassCastException rather than the missing-view message.
      QuecTitleBar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R$id.tvStartScan;
      TextView tvStartScan = ViewBindings.findChildViewById(rootView, id);
      if (tvStartScan == null) {
        break missingId;
      }

      return new QuecScanCodeScanGuideBinding((LinearLayout) rootView, ivScanTipIcon, titleView, tvStartScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
