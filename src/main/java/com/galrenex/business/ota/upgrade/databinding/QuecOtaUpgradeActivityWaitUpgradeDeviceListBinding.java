/*
 * Binds the layout of the screen that lists devices waiting for an upgrade. It holds the title
 * bar, the refresh and scroll containers, the list, the empty and reload views, both
 * automatic-upgrade rows and the upgrade-all button. inflate creates the view tree and passes its
 * root to bind. bind looks up the twelve required ids in the order the fields are declared and
 * builds the holder only when all twelve are found. The first missing id ends the search and is
 * reported in a NullPointerException, so a later missing id stays unreported until the earlier one
 * is restored.
 */
package com.galrenex.business.ota.upgrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.ota.upgrade.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** View holder for quec_ota_upgrade_activity_wait_upgrade_device_list; bind fills every field or throws, so no public field is null. */
public final class QuecOtaUpgradeActivityWaitUpgradeDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout autoUpgradeLayout;

  @NonNull
  public final TextView autoUpgradeStatusText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RelativeLayout floatingAutoUpgradeLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout reloadLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final TextView upgradeAllButton;

  private QuecOtaUpgradeActivityWaitUpgradeDeviceListBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout autoUpgradeLayout, @NonNull TextView autoUpgradeStatusText, @NonNull LinearLayout contentLayout, @NonNull ImageView emptyImage, @NonNull LinearLayout emptyLayout, @NonNull RelativeLayout floatingAutoUpgradeLayout, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout reloadLayout, @NonNull NestedScrollView scrollView, @NonNull QuecTitleBar titleBar, @NonNull TextView upgradeAllButton) {
    this.rootView = rootView;
    this.autoUpgradeLayout = autoUpgradeLayout;
    this.autoUpgradeStatusText = autoUpgradeStatusText;
    this.contentLayout = contentLayout;
    this.emptyImage = emptyImage;
    this.emptyLayout = emptyLayout;
    this.floatingAutoUpgradeLayout = floatingAutoUpgradeLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.reloadLayout = reloadLayout;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.upgradeAllButton = upgradeAllButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecOtaUpgradeActivityWaitUpgradeDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the caller adds getRoot() to a window or container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecOtaUpgradeActivityWaitUpgradeDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the call returns the inflated root. Attaching, when
    // asked, happens just below, after inflation and before bind.
    View root = inflater.inflate(R.layout.quec_ota_upgrade_activity_wait_upgrade_device_list, parent, false);
    // A true flag requires a non-null parent; with a null parent this throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecOtaUpgradeActivityWaitUpgradeDeviceListBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the throw below can name the id that failed.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw; only a complete set of
    // views reaches the return at its end.
    missingId: {
      id = R.id.auto_upgrade_layout;
      // findChildViewById searches only the views below rootView, so an id placed on the root
      // itself is not found.
      RelativeLayout autoUpgradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoUpgradeLayout == null) {
        break missingId;
      }

      id = R.id.auto_upgrade_status_text;
      TextView autoUpgradeStatusText = ViewBindings.findChildViewById(rootView, id);
      if (autoUpgradeStatusText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.floating_auto_upgrade_layout;
      RelativeLayout floatingAutoUpgradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatingAutoUpgradeLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // The result is assigned to the declared SmartRefreshLayout type. A different view class
      // under refresh_layout therefore fails with ClassCastException, not with the missing-view
      // error.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.reload_layout;
      LinearLayout reloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (reloadLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The layout id is spelled titleBar, unlike the snake-case ids around it, and a rename in
      // the layout must keep this exact spelling.
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.upgrade_all_button;
      TextView upgradeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAllButton == null) {
        break missingId;
      }

      // The root view must be a LinearLayout; another root type makes this cast throw
      // ClassCastException.
      return new QuecOtaUpgradeActivityWaitUpgradeDeviceListBinding((LinearLayout) rootView, autoUpgradeLayout, autoUpgradeStatusText, contentLayout, emptyImage, emptyLayout, floatingAutoUpgradeLayout, recyclerView, refreshLayout, reloadLayout, scrollView, titleBar, upgradeAllButton);
    }
    // getResourceName yields package:id/entry, so a missing upgrade_all_button is reported as a
    // name ending in id/upgrade_all_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
