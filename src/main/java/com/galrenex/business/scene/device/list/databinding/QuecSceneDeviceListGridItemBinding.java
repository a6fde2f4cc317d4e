/*
 * Holds the grid item's root ConstraintLayout and returns it through the ViewBinding getRoot
 * contract.
 */
package com.galrenex.business.scene.device.list.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class QuecSceneDeviceListGridItemBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootLayout;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
