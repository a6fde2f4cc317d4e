/*
 * Holds typed references to the views of the home-edit layout. inflate creates the layout and
 * passes its root to bind, which looks up each required child by id and builds the binding,
 * throwing if any is missing. The root must be a ConstraintLayout, and it is exposed both through
 * getRoot and as rootLayout.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.family.R;

public final class QuecFamilyActivityHomeEditBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTheme;

  @NonNull
  public final ConstraintLayout clWeather;

  @NonNull
  public final ImageView ivTheme;

  @NonNull
  public final ImageView ivWeatherSwitch;

  /**
   * Same object as rootView, cast from the bound root rather than found by id.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final TextView tvComponentManager;

  @NonNull
  public final TextView tvTheme;

  @NonNull
  public final TextView tvThemeTitle;

  @NonNull
  public final TextView tvWeather;

  private QuecFamilyActivityHomeEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTheme, @NonNull ConstraintLayout clWeather,
      @NonNull ImageView ivTheme, @NonNull ImageView ivWeatherSwitch,
      @NonNull ConstraintLayout rootLayout, @NonNull QuecTitleBar titleBar,
      @NonNull TextView tvComponentManager, @NonNull TextView tvTheme,
      @NonNull TextView tvThemeTitle, @NonNull TextView tvWeather) {
    this.rootView = rootView;
    this.clTheme = clTheme;
    this.clWeather = clWeather;
    this.ivTheme = ivTheme;
    this.ivWeatherSwitch = ivWeatherSwitch;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.tvComponentManager = tvComponentManager;
    this.tvTheme = tvTheme;
    this.tvThemeTitle = tvThemeTitle;
    this.tvWeather = tvWeather;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no parent layout params apply and nothing is attached.
   */
  @NonNull
  public static QuecFamilyActivityHomeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyActivityHomeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches by hand below, so the returned binding wraps the
    // layout root instead of the parent.
    View root = inflater.inflate(R.layout.quec_family_activity_home_edit, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyActivityHomeEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of this block to the error path; only a complete set of views
    // reaches the return.
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found.
      id = R.id.cl_theme;
      ConstraintLayout clTheme = ViewBindings.findChildViewById(rootView, id);
      if (clTheme == null) {
        break missingId;
      }

      id = R.id.cl_weather;
      ConstraintLayout clWeather = ViewBindings.findChildViewById(rootView, id);
      if (clWeather == null) {
        break missingId;
      }

      id = R.id.iv_theme;
      ImageView ivTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivTheme == null) {
        break missingId;
      }

      id = R.id.iv_weather_switch;
      ImageView ivWeatherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherSwitch == null) {
        break missingId;
      }

      // Needs no lookup; the cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_component_manager;
      TextView tvComponentManager = ViewBindings.findChildViewById(rootView, id);
      if (tvComponentManager == null) {
        break missingId;
      }

      id = R.id.tv_theme;
      TextView tvTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvTheme == null) {
        break missingId;
      }

      id = R.id.tv_theme_title;
      TextView tvThemeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeTitle == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }

      // Reached only when all nine child lookups succeeded.
      return new QuecFamilyActivityHomeEditBinding((ConstraintLayout) rootView, clTheme, clWeather,
          ivTheme, ivWeatherSwitch, rootLayout, titleBar, tvComponentManager, tvTheme, tvThemeTitle,
          tvWeather);
    }
    // Turns the numeric id into its resource name, such as one ending in id/cl_theme, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
