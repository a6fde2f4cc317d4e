/*
 * Binds the empty-search layout: given an already inflated ConstraintLayout, bind finds the icon
 * and tip children by id, throws NullPointerException naming the first missing id, and returns a
 * binding whose fields point straight at those views.
 */
package com.galrenex.business.scene.device.list.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.scene.device.list.R$id;

public final class QuecSceneDeviceListEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final ImageView emptyIcon;
    @NonNull
    public final TextView emptyTip;

    private QuecSceneDeviceListEmptyBinding(@NonNull ConstraintLayout layout,
                                            @NonNull ConstraintLayout rootContainer,
                                            @NonNull ImageView view,
                                            @NonNull TextView tip) {
        // bind passes the same view for rootLayout and rootContainer, so both fields refer to one
        // ConstraintLayout.
        this.rootLayout = layout;
        this.rootContainer = rootContainer;
        this.emptyIcon = view;
        this.emptyTip = tip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static QuecSceneDeviceListEmptyBinding bind(@NonNull View view) {
        // This cast throws ClassCastException before any lookup if the given view is not a
        // ConstraintLayout.
        ConstraintLayout rootView = (ConstraintLayout) view;
        int iv_search_empty_icon = R$id.iv_search_empty_icon;
        ImageView emptyIcon = ViewBindings.findChildViewById(view, R$id.iv_search_empty_icon);
        if (emptyIcon == null) {
            // getResourceName turns the numeric id into its resource name so the message names the
            // absent child; the icon is checked first, so a layout lacking both children reports
            // only the icon.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(iv_search_empty_icon)));
        }

        int tv_search_empty_tip = R$id.tv_search_empty_tip;
        TextView emptyTip = ViewBindings.findChildViewById(view, R$id.tv_search_empty_tip);
        if (emptyTip == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(tv_search_empty_tip)));
        }

        return new QuecSceneDeviceListEmptyBinding(rootView, rootView, emptyIcon, emptyTip);
    }
}
