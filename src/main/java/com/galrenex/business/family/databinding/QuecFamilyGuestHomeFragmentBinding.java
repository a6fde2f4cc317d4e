/*
 * Maps a fragment layout onto six typed views: the themeBackground image, the deviceListContainer
 * FrameLayout, and aboutButton, helpButton, loginButton and registerButton. inflate builds the
 * tree under a FrameLayout root, and bind looks up the six views in a fixed order, building an
 * instance only if none is missing.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.family.R;

/** View holder for quec_family_guest_home_fragment: bind fills every field or throws. */
public final class QuecFamilyGuestHomeFragmentBinding implements ViewBinding {
  /**
   * Root of the fragment layout, a FrameLayout; bind casts rootView to it and getRoot returns it
   * with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView aboutButton;

  /**
   * A FrameLayout container; bind only finds it, and nothing here adds children to it.
   */
  @NonNull
  public final FrameLayout deviceListContainer;

  @NonNull
  public final TextView helpButton;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView registerButton;

  @NonNull
  public final ImageView themeBackground;

  private QuecFamilyGuestHomeFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView aboutButton, @NonNull FrameLayout deviceListContainer,
      @NonNull TextView helpButton, @NonNull TextView loginButton,
      @NonNull TextView registerButton, @NonNull ImageView themeBackground) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.deviceListContainer = deviceListContainer;
    this.helpButton = helpButton;
    this.loginButton = loginButton;
    this.registerButton = registerButton;
    this.themeBackground = themeBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyGuestHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root receives no layout parameters from a container
    // at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyGuestHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the view is added afterwards by addView, so
    // the method always returns the fragment root itself.
    View root = inflater.inflate(R.layout.quec_family_guest_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyGuestHomeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first. For example, if help_button is absent, the block breaks after
    // about_button and device_list_container succeed, leaving id at R.id.help_button.
    int id;
    missingId: {
      id = R.id.about_button;
      TextView aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = R.id.device_list_container;
      FrameLayout deviceListContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceListContainer == null) {
        break missingId;
      }

      id = R.id.help_button;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.register_button;
      TextView registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.theme_background;
      ImageView themeBackground = ViewBindings.findChildViewById(rootView, id);
      if (themeBackground == null) {
        break missingId;
      }

      // Cast to FrameLayout; a root of another type throws ClassCastException.
      return new QuecFamilyGuestHomeFragmentBinding((FrameLayout) rootView, aboutButton,
          deviceListContainer, helpButton, loginButton, registerButton, themeBackground);
    }
    // Looks up the text name of the id for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
