/*
 * Holds typed references to the guest scenes layout. inflate builds the view tree and hands it to
 * bind. bind looks up the five required children by id in a fixed order. It builds the holder only
 * when all five are found; the first missing one ends the search with a NullPointerException
 * naming it. The fields are final and set once, so one holder always points into one inflated
 * tree.
 */
package com.galrenex.business.scene.databinding;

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
import androidx.viewpager2.widget.ViewPager2;
import com.galrenex.business.scene.R;
import com.galrenex.business.scene.view.IntelligenceTabLayout;

/**
 * View holder for quec_scene_fragment_smart_guest. The scenes tab for guests.
 */
public final class QuecSceneFragmentSmartGuestBinding implements ViewBinding {
  /**
   * The root of the inflated layout, handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivToolbarBg;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final IntelligenceTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private QuecSceneFragmentSmartGuestBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivToolbarBg, @NonNull ImageView ivLogo, @NonNull TextView tvLogin, @NonNull IntelligenceTabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivToolbarBg = ivToolbarBg;
    this.ivLogo = ivLogo;
    this.tvLogin = tvLogin;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSceneFragmentSmartGuestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but not attached, so the root gets layout params from it. Adding
    // happens below only on request, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.quec_scene_fragment_smart_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSceneFragmentSmartGuestBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup. When a lookup returns null and breaks out of this
    // block, id still names the view that was missing.
    missingId: {
      id = R.id.iv_toolbar_bg;
      ImageView ivToolbarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBg == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      IntelligenceTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root throws
      // ClassCastException here.
      return new QuecSceneFragmentSmartGuestBinding((LinearLayout) rootView, ivToolbarBg, ivLogo, tvLogin, tabLayout, viewPager);
    }
    // The resource name puts the missing id into the exception message in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
