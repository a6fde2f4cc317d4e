/*
 * Holds typed references to the number popup's views: compare choices (equal, less, greater), a
 * description, a value text, a tick seek bar with minus and plus icons, a delete button and the
 * shared confirm/cancel row. bind looks up each direct view in a fixed order inside a labeled
 * block and breaks out at the first missing one, so the exception names that id. The bottom row is
 * bound last through QuecAutomateLayoutPopBottomBinding.bind, after every direct lookup has
 * succeeded.
 */
package com.galrenex.business.automate.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.automate.R;
import com.warkiz.tickseekbar.TickSeekBar;

/**
 * View holder for quec_automate_pop_number. bind either fills every field or throws, so no public field is ever null.
 */
public final class QuecAutomatePopNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutCompare;

  @NonNull
  public final TextView tvEqual;

  @NonNull
  public final TextView tvLess;

  @NonNull
  public final TextView tvGreater;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TickSeekBar seekBar;

  @NonNull
  public final ImageView ivReduce;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TextView btnDelete;

  /**
   * A nested binding, so the row's confirm and cancel texts are reached as layoutBottom.tvConfirm
   * and layoutBottom.tvCancel.
   */
  @NonNull
  public final QuecAutomateLayoutPopBottomBinding layoutBottom;

  private QuecAutomatePopNumberBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutCompare,
      @NonNull TextView tvEqual, @NonNull TextView tvLess, @NonNull TextView tvGreater,
      @NonNull TextView tvDescription, @NonNull TextView tvValue, @NonNull TickSeekBar seekBar,
      @NonNull ImageView ivReduce, @NonNull ImageView ivAdd, @NonNull TextView btnDelete,
      @NonNull QuecAutomateLayoutPopBottomBinding layoutBottom) {
    this.rootView = rootView;
    this.layoutCompare = layoutCompare;
    this.tvEqual = tvEqual;
    this.tvLess = tvLess;
    this.tvGreater = tvGreater;
    this.tvDescription = tvDescription;
    this.tvValue = tvValue;
    this.seekBar = seekBar;
    this.ivReduce = ivReduce;
    this.ivAdd = ivAdd;
    this.btnDelete = btnDelete;
    this.layoutBottom = layoutBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecAutomatePopNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so a break leaves id naming the view that was not
    // found. For example, a layout without seek_bar passes tv_value, fails naming seek_bar, and
    // never searches iv_reduce.
    missingId: {
      id = R.id.layout_compare;
      LinearLayout layoutCompare = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompare == null) {
        break missingId;
      }

      id = R.id.tv_equal;
      TextView tvEqual = ViewBindings.findChildViewById(rootView, id);
      if (tvEqual == null) {
        break missingId;
      }

      id = R.id.tv_less;
      TextView tvLess = ViewBindings.findChildViewById(rootView, id);
      if (tvLess == null) {
        break missingId;
      }

      id = R.id.tv_greater;
      TextView tvGreater = ViewBindings.findChildViewById(rootView, id);
      if (tvGreater == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      TickSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.iv_reduce;
      ImageView ivReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivReduce == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      // Found as a plain View because its typed fields come from its own binding class; the nested
      // bind below resolves its children.
      View layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // The nested bind runs while the constructor arguments are evaluated. If the bottom row
      // lacks tv_confirm or tv_cancel, that bind's own exception comes out of this line, not out
      // of the code after the block.
      return new QuecAutomatePopNumberBinding((LinearLayout) rootView, layoutCompare, tvEqual, tvLess,
          tvGreater, tvDescription, tvValue, seekBar, ivReduce, ivAdd, btnDelete,
          QuecAutomateLayoutPopBottomBinding.bind(layoutBottom));
    }
    // Only reached through a break, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
