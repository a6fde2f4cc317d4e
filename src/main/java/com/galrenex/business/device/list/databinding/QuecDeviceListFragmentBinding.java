/*
 * Binds the main device-list fragment layout, a ConstraintLayout root. The fields cover the family
 * and weather cards, a verify hint row, the refresh container and swipe list, an error view, two
 * selection bars and four included sub-layouts. bind resolves sixteen ids in a fixed order. For
 * each include it finds the include's view and hands it to that sub-layout's own bind, so the
 * result nests child binding objects rather than raw views. The first id not found stops the walk
 * and is reported in a NullPointerException; anything thrown by a nested bind passes up uncaught.
 */
package com.galrenex.business.device.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.device.list.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import refreshkit.RefreshContainer;

/** View holder for quec_device_list_fragment: bind fills every field or throws. */
public final class QuecDeviceListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView familyEntryView;

  @NonNull
  public final FrameLayout weatherCardView;

  @NonNull
  public final LinearLayout familyCardContainer;

  @NonNull
  public final LinearLayout verifyHintLayout;

  @NonNull
  public final TextView verifyHintText;

  @NonNull
  public final ImageView verifyHintClose;

  /**
   * A nested binding built by QuecDeviceListAddDeviceBarBinding.bind on the included view, so the
   * bar's children are reached through this field's own fields.
   */
  @NonNull
  public final QuecDeviceListAddDeviceBarBinding addDeviceBar;

  /**
   * Typed as the custom QuecErrorView; bind's lookup casts the found view to it.
   */
  @NonNull
  public final QuecErrorView errorView;

  /**
   * Typed as RefreshContainer from the refreshkit package and found by id like the plain widgets.
   */
  @NonNull
  public final RefreshContainer refreshLayout;

  /**
   * A SwipeRecyclerView from the yanzhenjie library, not a plain RecyclerView; the lookup casts to
   * this class.
   */
  @NonNull
  public final SwipeRecyclerView recyclerView;

  /**
   * A nested binding produced by QuecDeviceListFooterBinding.bind on the included footer view.
   */
  @NonNull
  public final QuecDeviceListFooterBinding footerLayout;

  /**
   * A nested binding produced by the bind method of QuecDeviceListNoDataBinding on the view found
   * under no_data_layout.
   */
  @NonNull
  public final QuecDeviceListNoDataBinding noDataLayout;

  /**
   * A nested binding produced by the bind method of QuecDeviceListSearchEmptyBinding on the view
   * found under empty_layout.
   */
  @NonNull
  public final QuecDeviceListSearchEmptyBinding emptyLayout;

  /**
   * Held as a plain View, so any type-specific call on it needs a cast by the caller.
   */
  @NonNull
  public final View selectBar;

  /**
   * Also a plain View, found by id like selectBar.
   */
  @NonNull
  public final View searchSelectBar;

  /**
   * Private, so every field comes from bind, which has checked each direct lookup for null and
   * built each nested binding first.
   */
  private QuecDeviceListFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView familyEntryView, @NonNull FrameLayout weatherCardView, @NonNull LinearLayout familyCardContainer, @NonNull LinearLayout verifyHintLayout, @NonNull TextView verifyHintText, @NonNull ImageView verifyHintClose, @NonNull QuecDeviceListAddDeviceBarBinding addDeviceBar, @NonNull QuecErrorView errorView, @NonNull RefreshContainer refreshLayout, @NonNull SwipeRecyclerView recyclerView, @NonNull QuecDeviceListFooterBinding footerLayout, @NonNull QuecDeviceListNoDataBinding noDataLayout, @NonNull QuecDeviceListSearchEmptyBinding emptyLayout, @NonNull View selectBar, @NonNull View searchSelectBar) {
    this.rootView = rootView;
    this.familyEntryView = familyEntryView;
    this.weatherCardView = weatherCardView;
    this.familyCardContainer = familyCardContainer;
    this.verifyHintLayout = verifyHintLayout;
    this.verifyHintText = verifyHintText;
    this.verifyHintClose = verifyHintClose;
    this.addDeviceBar = addDeviceBar;
    this.errorView = errorView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.footerLayout = footerLayout;
    this.noDataLayout = noDataLayout;
    this.emptyLayout = emptyLayout;
    this.selectBar = selectBar;
    this.searchSelectBar = searchSelectBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the fragment layout's root, which bind needs.
    // attachToParent true then calls addView, so the parent must be non-null.
    View root = inflater.inflate(R.layout.quec_device_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block gives one exit for all sixteen lookups; id always holds the id being
    // searched when a break happens.
    missingId: {
      id = R.id.family_entry_view;
      TextView familyEntryView = ViewBindings.findChildViewById(rootView, id);
      if (familyEntryView == null) {
        break missingId;
      }
      id = R.id.weather_card_view;
      FrameLayout weatherCardView = ViewBindings.findChildViewById(rootView, id);
      if (weatherCardView == null) {
        break missingId;
      }
      id = R.id.family_card_container;
      LinearLayout familyCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (familyCardContainer == null) {
        break missingId;
      }
      id = R.id.verify_hint_layout;
      LinearLayout verifyHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyHintLayout == null) {
        break missingId;
      }
      id = R.id.verify_hint_text;
      TextView verifyHintText = ViewBindings.findChildViewById(rootView, id);
      if (verifyHintText == null) {
        break missingId;
      }
      id = R.id.verify_hint_close;
      ImageView verifyHintClose = ViewBindings.findChildViewById(rootView, id);
      if (verifyHintClose == null) {
        break missingId;
      }
      id = R.id.add_device_bar;
      // An include is found as a plain View by its include id; only a null result breaks to the
      // error below.
      View addDeviceBarView = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceBarView == null) {
        break missingId;
      }
      // The sub-layout's own bind checks the bar's children. What it throws is not caught here and
      // reaches the caller with the inner id's name, not add_device_bar.
      QuecDeviceListAddDeviceBarBinding addDeviceBar = QuecDeviceListAddDeviceBarBinding.bind(addDeviceBarView);
      id = R.id.error_view;
      QuecErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.refresh_layout;
      RefreshContainer refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.footer_layout;
      // The include is looked up the same way as add_device_bar and is bound only after it is
      // known to be non-null.
      View footerLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (footerLayoutView == null) {
        break missingId;
      }
      // The footer's bind casts this view to LinearLayout and checks its three children, so an
      // include with another root class fails inside that call.
      QuecDeviceListFooterBinding footerLayout = QuecDeviceListFooterBinding.bind(footerLayoutView);
      id = R.id.no_data_layout;
      View noDataLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayoutView == null) {
        break missingId;
      }
      // The nested bind's result is stored as-is in noDataLayout.
      QuecDeviceListNoDataBinding noDataLayout = QuecDeviceListNoDataBinding.bind(noDataLayoutView);
      id = R.id.empty_layout;
      View emptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutView == null) {
        break missingId;
      }
      // The nested bind's result is stored as-is in emptyLayout; lookups continue only after it
      // returns.
      QuecDeviceListSearchEmptyBinding emptyLayout = QuecDeviceListSearchEmptyBinding.bind(emptyLayoutView);
      id = R.id.select_bar;
      // No cast beyond View is applied, so any view class carrying this id is accepted.
      View selectBar = ViewBindings.findChildViewById(rootView, id);
      if (selectBar == null) {
        break missingId;
      }
      id = R.id.search_select_bar;
      View searchSelectBar = ViewBindings.findChildViewById(rootView, id);
      if (searchSelectBar == null) {
        break missingId;
      }
      // Reached only when all direct lookups succeeded and all four nested binds returned; the
      // root must be a ConstraintLayout or the cast throws.
      return new QuecDeviceListFragmentBinding((ConstraintLayout) rootView, familyEntryView, weatherCardView, familyCardContainer, verifyHintLayout, verifyHintText, verifyHintClose, addDeviceBar, errorView, refreshLayout, recyclerView, footerLayout, noDataLayout, emptyLayout, selectBar, searchSelectBar);
    }
    // If recycler_view is absent, for example, the message ends in id/recycler_view and the footer
    // and later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
