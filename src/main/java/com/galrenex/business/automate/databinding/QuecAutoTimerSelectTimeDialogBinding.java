/*
 * Holds typed references to the timer time-selection dialog's views: the date row and its text,
 * the hour and minute WheelView pickers, and the cancel and confirm buttons. Callers either
 * inflate the layout here or pass an existing root to bind. bind resolves each view by id, in the
 * order the fields are declared, before building the holder.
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
 * View holder for quec_auto_timer_select_time_dialog. bind either fills every field or throws, so no public field is ever null.
 */
public final class QuecAutoTimerSelectTimeDialogBinding implements ViewBinding {
  /**
   * Root of the layout, given out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutDate;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final WheelView wheelViewHour;

  @NonNull
  public final WheelView wheelViewMinute;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  private QuecAutoTimerSelectTimeDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutDate, @NonNull TextView tvDate, @NonNull WheelView wheelViewHour, @NonNull WheelView wheelViewMinute, @NonNull TextView btnCancel, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.layoutDate = layoutDate;
    this.tvDate = tvDate;
    this.wheelViewHour = wheelViewHour;
    this.wheelViewMinute = wheelViewMinute;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecAutoTimerSelectTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecAutoTimerSelectTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so the inflater returns the new root, not parent; when
    // attachToParent is set, addView puts it into parent afterwards, which throws if parent is
    // null.
    View root = inflater.inflate(R.layout.quec_auto_timer_select_time_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecAutoTimerSelectTimeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in declaration order and stop at the first absent view: with layout_date present
    // but tv_date absent, id still holds R.id.tv_date when the break jumps out, and the pickers
    // and buttons are never searched.
    missingId: {
      id = R.id.layout_date;
      LinearLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.wheel_view_hour;
      WheelView wheelViewHour = ViewBindings.findChildViewById(rootView, id);
      if (wheelViewHour == null) {
        break missingId;
      }

      id = R.id.wheel_view_minute;
      WheelView wheelViewMinute = ViewBindings.findChildViewById(rootView, id);
      if (wheelViewMinute == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      return new QuecAutoTimerSelectTimeDialogBinding((LinearLayout) rootView, layoutDate, tvDate, wheelViewHour, wheelViewMinute, btnCancel, btnConfirm);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the exception names
    // the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
