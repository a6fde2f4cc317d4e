/*
 * Binds the share guide layout under a LinearLayout root: a title bar, a share count TextView, qr
 * and account ImageViews, three arrow ImageViews and three LinearLayout rows (share manager,
 * device share, account share). inflate builds the tree and passes its root to bind. bind looks up
 * the ten children in field order and stops at the first one that is absent, reporting its id.
 * Otherwise it hands all ten to the private constructor. Because bind is the only caller of that
 * constructor, every public field of a built instance refers to a view that was found.
 */
package com.galrenex.business.device.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.device.share.R;

/** View holder for quec_device_share_activity_share_guide. bind either fills every field or throws. */
public final class QuecDeviceShareActivityShareGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final TextView shareCountText;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final ImageView accountImage;

  @NonNull
  public final ImageView arrowFirst;

  @NonNull
  public final ImageView arrowSecond;

  @NonNull
  public final ImageView arrowThird;

  @NonNull
  public final LinearLayout shareManagerItem;

  @NonNull
  public final LinearLayout deviceShareItem;

  @NonNull
  public final LinearLayout accountShareItem;

  /**
   * Reached only from bind, after every argument has passed its null check. It stores the
   * references as given.
   */
  private QuecDeviceShareActivityShareGuideBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull TextView shareCountText, @NonNull ImageView qrImage, @NonNull ImageView accountImage, @NonNull ImageView arrowFirst, @NonNull ImageView arrowSecond, @NonNull ImageView arrowThird, @NonNull LinearLayout shareManagerItem, @NonNull LinearLayout deviceShareItem, @NonNull LinearLayout accountShareItem) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.shareCountText = shareCountText;
    this.qrImage = qrImage;
    this.accountImage = accountImage;
    this.arrowFirst = arrowFirst;
    this.arrowSecond = arrowSecond;
    this.arrowThird = arrowThird;
    this.shareManagerItem = shareManagerItem;
    this.deviceShareItem = deviceShareItem;
    this.accountShareItem = accountShareItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceShareActivityShareGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceShareActivityShareGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it. It
    // also makes inflate return the layout root rather than the parent. The attach is then done
    // separately below.
    View root = inflater.inflate(R.layout.quec_device_share_activity_share_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceShareActivityShareGuideBinding bind(@NonNull View rootView) {
    // This uses a labeled block. Each failed lookup breaks out while id still holds the id being
    // sought, so the code after the block knows which view was missing.
    int id;
    missingId: {
      // Lookups follow field order. If both qr_image and arrow_third are absent, only qr_image is
      // reported, because the first break ends the search.
      id = R.id.title_bar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.share_count_text;
      TextView shareCountText = ViewBindings.findChildViewById(rootView, id);
      if (shareCountText == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.account_image;
      ImageView accountImage = ViewBindings.findChildViewById(rootView, id);
      if (accountImage == null) {
        break missingId;
      }

      id = R.id.arrow_first;
      ImageView arrowFirst = ViewBindings.findChildViewById(rootView, id);
      if (arrowFirst == null) {
        break missingId;
      }

      id = R.id.arrow_second;
      ImageView arrowSecond = ViewBindings.findChildViewById(rootView, id);
      if (arrowSecond == null) {
        break missingId;
      }

      id = R.id.arrow_third;
      ImageView arrowThird = ViewBindings.findChildViewById(rootView, id);
      if (arrowThird == null) {
        break missingId;
      }

      id = R.id.share_manager_item;
      LinearLayout shareManagerItem = ViewBindings.findChildViewById(rootView, id);
      if (shareManagerItem == null) {
        break missingId;
      }

      id = R.id.device_share_item;
      LinearLayout deviceShareItem = ViewBindings.findChildViewById(rootView, id);
      if (deviceShareItem == null) {
        break missingId;
      }

      id = R.id.account_share_item;
      LinearLayout accountShareItem = ViewBindings.findChildViewById(rootView, id);
      if (accountShareItem == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws a ClassCastException if the
      // layout root is not a LinearLayout.
      return new QuecDeviceShareActivityShareGuideBinding((LinearLayout) rootView, titleBar, shareCountText, qrImage, accountImage, arrowFirst, arrowSecond, arrowThird, shareManagerItem, deviceShareItem, accountShareItem);
    }
    // The numeric id is turned into its resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
