/*
 * Binds the home page fragment layout, whose FrameLayout root holds a content FrameLayout and a
 * QuecErrorView. The two inflate overloads and bind form one chain. inflate creates the views;
 * bind checks both ids and builds the holder; getRoot later returns the same root that was passed
 * to bind.
 */
package com.galrenex.business.home.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.views.QuecErrorView;

import com.galrenex.business.home.page.R;

/** View holder for quec_home_page_fragment: bind fills every field or throws. */
public final class QuecHomePageFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final QuecErrorView loadingView;

  private QuecHomePageFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentLayout, @NonNull QuecErrorView loadingView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecHomePageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecHomePageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attaching is done separately so bind receives the new
    // root and not the parent.
    View root = inflater.inflate(R.layout.quec_home_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecHomePageFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break from inside this block skips the constructor call and lands on the name lookup and
    // throw after it.
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The field is named loadingView but typed QuecErrorView, so the view with id loading_view
      // must be that class or a subclass for this assignment's cast to succeed.
      QuecErrorView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new QuecHomePageFragmentBinding((FrameLayout) rootView, contentLayout, loadingView);
    }
    // With content_layout present and loading_view absent, id is R.id.loading_view and the
    // exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
