/*
 * Collects thirteen views of a home fragment layout: familyTitleBar, a roomTabLayout and
 * roomViewPager with roomSelectButton, roomActionLayout and the roomPopAnchor view,
 * themeBackground and themeForeground inside themeContainer, errorView, phoneSmsPushLayout with
 * phoneSmsPushClose, and cardStyleButton. inflate builds the tree under a FrameLayout root, and
 * bind resolves all thirteen in one pass, throwing on the first absent one. The fields are final,
 * so a binding always points at the views of that one tree.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.family.view.HomeTabLayout;
import com.galrenex.business.family.view.HomeTitleBar;
import com.galrenex.business.family.R;

/** View holder for quec_family_home_fragment: bind fills every field or throws. */
public final class QuecFamilyHomeFragmentBinding implements ViewBinding {
  /**
   * Fragment root; bind casts rootView to FrameLayout, and getRoot returns it with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cardStyleButton;

  /**
   * This and the two custom view types below are only looked up here; bind sets no state on them.
   */
  @NonNull
  public final QuecErrorView errorView;

  @NonNull
  public final HomeTitleBar familyTitleBar;

  @NonNull
  public final ImageView phoneSmsPushClose;

  @NonNull
  public final FrameLayout phoneSmsPushLayout;

  @NonNull
  public final LinearLayout roomActionLayout;

  /**
   * Declared as plain View, so a view of any type with the room_pop_anchor id satisfies the
   * lookup.
   */
  @NonNull
  public final View roomPopAnchor;

  @NonNull
  public final ImageView roomSelectButton;

  @NonNull
  public final HomeTabLayout roomTabLayout;

  /**
   * Only found here; no adapter or tab link is set in this class.
   */
  @NonNull
  public final ViewPager2 roomViewPager;

  @NonNull
  public final ImageView themeBackground;

  @NonNull
  public final FrameLayout themeContainer;

  @NonNull
  public final ImageView themeForeground;

  /**
   * Private and called only from bind after all thirteen lookups succeed; the arguments follow the
   * same order as the fields.
   */
  private QuecFamilyHomeFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cardStyleButton, @NonNull QuecErrorView errorView,
      @NonNull HomeTitleBar familyTitleBar, @NonNull ImageView phoneSmsPushClose,
      @NonNull FrameLayout phoneSmsPushLayout, @NonNull LinearLayout roomActionLayout,
      @NonNull View roomPopAnchor, @NonNull ImageView roomSelectButton,
      @NonNull HomeTabLayout roomTabLayout, @NonNull ViewPager2 roomViewPager,
      @NonNull ImageView themeBackground, @NonNull FrameLayout themeContainer,
      @NonNull ImageView themeForeground) {
    this.rootView = rootView;
    this.cardStyleButton = cardStyleButton;
    this.errorView = errorView;
    this.familyTitleBar = familyTitleBar;
    this.phoneSmsPushClose = phoneSmsPushClose;
    this.phoneSmsPushLayout = phoneSmsPushLayout;
    this.roomActionLayout = roomActionLayout;
    this.roomPopAnchor = roomPopAnchor;
    this.roomSelectButton = roomSelectButton;
    this.roomTabLayout = roomTabLayout;
    this.roomViewPager = roomViewPager;
    this.themeBackground = themeBackground;
    this.themeContainer = themeContainer;
    this.themeForeground = themeForeground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach; the caller must place getRoot in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the fragment root is returned, then added to parent only when
    // attachToParent is true. A true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.quec_family_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyHomeFragmentBinding bind(@NonNull View rootView) {
    // Set before each of the thirteen lookups; the break at the first null jumps past the return,
    // and id still holds that view's id for the message.
    int id;
    missingId: {
      id = R.id.card_style_button;
      ImageView cardStyleButton = ViewBindings.findChildViewById(rootView, id);
      if (cardStyleButton == null) {
        break missingId;
      }

      id = R.id.error_view;
      QuecErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.family_title_bar;
      HomeTitleBar familyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (familyTitleBar == null) {
        break missingId;
      }

      id = R.id.phone_sms_push_close;
      ImageView phoneSmsPushClose = ViewBindings.findChildViewById(rootView, id);
      if (phoneSmsPushClose == null) {
        break missingId;
      }

      id = R.id.phone_sms_push_layout;
      FrameLayout phoneSmsPushLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneSmsPushLayout == null) {
        break missingId;
      }

      id = R.id.room_action_layout;
      LinearLayout roomActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomActionLayout == null) {
        break missingId;
      }

      id = R.id.room_pop_anchor;
      View roomPopAnchor = ViewBindings.findChildViewById(rootView, id);
      if (roomPopAnchor == null) {
        break missingId;
      }

      id = R.id.room_select_button;
      ImageView roomSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (roomSelectButton == null) {
        break missingId;
      }

      id = R.id.room_tab_layout;
      // Typed as HomeTabLayout; a view of another class with the room_tab_layout id fails the
      // assignment with ClassCastException.
      HomeTabLayout roomTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomTabLayout == null) {
        break missingId;
      }

      id = R.id.room_view_pager;
      ViewPager2 roomViewPager = ViewBindings.findChildViewById(rootView, id);
      if (roomViewPager == null) {
        break missingId;
      }

      // theme_background, theme_container and theme_foreground are each found separately under
      // rootView; whether one sits inside another is not checked.
      id = R.id.theme_background;
      ImageView themeBackground = ViewBindings.findChildViewById(rootView, id);
      if (themeBackground == null) {
        break missingId;
      }

      id = R.id.theme_container;
      FrameLayout themeContainer = ViewBindings.findChildViewById(rootView, id);
      if (themeContainer == null) {
        break missingId;
      }

      id = R.id.theme_foreground;
      ImageView themeForeground = ViewBindings.findChildViewById(rootView, id);
      if (themeForeground == null) {
        break missingId;
      }

      // All thirteen locals are non-null here, matching the @NonNull constructor parameters.
      return new QuecFamilyHomeFragmentBinding((FrameLayout) rootView, cardStyleButton, errorView,
          familyTitleBar, phoneSmsPushClose, phoneSmsPushLayout, roomActionLayout, roomPopAnchor,
          roomSelectButton, roomTabLayout, roomViewPager, themeBackground, themeContainer,
          themeForeground);
    }
    // For example, a layout without theme_foreground passes the first twelve lookups and reports
    // package:id/theme_foreground.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
