/*
 * Wraps the agreement dialog's layout: a LinearLayout root holding five TextViews, agree, content,
 * disagree, guest and importantTip. inflate builds the view tree and passes it to bind. bind
 * checks the ids in the order agree, content, disagree, guest, important_tip and stops at the
 * first that has no view below the root.
 */
package com.galrenex.business.quecMain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.quecMain.R;

/**
 * View holder for quec_main_dialog_agreement. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecMainDialogAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView disagree;

  @NonNull
  public final TextView guest;

  @NonNull
  public final TextView importantTip;

  private QuecMainDialogAgreementBinding(@NonNull LinearLayout rootView, @NonNull TextView agree,
      @NonNull TextView content, @NonNull TextView disagree, @NonNull TextView guest,
      @NonNull TextView importantTip) {
    this.rootView = rootView;
    this.agree = agree;
    this.content = content;
    this.disagree = disagree;
    this.guest = guest;
    this.importantTip = importantTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecMainDialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecMainDialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that inflate returns the layout's root rather than
    // parent. parent still turns the root's layout attributes into LayoutParams; the root is only
    // added to parent below, and only on request.
    View root = inflater.inflate(R.layout.quec_main_dialog_agreement, parent, false);
    if (attachToParent) {
      // parent is annotated nullable, yet this branch calls it; the one-argument inflate passes
      // false, so it never reaches here with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecMainDialogAgreementBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for a flag. Each missing view breaks out with id still set to
    // it, and only passing all five checks reaches the constructor.
    missingId: {
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.disagree;
      TextView disagree = ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.guest;
      TextView guest = ViewBindings.findChildViewById(rootView, id);
      if (guest == null) {
        break missingId;
      }

      id = R.id.important_tip;
      TextView importantTip = ViewBindings.findChildViewById(rootView, id);
      if (importantTip == null) {
        break missingId;
      }

      return new QuecMainDialogAgreementBinding((LinearLayout) rootView, agree, content, disagree,
          guest, importantTip);
    }
    // getResourceName gives the missing id in its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
