/*
 * Exposes 23 views of the effective-time screen. These are a content container, back and save
 * controls, an effective-date row, and four option rows with icons; the sunrise and sunset options
 * also carry hint and location views. Start and end time rows with their texts complete the set.
 * inflate creates the layout, and bind resolves every id beneath its root in field order, building
 * the holder only if none is missing and otherwise throwing with the first missing id's name. The
 * class sets no listeners or text; it only keeps the references.
 */
package com.galrenex.business.automate.databinding;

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

import com.galrenex.business.automate.R;

/**
 * View holder for quec_automate_effect_time. bind either fills every field or throws, so no public field is ever null.
 */
public final class QuecAutomateEffectTimeBinding implements ViewBinding {
  /**
   * The whole inflated layout; every other field is a descendant of it, and only getRoot hands it
   * out.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final LinearLayout effectDateRow;

  @NonNull
  public final TextView effectDateText;

  /**
   * Each of the four option rows is followed by an icon field: sunriseIcon, sunsetIcon,
   * sunsetTimeIcon after noneOption, and customTimeIcon after customOption.
   */
  @NonNull
  public final LinearLayout sunriseOption;

  @NonNull
  public final ImageView sunriseIcon;

  @NonNull
  public final TextView sunriseHint;

  /**
   * Sunrise and sunset each come with four fields: an icon, a hint text, a location row and the
   * location text inside that row.
   */
  @NonNull
  public final LinearLayout sunriseLocationRow;

  @NonNull
  public final TextView sunriseLocation;

  @NonNull
  public final LinearLayout sunsetOption;

  @NonNull
  public final ImageView sunsetIcon;

  @NonNull
  public final TextView sunsetHint;

  @NonNull
  public final LinearLayout sunsetLocationRow;

  @NonNull
  public final TextView sunsetLocation;

  @NonNull
  public final LinearLayout noneOption;

  @NonNull
  public final ImageView sunsetTimeIcon;

  @NonNull
  public final LinearLayout customOption;

  @NonNull
  public final ImageView customTimeIcon;

  /**
   * Start and end time each come as a row plus the text inside it, four required views in all.
   */
  @NonNull
  public final LinearLayout startTimeRow;

  @NonNull
  public final TextView startTimeText;

  @NonNull
  public final LinearLayout endTimeRow;

  @NonNull
  public final TextView endTimeText;

