/*
 * Shows a centered menu with three entries: create scene, create automation and create group. Each
 * tap is forwarded to the listener set for that entry. onViewCreated binds the layout, then
 * refreshIcons sets the group entry's visibility from the stored family-mode flag and picks light
 * or dark icons. setupListeners then attaches the click handlers. The listeners are kept in fields
 * and read at click time, so they can be set before or after the view exists.
 */
package com.galrenex.business.scene.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.scene.R;
import com.galrenex.business.scene.databinding.QuecScenePopupBinding;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

import preference.PreferenceStore;

import razerdp.basepopup.BasePopupWindow;

public class SelectedPopup extends BasePopupWindow {

    private QuecScenePopupBinding binding;
    /**
     * Each listener is optional. While one is null, tapping its row does nothing.
     */
    private OnCreateSceneListener sceneListener;
    private OnCreateAutoListener autoListener;
    private OnCreateGroupListener groupListener;

    public SelectedPopup(Context context) {
        super(context);
        setContentView(R.layout.quec_scene_popup);
        setPopupGravity(Gravity.CENTER);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        binding = QuecScenePopupBinding.bind(view);
        refreshIcons();
        setupListeners();
    }

    private void setupListeners() {
        // Each handler reads its listener field when tapped, not when attached, so a later setter
        // call takes effect.
        binding.llCreateScene.setOnClickListener(v -> {
            if (sceneListener != null) {
                sceneListener.onCreateScene();
            }
        });
        binding.llCreateAuto.setOnClickListener(v -> {
            if (autoListener != null) {
                autoListener.onCreateAuto();
            }
        });
        binding.llCreateGroup.setOnClickListener(v -> {
            if (groupListener != null) {
                groupListener.onCreateGroup();
            }
        });
    }

    /**
     * Reads the family-mode flag and the dark-mode state again on every call. It uses binding, so
     * it only works after onViewCreated has bound the view.
     */
    public void refreshIcons() {
        boolean familyModeEnabled = PreferenceStore.getInstance().get("familyModeEnabled", false);
        // With family mode on, the group entry is removed from the layout. The flag defaults to
        // false, so the entry shows when no value was ever stored.
        if (familyModeEnabled) {
            binding.llCreateGroup.setVisibility(View.GONE);
        } else {
            binding.llCreateGroup.setVisibility(View.VISIBLE);
        }
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.ivCreateScene.setImageResource(R.mipmap.quec_scene_create_scene_dark);
            binding.ivCreateAuto.setImageResource(R.mipmap.quec_scene_create_automate_dark);
            binding.ivCreateGroup.setImageResource(R.mipmap.quec_scene_create_group_dark);
        } else {
            binding.ivCreateScene.setImageResource(R.mipmap.quec_scene_create_scene);
            binding.ivCreateAuto.setImageResource(R.mipmap.quec_scene_create_automate);
            binding.ivCreateGroup.setImageResource(R.mipmap.quec_scene_create_group);
        }
    }

    /**
     * Replaces any earlier scene listener. Passing null turns off the row's action, and the other
     * two setters follow the same rule.
     */
    public void setOnCreateSceneListener(OnCreateSceneListener sceneListener) {
        this.sceneListener = sceneListener;
    }

    public void setOnCreateAutoListener(OnCreateAutoListener autoListener) {
        this.autoListener = autoListener;
    }

    public void setOnCreateGroupListener(OnCreateGroupListener groupListener) {
        this.groupListener = groupListener;
    }

    /**
     * Each callback interface has one method, so a lambda can be passed to its setter.
     */
    public interface OnCreateSceneListener {
        void onCreateScene();
    }

    public interface OnCreateAutoListener {
        void onCreateAuto();
    }

    public interface OnCreateGroupListener {
        void onCreateGroup();
    }
}
