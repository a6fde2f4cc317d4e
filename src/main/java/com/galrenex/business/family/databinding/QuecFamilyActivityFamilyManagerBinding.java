/*
 * Holds typed references to the three views of a family management screen: titleBar,
 * familyRecycler and addFamilyButton. inflate builds the view tree and passes it to bind, which
 * finds each view once and stores it in a final field.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.family.R;

/**
 * View holder for quec_family_activity_family_manager. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecFamilyActivityFamilyManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final RecyclerView familyRecycler;

  @NonNull
  public final TextView addFamilyButton;

  private QuecFamilyActivityFamilyManagerBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull RecyclerView familyRecycler, @NonNull TextView addFamilyButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.familyRecycler = familyRecycler;
    this.addFamilyButton = addFamilyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyActivityFamilyManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyActivityFamilyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the layout's own root comes back rather than parent, while a
    // non-null parent still supplies layout parameters. attachToParent true needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.quec_family_activity_family_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyActivityFamilyManagerBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so a break names the missing view. With titleBar present but
    // familyRecycler absent, id stays R.id.familyRecycler and addFamilyButton is never searched.
    int id;
    missingId: {
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.familyRecycler;
      RecyclerView familyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (familyRecycler == null) {
        break missingId;
      }

      id = R.id.addFamilyButton;
      TextView addFamilyButton = ViewBindings.findChildViewById(rootView, id);
      if (addFamilyButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new QuecFamilyActivityFamilyManagerBinding((LinearLayout) rootView, titleBar, familyRecycler, addFamilyButton);
    }
    // Gives a name such as package:id/familyRecycler for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
