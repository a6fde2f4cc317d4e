/*
 * Shows scenes through CommonScenePresenter in a FrameLayout built here, and asks the presenter to
 * load again on each refresh or family-switch event. The EventBus subscription lasts from
 * onCreateView to onDestroyView.
 */
package com.galrenex.business.scene.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galrenex.business.family.api.event.SwitchCurrentFamilyEvent;
import com.galrenex.business.scene.api.event.SceneCommonRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.scene.ui.CommonScenePresenter;

/** The intelligence tab's scene page: the family's scenes (tap runs one, a long press edits it), loaded again when a scene is saved or deleted and when another family is chosen. */
public class QuecSceneListFragment extends Fragment {
    private final CommonScenePresenter presenter = new CommonScenePresenter();
    private FrameLayout list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new container is made for each view, and the presenter fills it.
        list = new FrameLayout(requireContext());
        presenter.initView(requireContext(), list);
        presenter.loadScenes(requireContext(), list);
        // Registered with each new view and unregistered in onDestroyView, so a fragment kept
        // while its view is destroyed receives no events.
        EventBus.getDefault().register(this);
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on MAIN because the reload touches views; SceneEditActivity posts this event after
     * a save or delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SceneCommonRefreshEvent event) {
        presenter.loadScenes(requireContext(), list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilySwitch(SwitchCurrentFamilyEvent event) {
        presenter.loadScenes(requireContext(), list);
    }
}
