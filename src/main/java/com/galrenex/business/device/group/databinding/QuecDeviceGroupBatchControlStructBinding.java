/*
 * Wraps the batch-control struct screen. It holds a title bar, recycler list, batch-select switch,
 * divider, select-all row with two text labels, and a send button. bind looks up eight ids under
 * the root in a fixed order, from title_bar through btn_send. It throws on the first one not found
 * and constructs the holder only when all eight are present. The inflate overloads inflate the
 * layout and pass its root to bind.
 */
package com.galrenex.business.device.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_batch_control_struct. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupBatchControlStructBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The assignment in bind casts to android.widget.Switch. A view of another class under
   * switch_batch_select therefore throws ClassCastException there.
   */
  @NonNull
  public final Switch switchBatchSelect;

  /**
   * Kept as a plain View, so a view of any class with the select_all_divider id is accepted.
   */
  @NonNull
  public final View selectAllDivider;

  /**
   * A LinearLayout found by id below the root; tvSelectAll and tvSelectAllDark are looked up
   * separately from the root, not from this row.
   */
  @NonNull
  public final LinearLayout layoutSelectAll;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSelectAllDark;

  @NonNull
  public final TextView btnSend;

  private QuecDeviceGroupBatchControlStructBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull RecyclerView recyclerView, @NonNull Switch switchBatchSelect, @NonNull View selectAllDivider, @NonNull LinearLayout layoutSelectAll, @NonNull TextView tvSelectAll, @NonNull TextView tvSelectAllDark, @NonNull TextView btnSend) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.switchBatchSelect = switchBatchSelect;
    this.selectAllDivider = selectAllDivider;
    this.layoutSelectAll = layoutSelectAll;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectAllDark = tvSelectAllDark;
    this.btnSend = btnSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupBatchControlStructBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupBatchControlStructBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. The root is added below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.quec_device_group_batch_control_struct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupBatchControlStructBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If several ids are missing, id holds the earliest one when the
    // block is left.
    missingId: {
      id = R.id.title_bar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.switch_batch_select;
      Switch switchBatchSelect = ViewBindings.findChildViewById(rootView, id);
      if (switchBatchSelect == null) {
        break missingId;
      }
      id = R.id.select_all_divider;
      View selectAllDivider = ViewBindings.findChildViewById(rootView, id);
      if (selectAllDivider == null) {
        break missingId;
      }
      id = R.id.layout_select_all;
      LinearLayout layoutSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectAll == null) {
        break missingId;
      }
      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }
      id = R.id.tv_select_all_dark;
      TextView tvSelectAllDark = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAllDark == null) {
        break missingId;
      }
      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }
      // Reached only when every lookup succeeded. The cast still requires the layout root to be a
      // LinearLayout.
      return new QuecDeviceGroupBatchControlStructBinding((LinearLayout) rootView, titleBar, recyclerView, switchBatchSelect, selectAllDivider, layoutSelectAll, tvSelectAll, tvSelectAllDark, btnSend);
    }
    // Example: if only btn_send is missing, the first seven lookups pass and the message names
    // btn_send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
