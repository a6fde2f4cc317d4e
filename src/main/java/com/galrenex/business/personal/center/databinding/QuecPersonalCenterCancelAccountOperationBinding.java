/*
 * Binds the cancel-account operation layout, whose root is a LinearLayout, to eight typed child
 * views: a button, a text input, a countdown text view, a title bar and four text views. The
 * inflate overloads inflate the layout resource, attach the result to a parent only when asked,
 * and pass the root to bind. bind checks that each child exists and has the expected type before
 * it builds the immutable holder. Callers then use the public fields and getRoot() to wire up
 * behaviour.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.text.CountDownTimerTextView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;

public final class QuecPersonalCenterCancelAccountOperationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btSure;

    @NonNull
    public final EditText editNumberOne;

    /**
     * Holds the view with ID et_send_code, typed as CountDownTimerTextView. The view in the layout
     * must be of that type or a subclass, or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final CountDownTimerTextView etSendCode;

    @NonNull
    public final QuecTitleBar titleBar;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final TextView tvClear;

    @NonNull
    public final TextView tvPhoneDesp;

    @NonNull
    public final TextView tvText;

    /**
     * Arguments are positional, and five of them are TextView-based types, so swapping two
     * same-typed arguments would compile but store views under the wrong fields.
     */
    private QuecPersonalCenterCancelAccountOperationBinding(@NonNull LinearLayout rootView,
            @NonNull Button btSure, @NonNull EditText editNumberOne,
            @NonNull CountDownTimerTextView etSendCode, @NonNull QuecTitleBar titleBar,
            @NonNull TextView tvAccount, @NonNull TextView tvClear, @NonNull TextView tvPhoneDesp,
            @NonNull TextView tvText) {
        this.rootView = rootView;
        this.btSure = btSure;
        this.editNumberOne = editNumberOne;
        this.etSendCode = etSendCode;
        this.titleBar = titleBar;
        this.tvAccount = tvAccount;
        this.tvClear = tvClear;
        this.tvPhoneDesp = tvPhoneDesp;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuecPersonalCenterCancelAccountOperationBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attachment; the returned root has no parent until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuecPersonalCenterCancelAccountOperationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the inflater returns the layout root rather than the parent,
        // while layout params still come from the parent when one is given.
        View root = inflater.inflate(R.layout.quec_personal_center_cancel_account_operation, parent, false);
        // A true flag with a null parent fails on addView, so a parent is required whenever
        // attaching is requested.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuecPersonalCenterCancelAccountOperationBinding bind(@NonNull View rootView) {
        // Looks up every required child view and throws naming the first one that is missing.
        int id;
        missingId: {
            // R.id.btSure and R.id.titleBar are the same constants used by other bindings in this
            // package. The search is limited to the views under this root, so the shared IDs do
            // not clash.
            id = R.id.btSure;
            Button btSure = ViewBindings.findChildViewById(rootView, id);
            if (btSure == null) {
                break missingId;
            }

            id = R.id.edit_number_one;
            EditText editNumberOne = ViewBindings.findChildViewById(rootView, id);
            if (editNumberOne == null) {
                break missingId;
            }

            id = R.id.et_send_code;
            CountDownTimerTextView etSendCode = ViewBindings.findChildViewById(rootView, id);
            if (etSendCode == null) {
                break missingId;
            }

            id = R.id.titleBar;
            QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_account;
            TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tvClear;
            TextView tvClear = ViewBindings.findChildViewById(rootView, id);
            if (tvClear == null) {
                break missingId;
            }

            id = R.id.tv_phone_desp;
            TextView tvPhoneDesp = ViewBindings.findChildViewById(rootView, id);
            if (tvPhoneDesp == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout for the getRoot() return type; a different root
            // type throws ClassCastException before any instance exists.
            return new QuecPersonalCenterCancelAccountOperationBinding((LinearLayout) rootView,
                    btSure, editNumberOne, etSendCode, titleBar, tvAccount, tvClear, tvPhoneDesp,
                    tvText);
        }
        // Reached only through a break, when id holds the first lookup that returned null; the
        // message carries that ID's resource name, such as one ending in id/tv_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
