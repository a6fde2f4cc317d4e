/*
 * Binds the views of quec_group_activity_group_edit. inflate hands the inflated root to bind,
 * which looks up eight ids in order. bind either builds the object or throws with the first
 * missing id's name.
 */
package com.galrenex.business.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.galrenex.business.group.R;

/**
 * View holder for quec_group_activity_group_edit. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecGroupActivityGroupEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so content_view may be any kind of view, while the other fields need
   * their exact classes.
   */
  @NonNull
  public final View contentView;

  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvOverLimit;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Called only from bind, after all eight views were found.
   */
  private QuecGroupActivityGroupEditBinding(@NonNull LinearLayout rootView, @NonNull View contentView, @NonNull ImageView tvBack, @NonNull TextView tvCancel, @NonNull TextView tvTitle, @NonNull TextView tvSave, @NonNull TextView tvOverLimit, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.tvBack = tvBack;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
    this.tvSave = tvSave;
    this.tvOverLimit = tvOverLimit;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecGroupActivityGroupEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecGroupActivityGroupEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches afterwards, so bind always receives the layout root; a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.quec_group_activity_group_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecGroupActivityGroupEditBinding bind(@NonNull View rootView) {
    int id;
    // If refresh_layout is missing, the five lookups before it succeed, id stays at
    // R.id.refresh_layout, and the break jumps straight to the exception.
    missingId: {
      id = R.id.content_view;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      id = R.id.tv_back;
      ImageView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }
      id = R.id.tv_over_limit;
      TextView tvOverLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvOverLimit == null) {
        break missingId;
      }
      id = R.id.refresh_layout;
      // A view under refresh_layout that is not a SmartRefreshLayout ends in ClassCastException
      // from the generic lookup, not in the missing-id message.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout.
      return new QuecGroupActivityGroupEditBinding((LinearLayout) rootView, contentView, tvBack, tvCancel, tvTitle, tvSave, tvOverLimit, refreshLayout, recyclerView);
    }
    // Resolves the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
