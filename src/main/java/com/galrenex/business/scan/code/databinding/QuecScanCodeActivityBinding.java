/*
 * Wraps the scan screen's layout: a FrameLayout root holding the camera PreviewView, the close
 * ImageView imgClose and imgAlbum, which is a TextView. inflate goes through bind. bind looks up
 * img_album, img_close and previewView in that order and throws, naming the first id absent below
 * the root.
 */
package com.galrenex.business.scan.code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.scan.code.R$id;
import com.galrenex.business.scan.code.R$layout;

/**
 * View holder for quec_scan_code_activity. bind either fills every field or throws, so no public field is ever
 * null.
 */
public final class QuecScanCodeActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView imgAlbum;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final PreviewView previewView;

  private QuecScanCodeActivityBinding(@NonNull FrameLayout rootView, @NonNull TextView imgAlbum, @NonNull ImageView imgClose, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.imgAlbum = imgAlbum;
    this.imgClose = imgClose;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecScanCodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecScanCodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so inflate returns the layout's root rather than parent. It
    // is added to parent afterwards only when attachToParent is true, and that case requires a
    // non-null parent.
    View root = inflater.inflate(R$layout.quec_scan_code_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecScanCodeActivityBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view, the break skips the constructor with id still naming that view. For
    // example, a layout lacking img_close throws with that id's resource name, and previewView is
    // never searched.
    missingId: {
      id = R$id.img_album;
      TextView imgAlbum = ViewBindings.findChildViewById(rootView, id);
      if (imgAlbum == null) {
        break missingId;
      }

      id = R$id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R$id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new QuecScanCodeActivityBinding((FrameLayout) rootView, imgAlbum, imgClose, previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
