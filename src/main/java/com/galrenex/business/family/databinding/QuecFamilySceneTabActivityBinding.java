/*
 * Binds the scene tab layout: a Toolbar, a HomeTabLayout, a text view and a ViewPager2 under a
 * LinearLayout root. Inflation and binding share one route through bind. bind checks tab_layout,
 * toolbar, tv_seleted and view_pager in that order and constructs the holder only when all four
 * are found.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.family.view.HomeTabLayout;
import com.galrenex.business.family.R;

/** View holder for quec_family_scene_tab_activity: bind fills every field or throws. */
public final class QuecFamilySceneTabActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * HomeTabLayout comes from the family view package. The generic lookup in bind casts to it on
   * assignment, so a view of another class with this ID throws ClassCastException.
   */
  @NonNull
  public final HomeTabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSeleted;

  @NonNull
  public final ViewPager2 viewPager;

  private QuecFamilySceneTabActivityBinding(@NonNull LinearLayout rootView,
      @NonNull HomeTabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull TextView tvSeleted,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvSeleted = tvSeleted;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilySceneTabActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilySceneTabActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quec_family_scene_tab_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilySceneTabActivityBinding bind(@NonNull View rootView) {
    // Holds the ID being searched. If the search returns null, the labelled block is left and this
    // value goes into the message.
    int id;
    missingId: {
      id = R.id.tab_layout;
      HomeTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_seleted;
      TextView tvSeleted = ViewBindings.findChildViewById(rootView, id);
      if (tvSeleted == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast succeeds only when the inflated root is a LinearLayout. Calling bind on a root of
      // another type throws ClassCastException here.
      return new QuecFamilySceneTabActivityBinding((LinearLayout) rootView, tabLayout, toolbar,
          tvSeleted, viewPager);
    }
    // Example: if toolbar is missing, tab_layout was already found, the message names toolbar, and
    // tv_seleted and view_pager are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
