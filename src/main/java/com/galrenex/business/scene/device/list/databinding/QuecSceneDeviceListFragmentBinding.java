/*
 * Inflates and binds the scene device list fragment layout, exposing its error view, nested
 * empty-state binding, refresh layout, swipe list and two further views as final fields. Callers
 * use an inflate overload, which inflates the layout and hands the result to bind, or call bind
 * directly on a view inflated elsewhere. bind does every child lookup before constructing the
 * object, so a returned binding has all six references set.
 */
package com.galrenex.business.scene.device.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.scene.device.list.R$id;
import com.galrenex.business.scene.device.list.R$layout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class QuecSceneDeviceListFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final QuecErrorView errorView;
    /**
     * Built from the deviceListEmpty child, so its root is that child, not this binding's root.
     */
    @NonNull
    public final QuecSceneDeviceListEmptyBinding emptyBinding;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final SwipeRecyclerView deviceList;
    @NonNull
    public final View viewHolder;
    @NonNull
    public final View viewHolderSearch;

    private QuecSceneDeviceListFragmentBinding(@NonNull ConstraintLayout layout,
                                               @NonNull QuecErrorView errorView,
                                               @NonNull QuecSceneDeviceListEmptyBinding binding,
                                               @NonNull SmartRefreshLayout layout3,
                                               @NonNull SwipeRecyclerView list,
                                               @NonNull View view,
                                               @NonNull View view2) {
        this.rootLayout = layout;
        this.errorView = errorView;
        this.emptyBinding = binding;
        this.refreshLayout = layout3;
        this.deviceList = list;
        this.viewHolder = view;
        this.viewHolderSearch = view2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static QuecSceneDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attachToRoot false, so the inflated root gets no parent
        // layout params and is left unattached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static QuecSceneDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflation always passes false so the parent only supplies layout params; attaching
        // happens through addView below, and with attachToRoot true the parent must be non-null.
        View view = inflater.inflate(R$layout.quec_scene_device_list_fragment, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static QuecSceneDeviceListFragmentBinding bind(@NonNull View view) {
        int device_error_view = R$id.device_error_view;
        QuecErrorView errorView = ViewBindings.findChildViewById(view, R$id.device_error_view);
        if (errorView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(device_error_view)));
        }

        int deviceListEmpty = R$id.deviceListEmpty;
        // Fetched as a plain View because the empty binding's bind casts it to ConstraintLayout
        // and checks its own two children.
        View empty = ViewBindings.findChildViewById(view, R$id.deviceListEmpty);
        if (empty == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(deviceListEmpty)));
        }
        // A missing icon or tip inside the empty layout surfaces here as NullPointerException from
        // the nested bind, before the refresh layout is checked.
        QuecSceneDeviceListEmptyBinding emptyBinding = QuecSceneDeviceListEmptyBinding.bind(empty);

        int srl_device_list = R$id.srl_device_list;
        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, R$id.srl_device_list);
        if (refreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(srl_device_list)));
        }

        int swipeRecyclerView = R$id.swipeRecyclerView;
        // findChildViewById is generic, so a child with this id but another class fails with
        // ClassCastException at this assignment.
        SwipeRecyclerView deviceList = ViewBindings.findChildViewById(view, R$id.swipeRecyclerView);
        if (deviceList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(swipeRecyclerView)));
        }

        int view_holder = R$id.view_holder;
        View viewHolder = ViewBindings.findChildViewById(view, R$id.view_holder);
        if (viewHolder == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(view_holder)));
        }

        int view_holder_search = R$id.view_holder_search;
        View viewHolderSearch = ViewBindings.findChildViewById(view, R$id.view_holder_search);
        if (viewHolderSearch == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(view_holder_search)));
        }

        // The root cast comes last, so a missing child is reported before a wrong root type.
        return new QuecSceneDeviceListFragmentBinding((ConstraintLayout) view, errorView, emptyBinding, refreshLayout, deviceList, viewHolder, viewHolderSearch);
    }
}
