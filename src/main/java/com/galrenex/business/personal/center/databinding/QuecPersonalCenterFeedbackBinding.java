/*
 * Binds the feedback layout to seven typed child views under a LinearLayout root: a submit button,
 * a text input, two images, an upload area, a title bar and a tips label. Inflation goes through
 * the inflate overloads, which create the view tree and pass its root to bind. bind finds each
 * child by ID and refuses to build an instance when any is absent. Most fields use names that
 * differ from their layout IDs, so the constructor is where each ID is mapped to its field.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;

public final class QuecPersonalCenterFeedbackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the view with layout ID btSure.
     */
    @NonNull
    public final Button sureButton;

    /**
     * Holds the view with ID edit_content; the ID and field name differ, as for the image views
     * and tips label below.
     */
    @NonNull
    public final EditText contentEdit;

    @NonNull
    public final ImageView addImage;

    @NonNull
    public final ImageView deleteImage;

    /**
     * Holds the view with ID llUploadImage; it is a LinearLayout like the root, but a separate
     * child found by its own ID.
     */
    @NonNull
    public final LinearLayout uploadImageLayout;

    @NonNull
    public final QuecTitleBar titleBar;

    @NonNull
    public final TextView tipsText;

    /**
     * Maps each ID-named parameter to its renamed field, for example ivAdd to addImage. A mistake
     * here would compile without error and bind views under the wrong names.
     */
    private QuecPersonalCenterFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btSure,
            @NonNull EditText editContent, @NonNull ImageView ivAdd, @NonNull ImageView ivDelete,
            @NonNull LinearLayout llUploadImage, @NonNull QuecTitleBar titleBar,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.sureButton = btSure;
        this.contentEdit = editContent;
        this.addImage = ivAdd;
        this.deleteImage = ivDelete;
        this.uploadImageLayout = llUploadImage;
        this.titleBar = titleBar;
        this.tipsText = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuecPersonalCenterFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so attachment and layout params are left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuecPersonalCenterFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the call returns the layout root rather than the parent; the parent,
        // if given, still supplies layout params.
        View root = inflater.inflate(R.layout.quec_personal_center_feedback, parent, false);
        // parent must be non-null when this flag is true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuecPersonalCenterFeedbackBinding bind(@NonNull View rootView) {
        // Looks up every required child view and throws naming the first one that is missing.
        int id;
        missingId: {
            // id is assigned before each lookup, so the ID left in it after a break is the one
            // that failed. With several views missing, the earliest in this order is the one
            // named.
            id = R.id.btSure;
            Button btSure = ViewBindings.findChildViewById(rootView, id);
            if (btSure == null) {
                break missingId;
            }

            id = R.id.edit_content;
            EditText editContent = ViewBindings.findChildViewById(rootView, id);
            if (editContent == null) {
                break missingId;
            }

            id = R.id.ivAdd;
            ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivAdd == null) {
                break missingId;
            }

            id = R.id.ivDelete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.llUploadImage;
            LinearLayout llUploadImage = ViewBindings.findChildViewById(rootView, id);
            if (llUploadImage == null) {
                break missingId;
            }

            id = R.id.titleBar;
            QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // The root must be a LinearLayout; another root type makes this cast throw
            // ClassCastException.
            return new QuecPersonalCenterFeedbackBinding((LinearLayout) rootView, btSure, editContent,
                    ivAdd, ivDelete, llUploadImage, titleBar, tvTips);
        }
        // A missing ivDelete, for example, produces a message ending in id/ivDelete.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
