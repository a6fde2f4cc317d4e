/*
 * Exposes a TextView as the root of the theme title item binding through getRoot, with no child
 * views bound.
 */
package com.galrenex.business.family.theme.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class QuecFamilyThemeItemThemeTitleBinding implements ViewBinding {
    @NonNull
    private TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
