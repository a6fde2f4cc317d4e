/*
 * Gives the delay-time dialog layout's subtitle, two WheelView pickers and cancel and confirm
 * texts to callers as fields. inflate creates the layout and passes its root to bind. bind
 * searches that root's descendants by id in field order, then either builds the holder or reports
 * the first id it could not find.
 */
package com.galrenex.business.automate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.contrarywind.view.WheelView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.automate.R;

/**
 * View holder for quec_auto_dialog_delay_time. bind either fills every field or throws, so no public field is ever null.
 */
public final class QuecAutoDialogDelayTimeBinding implements ViewBinding {
  /**
   * The inflated LinearLayout itself, handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final WheelView wheelViewMin;

  @NonNull
  public final WheelView wheelViewSecond;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  private QuecAutoDialogDelayTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitle, @NonNull WheelView wheelViewMin, @NonNull WheelView wheelViewSecond, @NonNull TextView cancelButton, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.wheelViewMin = wheelViewMin;
    this.wheelViewSecond = wheelViewSecond;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecAutoDialogDelayTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecAutoDialogDelayTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, because inflate with true returns the parent
    // rather than the new root; the root is then added by hand so bind receives the layout's own
    // root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_auto_dialog_delay_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecAutoDialogDelayTimeBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each lookup stores its id in id before searching, so a break leaves the id
    // of the first missing view, which the code after the block turns into the error message.
    missingId: {
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.wheel_view_min;
      WheelView wheelViewMin = ViewBindings.findChildViewById(rootView, id);
      if (wheelViewMin == null) {
        break missingId;
      }

      id = R.id.wheel_view_second;
      WheelView wheelViewSecond = ViewBindings.findChildViewById(rootView, id);
      if (wheelViewSecond == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // makes this throw ClassCastException.
      return new QuecAutoDialogDelayTimeBinding((LinearLayout) rootView, subtitle, wheelViewMin, wheelViewSecond, cancelButton, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
