/*
 * Holds typed references to the views of the automation list screen: a content frame, an embedded
 * empty-state layout, a pull-to-refresh container, a swipeable list and an error view. Callers
 * either use inflate, which inflates the layout and passes its root to bind, or call bind on a
 * root they already inflated. bind looks up each child by id in a fixed order and either returns a
 * binding with every field filled or throws, so a constructed instance holds no null fields.
 */
package com.galrenex.business.automate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.automate.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/** View holder for quec_automate_fragment, the automation list. */
public final class QuecAutomateFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * The empty view comes from an included layout, so it is exposed as its own binding, built from
   * the view found under empty_layout, rather than as a plain View.
   */
  @NonNull
  public final QuecAutomateLayoutEmptyBinding emptyLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  @NonNull
  public final QuecErrorView stateView;

  private QuecAutomateFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentLayout,
      @NonNull QuecAutomateLayoutEmptyBinding emptyLayout, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SwipeRecyclerView recyclerView, @NonNull QuecErrorView stateView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecAutomateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from the root's layout
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecAutomateFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and added by hand, so bind always receives the
    // layout's own root rather than the parent. Passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.quec_automate_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecAutomateFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup, and the chain stops at the first null, so the exception below
    // names the first missing view in this order.
    int id = R.id.content_layout;
    FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
    if (contentLayout != null) {
      id = R.id.empty_layout;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty != null) {
        QuecAutomateLayoutEmptyBinding emptyLayout = QuecAutomateLayoutEmptyBinding.bind(empty);
        id = R.id.refresh_layout;
        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (refreshLayout != null) {
          id = R.id.recycler_view;
          SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
          if (recyclerView != null) {
            id = R.id.state_view;
            QuecErrorView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView != null) {
              // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
              return new QuecAutomateFragmentBinding((FrameLayout) rootView, contentLayout, emptyLayout,
                  refreshLayout, recyclerView, stateView);
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
