/*
 * Binds the dark-mode setting layout to thirteen typed child views and its LinearLayout root. The
 * child views fall into three RelativeLayout rows, five ImageViews, four TextViews and a title
 * bar. Either inflate overload inflates the layout resource, optionally attaches it, and delegates
 * to bind. bind resolves every child by ID in a fixed order, and the first failed lookup ends the
 * binding with an exception naming that ID. The fields are final and public, so a binding keeps
 * the same view references for as long as callers hold it.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class QuecPersonalCenterDarkModeSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The four ImageViews whose IDs begin ivDarkMode are separate views, each with its own ID;
     * bind requires all four, so removing any of them from the layout makes binding fail.
     */
    @NonNull
    public final ImageView ivDarkModeDarkDefault;

    @NonNull
    public final ImageView ivDarkModeDarkSelect;

    @NonNull
    public final ImageView ivDarkModeNormalDefault;

    @NonNull
    public final ImageView ivDarkModeNormalSelect;

    @NonNull
    public final ImageView ivFlowSystem;

    /**
     * layoutDarkMode, layoutDefaultMode and layoutFlowSystem are RelativeLayout containers; in the
     * layout they must be RelativeLayout or a subclass, or the typed lookup in bind throws
     * ClassCastException.
     */
    @NonNull
    public final RelativeLayout layoutDarkMode;

    @NonNull
    public final RelativeLayout layoutDefaultMode;

    @NonNull
    public final RelativeLayout layoutFlowSystem;

    /**
     * Uses the shared titleBar ID that several bindings in this package also look up; each search
     * stays under its own root, so the IDs do not collide.
     */
    @NonNull
    public final QuecTitleBar titleBar;

    @NonNull
    public final TextView tvDarkMode;

    @NonNull
    public final TextView tvTipFlowSystem;

    @NonNull
    public final TextView tvTitleDefaultMode;

    @NonNull
    public final TextView tvTitleFlowSystem;

    /**
     * Takes fourteen positional arguments, many of the same type. A swap between two ImageView or
     * two TextView arguments compiles without error but stores views under the wrong field names.
     */
    private QuecPersonalCenterDarkModeSettingBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivDarkModeDarkDefault, @NonNull ImageView ivDarkModeDarkSelect,
            @NonNull ImageView ivDarkModeNormalDefault,
            @NonNull ImageView ivDarkModeNormalSelect, @NonNull ImageView ivFlowSystem,
            @NonNull RelativeLayout layoutDarkMode, @NonNull RelativeLayout layoutDefaultMode,
            @NonNull RelativeLayout layoutFlowSystem, @NonNull QuecTitleBar titleBar,
            @NonNull TextView tvDarkMode, @NonNull TextView tvTipFlowSystem,
            @NonNull TextView tvTitleDefaultMode, @NonNull TextView tvTitleFlowSystem) {
        this.rootView = rootView;
        this.ivDarkModeDarkDefault = ivDarkModeDarkDefault;
        this.ivDarkModeDarkSelect = ivDarkModeDarkSelect;
        this.ivDarkModeNormalDefault = ivDarkModeNormalDefault;
        this.ivDarkModeNormalSelect = ivDarkModeNormalSelect;
        this.ivFlowSystem = ivFlowSystem;
        this.layoutDarkMode = layoutDarkMode;
        this.layoutDefaultMode = layoutDefaultMode;
        this.layoutFlowSystem = layoutFlowSystem;
        this.titleBar = titleBar;
        this.tvDarkMode = tvDarkMode;
        this.tvTipFlowSystem = tvTipFlowSystem;
        this.tvTitleDefaultMode = tvTitleDefaultMode;
        this.tvTitleFlowSystem = tvTitleFlowSystem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuecPersonalCenterDarkModeSettingBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the returned root has no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuecPersonalCenterDarkModeSettingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater derive layout params from
        // the parent, while still returning the layout root that bind expects.
        View root = inflater.inflate(R.layout.quec_personal_center_dark_mode_setting, parent, false);
        // If attachToParent is true, parent must be non-null; addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuecPersonalCenterDarkModeSettingBinding bind(@NonNull View rootView) {
        // Looks up every required child view and throws naming the first one that is missing.
        int id;
        // Each lookup either assigns the view or breaks out of this labelled block. After a break,
        // control skips the constructor call and reaches the exception code, with id still naming
        // the view that was missing.
        missingId: {
            // The order of these lookups decides which ID is reported. For example, if both
            // ivFlowSystem and tvDarkMode are absent, only ivFlowSystem is named, because it is
            // checked first.
            id = R.id.ivDarkModeDarkDefault;
            ImageView ivDarkModeDarkDefault = ViewBindings.findChildViewById(rootView, id);
            if (ivDarkModeDarkDefault == null) {
                break missingId;
            }

            id = R.id.ivDarkModeDarkSelect;
            ImageView ivDarkModeDarkSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivDarkModeDarkSelect == null) {
                break missingId;
            }

            id = R.id.ivDarkModeNormalDefault;
            ImageView ivDarkModeNormalDefault = ViewBindings.findChildViewById(rootView, id);
            if (ivDarkModeNormalDefault == null) {
                break missingId;
            }

            id = R.id.ivDarkModeNormalSelect;
            ImageView ivDarkModeNormalSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivDarkModeNormalSelect == null) {
                break missingId;
            }

            id = R.id.ivFlowSystem;
            ImageView ivFlowSystem = ViewBindings.findChildViewById(rootView, id);
            if (ivFlowSystem == null) {
                break missingId;
            }

            id = R.id.layoutDarkMode;
            RelativeLayout layoutDarkMode = ViewBindings.findChildViewById(rootView, id);
            if (layoutDarkMode == null) {
                break missingId;
            }

            id = R.id.layoutDefaultMode;
            RelativeLayout layoutDefaultMode = ViewBindings.findChildViewById(rootView, id);
            if (layoutDefaultMode == null) {
                break missingId;
            }

            id = R.id.layoutFlowSystem;
            RelativeLayout layoutFlowSystem = ViewBindings.findChildViewById(rootView, id);
            if (layoutFlowSystem == null) {
                break missingId;
            }

            // Checked after all the image views and row containers; a missing title bar is
            // reported only if everything before it was found.
            id = R.id.titleBar;
            QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvDarkMode;
            TextView tvDarkMode = ViewBindings.findChildViewById(rootView, id);
            if (tvDarkMode == null) {
                break missingId;
            }

            id = R.id.tvTipFlowSystem;
            TextView tvTipFlowSystem = ViewBindings.findChildViewById(rootView, id);
            if (tvTipFlowSystem == null) {
                break missingId;
            }

            id = R.id.tvTitleDefaultMode;
            TextView tvTitleDefaultMode = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleDefaultMode == null) {
                break missingId;
            }

            // The last lookup; if it succeeds, every required view was found and the constructor
            // runs.
            id = R.id.tvTitleFlowSystem;
            TextView tvTitleFlowSystem = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleFlowSystem == null) {
                break missingId;
            }

            // The LinearLayout cast assumes the layout's top-level view has that type; otherwise
            // ClassCastException is thrown here rather than the missing-view exception below.
            return new QuecPersonalCenterDarkModeSettingBinding((LinearLayout) rootView,
                    ivDarkModeDarkDefault, ivDarkModeDarkSelect, ivDarkModeNormalDefault,
                    ivDarkModeNormalSelect, ivFlowSystem, layoutDarkMode, layoutDefaultMode,
                    layoutFlowSystem, titleBar, tvDarkMode, tvTipFlowSystem, tvTitleDefaultMode,
                    tvTitleFlowSystem);
        }
        // Converts the failing integer ID into its package:id/entry name, so a missing
        // tvTitleFlowSystem produces a message ending in id/tvTitleFlowSystem.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers that catch a broader exception type around
        // inflation will also catch this layout mismatch.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
