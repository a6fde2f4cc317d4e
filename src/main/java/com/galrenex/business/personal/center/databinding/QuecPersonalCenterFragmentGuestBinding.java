/*
 * Binds the guest personal-center layout to its LinearLayout root and four typed children: a
 * CircleImage head image, a RelativeLayout row, a RecyclerView list and a name label. The single
 * inflate overload here inflates the layout resource, attaches it only on request, and passes the
 * root to bind. bind looks up each child in order and throws with the first missing ID instead of
 * returning a partly filled object.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.custom_view.CircleImage;

public final class QuecPersonalCenterFragmentGuestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the view with ID ivHead, whose type is CircleImage from this module's custom_view
     * package; the layout must declare that type or a subclass there, or the typed lookup throws
     * ClassCastException.
     */
    @NonNull
    public final CircleImage headImage;

    @NonNull
    public final RelativeLayout personalLayout;

    /**
     * Holds the RecyclerView with ID rv_my_items.
     */
    @NonNull
    public final RecyclerView myItemsList;

    @NonNull
    public final TextView tvName;

    private QuecPersonalCenterFragmentGuestBinding(@NonNull LinearLayout rootView,
            @NonNull CircleImage ivHead, @NonNull RelativeLayout rlPersonal,
            @NonNull RecyclerView rvMyItems, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.headImage = ivHead;
        this.personalLayout = rlPersonal;
        this.myItemsList = rvMyItems;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuecPersonalCenterFragmentGuestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater returns the layout root that bind needs, not the parent.
        View root = inflater.inflate(R.layout.quec_personal_center_fragment_guest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuecPersonalCenterFragmentGuestBinding bind(@NonNull View rootView) {
        // Looks up every required child view and throws naming the first one that is missing.
        int id;
        missingId: {
            // With several views missing, only the first in this order is reported, because each
            // failure breaks out at once with id holding that ID.
            id = R.id.ivHead;
            CircleImage ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.rlPersonal;
            RelativeLayout rlPersonal = ViewBindings.findChildViewById(rootView, id);
            if (rlPersonal == null) {
                break missingId;
            }

            id = R.id.rv_my_items;
            RecyclerView rvMyItems = ViewBindings.findChildViewById(rootView, id);
            if (rvMyItems == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type throws ClassCastException here.
            return new QuecPersonalCenterFragmentGuestBinding((LinearLayout) rootView, ivHead,
                    rlPersonal, rvMyItems, tvName);
        }
        // A missing tv_name, for example, gives a message ending in id/tv_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
