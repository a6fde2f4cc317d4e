/*
 * Holds typed references to the views of the device bind failure layout, so an activity can reach
 * them without repeated lookups. Callers get an instance from one of the two inflate methods,
 * which build the view tree from the layout resource, or from bind when the tree already exists.
 * All three paths end in bind. bind looks up eight child views by id in a fixed order, fails on
 * the first one absent, and hands them with the root to the private constructor. The instance
 * keeps no other state, and its references are final.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.smart.config.R;

/**
 * View holder for quec_smart_config_activity_device_bind_fail.
 */
public final class QuecSmartConfigActivityDeviceBindFailBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the given view to LinearLayout, so a layout with another root
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar closeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView reasonText;

  /**
   * bind assigns the view found under R.id.guideList to a RecyclerView, so the layout must declare
   * one there.
   */
  @NonNull
  public final RecyclerView guideList;

  @NonNull
  public final TextView resetHintText;

  @NonNull
  public final TextView goResetButton;

  @NonNull
  public final TextView feedbackButton;

  @NonNull
  public final TextView reportButton;

  /**
   * Private so that every instance comes through bind, which has already checked that none of
   * these arguments is null.
   */
  private QuecSmartConfigActivityDeviceBindFailBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar closeButton, @NonNull TextView titleText, @NonNull TextView reasonText, @NonNull RecyclerView guideList, @NonNull TextView resetHintText, @NonNull TextView goResetButton, @NonNull TextView feedbackButton, @NonNull TextView reportButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.reasonText = reasonText;
    this.guideList = guideList;
    this.resetHintText = resetHintText;
    this.goResetButton = goResetButton;
    this.feedbackButton = feedbackButton;
    this.reportButton = reportButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceBindFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root gets no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceBindFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true LayoutInflater returns the parent rather
    // than the inflated root, and bind needs the root. The parent is still passed so the root gets
    // layout params suited to it.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_device_bind_fail, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceBindFailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so breaking out of this block leaves id naming the
    // first view not found.
    missingId: {
      id = R.id.closeButton;
      QuecTitleBar closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.reasonText;
      TextView reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }

      id = R.id.guideList;
      RecyclerView guideList = ViewBindings.findChildViewById(rootView, id);
      if (guideList == null) {
        break missingId;
      }

      id = R.id.resetHintText;
      TextView resetHintText = ViewBindings.findChildViewById(rootView, id);
      if (resetHintText == null) {
        break missingId;
      }

      id = R.id.goResetButton;
      TextView goResetButton = ViewBindings.findChildViewById(rootView, id);
      if (goResetButton == null) {
        break missingId;
      }

      id = R.id.feedbackButton;
      TextView feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.reportButton;
      TextView reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new QuecSmartConfigActivityDeviceBindFailBinding((LinearLayout) rootView, closeButton, titleText, reasonText, guideList, resetHintText, goResetButton, feedbackButton, reportButton);
    }
    // getResourceName yields the package-qualified name, so a missing guideList gives a message
    // ending in :id/guideList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