  /**
   * All 24 references arrive in the order bind finds them and are only assigned, so a swapped
   * argument of the same type, such as startTimeText and endTimeText, both TextView, would compile
   * and silently bind the wrong view.
   */
  private QuecAutomateEffectTimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer,
      @NonNull ImageView backButton,
      @NonNull TextView saveButton,
      @NonNull LinearLayout effectDateRow,
      @NonNull TextView effectDateText,
      @NonNull LinearLayout sunriseOption,
      @NonNull ImageView sunriseIcon,
      @NonNull TextView sunriseHint,
      @NonNull LinearLayout sunriseLocationRow,
      @NonNull TextView sunriseLocation,
      @NonNull LinearLayout sunsetOption,
      @NonNull ImageView sunsetIcon,
      @NonNull TextView sunsetHint,
      @NonNull LinearLayout sunsetLocationRow,
      @NonNull TextView sunsetLocation,
      @NonNull LinearLayout noneOption,
      @NonNull ImageView sunsetTimeIcon,
      @NonNull LinearLayout customOption,
      @NonNull ImageView customTimeIcon,
      @NonNull LinearLayout startTimeRow,
      @NonNull TextView startTimeText,
      @NonNull LinearLayout endTimeRow,
      @NonNull TextView endTimeText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.backButton = backButton;
    this.saveButton = saveButton;
    this.effectDateRow = effectDateRow;
    this.effectDateText = effectDateText;
    this.sunriseOption = sunriseOption;
    this.sunriseIcon = sunriseIcon;
    this.sunriseHint = sunriseHint;
    this.sunriseLocationRow = sunriseLocationRow;
    this.sunriseLocation = sunriseLocation;
    this.sunsetOption = sunsetOption;
    this.sunsetIcon = sunsetIcon;
    this.sunsetHint = sunsetHint;
    this.sunsetLocationRow = sunsetLocationRow;
    this.sunsetLocation = sunsetLocation;
    this.noneOption = noneOption;
    this.sunsetTimeIcon = sunsetTimeIcon;
    this.customOption = customOption;
    this.customTimeIcon = customTimeIcon;
    this.startTimeRow = startTimeRow;
    this.startTimeText = startTimeText;
    this.endTimeRow = endTimeRow;
    this.endTimeText = endTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecAutomateEffectTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the inflater then generates no layout params from
    // the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecAutomateEffectTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attach is false
    // so the call returns the new root, and addView attaches it when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.quec_automate_effect_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecAutomateEffectTimeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break carries out the id that failed; with
    // everything present except sunset_hint, the break happens at the thirteenth lookup and the
    // remaining ten are skipped.
    missingId: {
      id = R.id.content_container;
      // Lookups search rootView's descendants; the assigned type comes from the declared variable,
      // so a view of another class under this id fails with ClassCastException instead of being
      // reported as missing.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.effect_date_row;
      LinearLayout effectDateRow = ViewBindings.findChildViewById(rootView, id);
      if (effectDateRow == null) {
        break missingId;
      }

      id = R.id.effect_date_text;
      TextView effectDateText = ViewBindings.findChildViewById(rootView, id);
      if (effectDateText == null) {
        break missingId;
      }

      id = R.id.sunrise_option;
      LinearLayout sunriseOption = ViewBindings.findChildViewById(rootView, id);
      if (sunriseOption == null) {
        break missingId;
      }

      id = R.id.sunrise_icon;
      ImageView sunriseIcon = ViewBindings.findChildViewById(rootView, id);
      if (sunriseIcon == null) {
        break missingId;
      }

      id = R.id.sunrise_hint;
      TextView sunriseHint = ViewBindings.findChildViewById(rootView, id);
      if (sunriseHint == null) {
        break missingId;
      }

      id = R.id.sunrise_location_row;
      LinearLayout sunriseLocationRow = ViewBindings.findChildViewById(rootView, id);
      if (sunriseLocationRow == null) {
        break missingId;
      }

      id = R.id.sunrise_location;
      TextView sunriseLocation = ViewBindings.findChildViewById(rootView, id);
      if (sunriseLocation == null) {
        break missingId;
      }

      id = R.id.sunset_option;
      LinearLayout sunsetOption = ViewBindings.findChildViewById(rootView, id);
      if (sunsetOption == null) {
        break missingId;
      }

      id = R.id.sunset_icon;
      ImageView sunsetIcon = ViewBindings.findChildViewById(rootView, id);
      if (sunsetIcon == null) {
        break missingId;
      }

      id = R.id.sunset_hint;
      TextView sunsetHint = ViewBindings.findChildViewById(rootView, id);
      if (sunsetHint == null) {
        break missingId;
      }

      id = R.id.sunset_location_row;
      LinearLayout sunsetLocationRow = ViewBindings.findChildViewById(rootView, id);
      if (sunsetLocationRow == null) {
        break missingId;
      }

      id = R.id.sunset_location;
      TextView sunsetLocation = ViewBindings.findChildViewById(rootView, id);
      if (sunsetLocation == null) {
        break missingId;
      }

      id = R.id.none_option;
      LinearLayout noneOption = ViewBindings.findChildViewById(rootView, id);
      if (noneOption == null) {
        break missingId;
      }

      id = R.id.sunset_time_icon;
      ImageView sunsetTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (sunsetTimeIcon == null) {
        break missingId;
      }

      id = R.id.custom_option;
      LinearLayout customOption = ViewBindings.findChildViewById(rootView, id);
      if (customOption == null) {
        break missingId;
      }

      id = R.id.custom_time_icon;
      ImageView customTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (customTimeIcon == null) {
        break missingId;
      }

      id = R.id.start_time_row;
      LinearLayout startTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (startTimeRow == null) {
        break missingId;
      }

      id = R.id.start_time_text;
      TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      id = R.id.end_time_row;
      LinearLayout endTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (endTimeRow == null) {
        break missingId;
      }

      id = R.id.end_time_text;
      TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned a view; the root itself must be a LinearLayout
      // for this cast.
      return new QuecAutomateEffectTimeBinding((LinearLayout) rootView, contentContainer, backButton, saveButton, effectDateRow, effectDateText, sunriseOption, sunriseIcon, sunriseHint, sunriseLocationRow, sunriseLocation, sunsetOption, sunsetIcon, sunsetHint, sunsetLocationRow, sunsetLocation, noneOption, sunsetTimeIcon, customOption, customTimeIcon, startTimeRow, startTimeText, endTimeRow, endTimeText);
    }
    // Converts the failed id to its package:id/name resource name, so the thrown message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
