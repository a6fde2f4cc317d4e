/*
 * Inflates the theme settings layout and resolves its save button, theme list and title bar into
 * final fields, so callers reach those views without repeated lookups. Both inflate overloads end
 * in bind, which checks each required child in turn and fails fast, naming the first one absent.
 * The root view doubles as the layout field, since both are the same ConstraintLayout.
 */
package com.galrenex.business.family.theme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.family.theme.R$id;
import com.galrenex.business.family.theme.R$layout;

public final class QuecFamilyThemeActivityThemeSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnSaveTheme;

    /**
     * Same object as rootView; bind casts the root itself rather than looking up a child.
     */
    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final RecyclerView rvTheme;

    @NonNull
    public final QuecTitleBar titleBar;

    private QuecFamilyThemeActivityThemeSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSaveTheme, @NonNull ConstraintLayout layout, @NonNull RecyclerView rvTheme, @NonNull QuecTitleBar titleBar) {
        this.rootView = rootView;
        this.btnSaveTheme = btnSaveTheme;
        this.layout = layout;
        this.rvTheme = rvTheme;
        this.titleBar = titleBar;
    }

    @NonNull
    public static QuecFamilyThemeActivityThemeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuecFamilyThemeActivityThemeSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout parameters;
        // attaching is done separately below, so the view is added at most once.
        View root = inflater.inflate(R$layout.quec_family_theme_activity_theme_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuecFamilyThemeActivityThemeSettingsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the identifier
        // that was missing, so the exception names exactly that view; for example, if rv_theme is
        // absent, the message ends with its resource name.
        missingId: {
            id = R$id.btn_save_theme;
            Button btnSaveTheme = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveTheme == null) {
                break missingId;
            }

            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R$id.rv_theme;
            RecyclerView rvTheme = ViewBindings.findChildViewById(rootView, id);
            if (rvTheme == null) {
                break missingId;
            }

            id = R$id.titleBar;
            QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            return new QuecFamilyThemeActivityThemeSettingsBinding((ConstraintLayout) rootView, btnSaveTheme,
                    layout, rvTheme, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
