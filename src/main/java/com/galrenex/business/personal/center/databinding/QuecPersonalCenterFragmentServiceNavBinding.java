/*
 * Binds the service grid layout quec_personal_center_fragment_service_nav, whose only looked-up
 * child is a RecyclerView. inflate creates the tree, and bind finds the list by id below the
 * LinearLayout root. If the list is absent, bind throws an exception naming recycler_view.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.personal.center.R;

/** View holder for quec_personal_center_fragment_service_nav. bind either fills every field or throws, so no public field is ever null. */
public final class QuecPersonalCenterFragmentServiceNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private QuecPersonalCenterFragmentServiceNavBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecPersonalCenterFragmentServiceNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecPersonalCenterFragmentServiceNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. With attachToParent set to true, a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.quec_personal_center_fragment_service_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecPersonalCenterFragmentServiceNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      // Only the root's descendants are searched, so a root that itself carries the recycler_view
      // id does not count.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast here, so it must be a LinearLayout.
      return new QuecPersonalCenterFragmentServiceNavBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
