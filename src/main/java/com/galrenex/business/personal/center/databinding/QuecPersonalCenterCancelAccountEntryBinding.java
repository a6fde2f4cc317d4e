/*
 * Connects the cancel-account entry layout to typed references for its views. An instance comes
 * from one of the static inflate methods or from bind: inflate turns the layout resource into a
 * view tree, can add it to a parent, and hands the root to bind. bind finds each required child by
 * ID and throws at once if any is absent. The object then holds the root and seven children as
 * final fields, so they stay fixed for its lifetime and callers read them directly instead of
 * searching the tree again.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;

public final class QuecPersonalCenterCancelAccountEntryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the view whose layout ID is btSure; the field name differs from the ID, so search the
     * layout for btSure when tracing this button.
     */
    @NonNull
    public final Button sureButton;

    @NonNull
    public final ImageView ivRightArrowOne;

    @NonNull
    public final ImageView ivRightArrowTwo;

    @NonNull
    public final RelativeLayout rlSelectOne;

    @NonNull
    public final RelativeLayout rlSelectTwo;

    @NonNull
    public final QuecTitleBar titleBar;

    /**
     * Holds the view with ID tvDate, stored under a different name, as with sureButton.
     */
    @NonNull
    public final TextView dateText;

    /**
     * Private, so instances come only from bind, which has already found every view it passes in.
     */
    private QuecPersonalCenterCancelAccountEntryBinding(@NonNull LinearLayout rootView,
            @NonNull Button btSure, @NonNull ImageView ivRightArrowOne,
            @NonNull ImageView ivRightArrowTwo, @NonNull RelativeLayout rlSelectOne,
            @NonNull RelativeLayout rlSelectTwo, @NonNull QuecTitleBar titleBar,
            @NonNull TextView tvDate) {
        this.rootView = rootView;
        this.sureButton = btSure;
        this.ivRightArrowOne = ivRightArrowOne;
        this.ivRightArrowTwo = ivRightArrowTwo;
        this.rlSelectOne = rlSelectOne;
        this.rlSelectTwo = rlSelectTwo;
        this.titleBar = titleBar;
        this.dateText = tvDate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuecPersonalCenterCancelAccountEntryBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to take layout params from, and nothing
        // is attached; the caller places getRoot() in a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuecPersonalCenterCancelAccountEntryBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params that suit it, but attach
        // stays false so the call returns the layout's own root. With true it would return the
        // parent instead, and bind needs the layout root.
        View root = inflater.inflate(R.layout.quec_personal_center_cancel_account_entry, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuecPersonalCenterCancelAccountEntryBinding bind(@NonNull View rootView) {
        // Looks up every required child view and throws naming the first one that is missing.
        int id;
        missingId: {
            // id is set before each lookup, so when the block is left early it still names the
            // view that was not found. The lookups run in this fixed order, so if several views
            // are missing only the first one in this order is reported.
            id = R.id.btSure;
            Button btSure = ViewBindings.findChildViewById(rootView, id);
            if (btSure == null) {
                break missingId;
            }

            id = R.id.iv_right_arrow_one;
            ImageView ivRightArrowOne = ViewBindings.findChildViewById(rootView, id);
            if (ivRightArrowOne == null) {
                break missingId;
            }

            id = R.id.iv_right_arrow_two;
            ImageView ivRightArrowTwo = ViewBindings.findChildViewById(rootView, id);
            if (ivRightArrowTwo == null) {
                break missingId;
            }

            id = R.id.rl_select_one;
            RelativeLayout rlSelectOne = ViewBindings.findChildViewById(rootView, id);
            if (rlSelectOne == null) {
                break missingId;
            }

            id = R.id.rl_select_two;
            RelativeLayout rlSelectTwo = ViewBindings.findChildViewById(rootView, id);
            if (rlSelectTwo == null) {
                break missingId;
            }

            id = R.id.titleBar;
            QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            // The cast assumes the layout's top-level view is a LinearLayout; binding a root of
            // any other type throws ClassCastException here.
            return new QuecPersonalCenterCancelAccountEntryBinding((LinearLayout) rootView, btSure,
                    ivRightArrowOne, ivRightArrowTwo, rlSelectOne, rlSelectTwo, titleBar, tvDate);
        }
        // getResourceName turns the integer ID into a readable name of the form package:id/entry.
        // For example, a missing tvDate gives a message ending in id/tvDate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
