/*
 * Wraps the camera scan view's layout: a FrameLayout root with a cancel ImageView, the
 * LinearLayout contentLayout, the pickImageButton TextView, the PreviewView, and two TextViews for
 * tip and title. inflate builds the tree and hands it to bind. bind maps six layout ids onto these
 * fields in a fixed order and throws on the first one with no view below the root. The ids
 * img_close, img_album and previewView also appear in QuecScanCodeActivityBinding.
 */
package com.galrenex.business.scan.code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.scan.code.R$id;
import com.galrenex.business.scan.code.R$layout;

/**
 * View holder for quec_scan_code_view_activity. bind either fills every field or throws, so no public field is ever
 * null.
 */
public final class QuecScanCodeViewActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView pickImageButton;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titleText;

  private QuecScanCodeViewActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView cancelButton, @NonNull LinearLayout contentLayout, @NonNull TextView pickImageButton, @NonNull PreviewView previewView, @NonNull TextView tipText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.pickImageButton = pickImageButton;
    this.previewView = previewView;
    this.tipText = tipText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecScanCodeViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecScanCodeViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's root. Attaching it afterwards needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R$layout.quec_scan_code_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecScanCodeViewActivityBinding bind(@NonNull View rootView) {
    int id;
    // The six checks run in the order img_close, view_top, img_album, previewView, tvTip, tvTitle.
    // The first that finds nothing breaks out with its id left in id, so a layout lacking both
    // tvTip and tvTitle is reported as missing tvTip.
    missingId: {
      id = R$id.img_close;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // contentLayout is found under view_top and must be a LinearLayout.
      id = R$id.view_top;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R$id.img_album;
      TextView pickImageButton = ViewBindings.findChildViewById(rootView, id);
      if (pickImageButton == null) {
        break missingId;
      }

      id = R$id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R$id.tvTip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R$id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all six views were found; the root must be a FrameLayout for the cast.
      return new QuecScanCodeViewActivityBinding((FrameLayout) rootView, cancelButton, contentLayout, pickImageButton, previewView, tipText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
