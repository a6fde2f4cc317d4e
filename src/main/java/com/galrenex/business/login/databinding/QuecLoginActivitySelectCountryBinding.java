/*
 * Binds the country-picker layout: a LinearLayout root holding a back button and the country
 * RecyclerView. inflate builds the view tree and always hands it to bind, which checks that both
 * ids are present before setting the fields. A missing id stops with a NullPointerException that
 * names it, so a layout change shows up the first time the screen is built.
 */
package com.galrenex.business.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.login.R;

/** View holder for quec_login_activity_select_country. */
public final class QuecLoginActivitySelectCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView countryList;

  private QuecLoginActivitySelectCountryBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull RecyclerView countryList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.countryList = countryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecLoginActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecLoginActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only lends layout params. The manual addView below means bind
    // works on the inflated root rather than on the parent; parent must be non-null when
    // attaching.
    View root = inflater.inflate(R.layout.quec_login_activity_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecLoginActivitySelectCountryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error after the block names the one that was not
    // found.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.country_list;
      RecyclerView countryList = ViewBindings.findChildViewById(rootView, id);
      if (countryList == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. A root that is not a LinearLayout fails here with
      // ClassCastException.
      return new QuecLoginActivitySelectCountryBinding((LinearLayout) rootView, backButton, countryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
