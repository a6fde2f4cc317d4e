/*
 * Typed access to the move-group screen: an error view, a title container, a content container and
 * cancel and save text views. inflate creates the layout and hands its root to bind, which
 * resolves each child by id and throws with the resource name of the first one absent.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.family.R;

public final class QuecFamilyActivityMoveGroupBinding implements ViewBinding {
  /**
   * The layout root, which bind casts to ConstraintLayout, so the layout must have one at its top.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuecErrorView errorView;

  /**
   * Found by the id move_device_title but typed as a FrameLayout, so this layout must put that id
   * on a FrameLayout.
   */
  @NonNull
  public final FrameLayout titleLayout;

  /**
   * Found by the id move_device_viewpager, which must sit on a LinearLayout in this layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView saveText;

  private QuecFamilyActivityMoveGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuecErrorView errorView, @NonNull FrameLayout titleLayout,
      @NonNull LinearLayout contentLayout, @NonNull TextView cancelText,
      @NonNull TextView saveText) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.titleLayout = titleLayout;
    this.contentLayout = contentLayout;
    this.cancelText = cancelText;
    this.saveText = saveText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflate; the root is created without attachment.
   */
  @NonNull
  public static QuecFamilyActivityMoveGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyActivityMoveGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quec_family_activity_move_group, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyActivityMoveGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Five lookups, each jumping to the error path on the first null result with id left naming
    // that view.
    missingId: {
      id = R.id.move_device_error_view;
      QuecErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.move_device_title;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.move_device_viewpager;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      // Reached only after all five views were found.
      return new QuecFamilyActivityMoveGroupBinding((ConstraintLayout) rootView, errorView,
          titleLayout, contentLayout, cancelText, saveText);
    }
    // Resource name of the failed id, used so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
