/*
 * Binds the "my" tab layout quec_personal_center_fragment_my: head image, top background,
 * nickname, the menu RecyclerView, and the service section with its title. inflate creates the
 * tree and defers to bind. bind resolves the six child views by id in a fixed order and builds the
 * holder only when all are found. Otherwise it throws, naming the first id it could not resolve.
 * The root is cast to LinearLayout and returned by getRoot.
 */
package com.galrenex.business.personal.center.databinding;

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
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.custom_view.CircleImage;

/** View holder for quec_personal_center_fragment_my. bind either fills every field or throws, so no public field is ever null. */
public final class QuecPersonalCenterFragmentMyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImage headImage;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View topBg;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout serviceLayout;

  @NonNull
  public final TextView serviceTitle;

  private QuecPersonalCenterFragmentMyBinding(@NonNull LinearLayout rootView, @NonNull CircleImage headImage, @NonNull View topBg, @NonNull TextView nickName, @NonNull RecyclerView recyclerView, @NonNull LinearLayout serviceLayout, @NonNull TextView serviceTitle) {
    this.rootView = rootView;
    this.headImage = headImage;
    this.topBg = topBg;
    this.nickName = nickName;
    this.recyclerView = recyclerView;
    this.serviceLayout = serviceLayout;
    this.serviceTitle = serviceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecPersonalCenterFragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecPersonalCenterFragmentMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater whatever attachToParent says. Attaching happens afterwards,
    // so the returned binding wraps the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.quec_personal_center_fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecPersonalCenterFragmentMyBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the constructor, and id keeps the value of the failed lookup. For
    // example, if recycler_view is absent, id is R.id.recycler_view and the two views after it are
    // never looked up.
    missingId: {
      id = R.id.head_image;
      CircleImage headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.service_layout;
      LinearLayout serviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceLayout == null) {
        break missingId;
      }

      id = R.id.service_title;
      TextView serviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceTitle == null) {
        break missingId;
      }

      return new QuecPersonalCenterFragmentMyBinding((LinearLayout) rootView, headImage, topBg, nickName, recyclerView, serviceLayout, serviceTitle);
    }
    // Turns the numeric id into its resource name for a readable message. It throws
    // Resources.NotFoundException if the id has no name in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
