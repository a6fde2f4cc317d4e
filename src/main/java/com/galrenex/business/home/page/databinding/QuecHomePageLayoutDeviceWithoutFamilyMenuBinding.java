/*
 * Gives typed access to a menu layout with three groups, share, rename and delete, each with a
 * LinearLayout, an ImageView and a TextView, nine children in all under a LinearLayout root.
 * inflate creates the tree and calls bind. bind resolves the nine ids group by group and calls the
 * private constructor only when all are found; otherwise it reports the first gap by resource
 * name.
 */
package com.galrenex.business.home.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.home.page.R;

/** View holder for quec_home_page_layout_device_without_family_menu: bind fills every field or throws. */
public final class QuecHomePageLayoutDeviceWithoutFamilyMenuBinding implements ViewBinding {
  /**
   * Reached only through getRoot; it is the view that bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout shareDeviceLayout;

  @NonNull
  public final ImageView shareDeviceIcon;

  @NonNull
  public final TextView shareDeviceText;

  @NonNull
  public final LinearLayout renameDeviceLayout;

  @NonNull
  public final ImageView renameDeviceIcon;

  @NonNull
  public final TextView renameDeviceText;

  @NonNull
  public final LinearLayout deleteDeviceLayout;

  @NonNull
  public final ImageView deleteDeviceIcon;

  @NonNull
  public final TextView deleteDeviceText;

  /**
   * Parameter, field and lookup order all match. Several arguments share a type, so swapping two
   * of them still compiles and silently binds the wrong views.
   */
  private QuecHomePageLayoutDeviceWithoutFamilyMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout shareDeviceLayout, @NonNull ImageView shareDeviceIcon, @NonNull TextView shareDeviceText, @NonNull LinearLayout renameDeviceLayout, @NonNull ImageView renameDeviceIcon, @NonNull TextView renameDeviceText, @NonNull LinearLayout deleteDeviceLayout, @NonNull ImageView deleteDeviceIcon, @NonNull TextView deleteDeviceText) {
    this.rootView = rootView;
    this.shareDeviceLayout = shareDeviceLayout;
    this.shareDeviceIcon = shareDeviceIcon;
    this.shareDeviceText = shareDeviceText;
    this.renameDeviceLayout = renameDeviceLayout;
    this.renameDeviceIcon = renameDeviceIcon;
    this.renameDeviceText = renameDeviceText;
    this.deleteDeviceLayout = deleteDeviceLayout;
    this.deleteDeviceIcon = deleteDeviceIcon;
    this.deleteDeviceText = deleteDeviceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecHomePageLayoutDeviceWithoutFamilyMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecHomePageLayoutDeviceWithoutFamilyMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root is what inflate returns; the addView below attaches it
    // when asked.
    View root = inflater.inflate(R.layout.quec_home_page_layout_device_without_family_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecHomePageLayoutDeviceWithoutFamilyMenuBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.share_device_layout;
      // Searches the views below the root; null means the layout has no child with this id.
      LinearLayout shareDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareDeviceLayout == null) {
        break missingId;
      }
      // Within each group the layout, icon and text are checked in that order, so a group missing
      // all three reports its layout id.
      id = R.id.share_device_icon;
      ImageView shareDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareDeviceIcon == null) {
        break missingId;
      }
      id = R.id.share_device_text;
      TextView shareDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (shareDeviceText == null) {
        break missingId;
      }
      id = R.id.rename_device_layout;
      LinearLayout renameDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (renameDeviceLayout == null) {
        break missingId;
      }
      id = R.id.rename_device_icon;
      ImageView renameDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (renameDeviceIcon == null) {
        break missingId;
      }
      id = R.id.rename_device_text;
      TextView renameDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (renameDeviceText == null) {
        break missingId;
      }
      id = R.id.delete_device_layout;
      LinearLayout deleteDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteDeviceLayout == null) {
        break missingId;
      }
      id = R.id.delete_device_icon;
      ImageView deleteDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteDeviceIcon == null) {
        break missingId;
      }
      id = R.id.delete_device_text;
      TextView deleteDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (deleteDeviceText == null) {
        break missingId;
      }
      // All nine were found; a root that is not a LinearLayout throws ClassCastException at this
      // cast.
      return new QuecHomePageLayoutDeviceWithoutFamilyMenuBinding((LinearLayout) rootView, shareDeviceLayout, shareDeviceIcon, shareDeviceText, renameDeviceLayout, renameDeviceIcon, renameDeviceText, deleteDeviceLayout, deleteDeviceIcon, deleteDeviceText);
    }
    // If share and rename are complete but delete_device_icon is absent, id is
    // R.id.delete_device_icon and the message names that entry; delete_device_text is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException whose message carries the full resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
