/*
 * Binds the guest home fragment layout: a FrameLayout root holding a FrameLayout container, a
 * toolbar background ImageView and a login TextView. Callers either inflate, which creates the
 * tree and then binds it, or bind a root they already have. Both paths run the same three lookups
 * in the same order.
 */
package com.galrenex.business.home.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.home.page.R;

/** View holder for quec_home_page_guest_fragment: bind fills every field or throws. */
public final class QuecHomePageGuestFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivToolbarBg;

  @NonNull
  public final TextView loginView;

  private QuecHomePageGuestFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentContainer, @NonNull ImageView ivToolbarBg, @NonNull TextView loginView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.ivToolbarBg = ivToolbarBg;
    this.loginView = loginView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecHomePageGuestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecHomePageGuestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned root is the inflated view; the manual addView below does the
    // attaching when asked.
    View root = inflater.inflate(R.layout.quec_home_page_guest_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecHomePageGuestFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so on a break it names exactly the view that failed.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_bg;
      ImageView ivToolbarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBg == null) {
        break missingId;
      }

      id = R.id.login_view;
      // The result is cast to TextView at this assignment, so a login_view of another class throws
      // ClassCastException rather than the missing-view exception.
      TextView loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      // All three children were found; casting the root to FrameLayout fixes the type getRoot
      // returns.
      return new QuecHomePageGuestFragmentBinding((FrameLayout) rootView, fragmentContainer, ivToolbarBg, loginView);
    }
    // If fragment_container and iv_toolbar_bg are found but login_view is not, id equals
    // R.id.login_view, and getResourceName turns it into a package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
