/*
 * Binds the help page layout. inflate builds the view tree from
 * quec_personal_center_activity_help_doc and hands it to bind. bind looks up the title bar and
 * three text views by id and keeps them in final fields beside the root. Callers that already have
 * the inflated view can call bind directly. The root must be a LinearLayout, since bind casts it.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;

/** View holder for quec_personal_center_activity_help_doc. bind either fills every field or throws, so no public field is ever null. */
public final class QuecPersonalCenterActivityHelpDocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final TextView appHelperView;

  @NonNull
  public final TextView familyHelperView;

  @NonNull
  public final TextView automationHelperView;

  private QuecPersonalCenterActivityHelpDocBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull TextView appHelperView, @NonNull TextView familyHelperView, @NonNull TextView automationHelperView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.appHelperView = appHelperView;
    this.familyHelperView = familyHelperView;
    this.automationHelperView = automationHelperView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecPersonalCenterActivityHelpDocBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecPersonalCenterActivityHelpDocBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built from it. Attaching is done
    // by hand below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_personal_center_activity_help_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecPersonalCenterActivityHelpDocBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block. id still holds the id just tried, so the
    // exception names the first missing view in lookup order.
    missingId: {
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.app_helper_view;
      TextView appHelperView = ViewBindings.findChildViewById(rootView, id);
      if (appHelperView == null) {
        break missingId;
      }

      id = R.id.family_helper_view;
      TextView familyHelperView = ViewBindings.findChildViewById(rootView, id);
      if (familyHelperView == null) {
        break missingId;
      }

      id = R.id.automation_helper_view;
      TextView automationHelperView = ViewBindings.findChildViewById(rootView, id);
      if (automationHelperView == null) {
        break missingId;
      }

      return new QuecPersonalCenterActivityHelpDocBinding((LinearLayout) rootView, titleBar, appHelperView, familyHelperView, automationHelperView);
    }
    // getResourceName gives the full package:type/entry name, so a missing app_helper_view gives a
    // message ending in ":id/app_helper_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
