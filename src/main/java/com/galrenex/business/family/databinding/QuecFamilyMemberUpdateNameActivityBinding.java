/*
 * Wraps the rename layout: a title bar, a name edit field and a save button under a LinearLayout
 * root. Whether a caller inflates or binds, the result comes from bind after three lookups succeed
 * in the order titleBar, etName, btnSave.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.family.R;

/**
 * View holder for quec_family_member_update_name_activity. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecFamilyMemberUpdateNameActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView btnSave;

  private QuecFamilyMemberUpdateNameActivityBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull EditText etName, @NonNull TextView btnSave) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.etName = etName;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root's layout attributes are not turned into LayoutParams.
   */
  @NonNull
  public static QuecFamilyMemberUpdateNameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyMemberUpdateNameActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quec_family_member_update_name_activity, parent, false);
    // A true flag requires a non-null parent. The view is added after inflation so inflate still
    // returns the root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyMemberUpdateNameActivityBinding bind(@NonNull View rootView) {
    int id;
    // The return inside the block exits the method. Leaving through break leads to the throw, with
    // id still set to the failed lookup.
    missingId: {
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      return new QuecFamilyMemberUpdateNameActivityBinding((LinearLayout) rootView, titleBar, etName, btnSave);
    }
    // Example: if only btnSave is missing, titleBar and etName were already found and the message
    // names btnSave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
