/*
 * Exposes a ConstraintLayout as the root of the theme value item binding; getRoot returns that
 * field and no child views are bound.
 */
package com.galrenex.business.family.theme.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class QuecFamilyThemeItemThemeValueBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
