/*
 * Binds the web page screen layout activity_web_view. It holds a custom title row with back,
 * title, download and feedback controls, a loading frame, an error view and the JS-bridge web
 * view. inflate builds the tree, and bind fills the eight fields, looking each up by id in order
 * below the LinearLayout root. A holder exists only when every view is present. Otherwise bind
 * throws a NullPointerException with the resource name of the first id not found.
 */
package com.galrenex.business.privacy.policy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.privacy.policy.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/** View holder for activity_web_view. bind either fills every field or throws, so no public field is ever null. */
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The title row is a plain RelativeLayout. Its back, title and download parts are separate
   * fields below.
   */
  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final TextView feedbackButton;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final QuecErrorView errorView;

  @NonNull
  public final BridgeWebView webView;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout titleBar, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull ImageView ivDownload, @NonNull TextView feedbackButton, @NonNull FrameLayout loadingLayout, @NonNull QuecErrorView errorView, @NonNull BridgeWebView webView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivDownload = ivDownload;
    this.feedbackButton = feedbackButton;
    this.loadingLayout = loadingLayout;
    this.errorView = errorView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true the root is added
    // afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss, so at most one missing id is reported
    // and later views are never searched.
    missingId: {
      id = R.id.titleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.feedback_button;
      TextView feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.error_view;
      QuecErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.web_view;
      // The web view is found like any other view, so the view with this id in the XML must be a
      // BridgeWebView or a subclass for the assignment to work.
      BridgeWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((LinearLayout) rootView, titleBar, ivBack, tvTitle, ivDownload, feedbackButton, loadingLayout, errorView, webView);
    }
    // The message ends with the entry name, for example ":id/web_view" when the web view is
    // absent. getResourceName itself throws if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
