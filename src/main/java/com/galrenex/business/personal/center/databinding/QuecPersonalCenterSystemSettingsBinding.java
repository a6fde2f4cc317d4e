/*
 * Binds the system settings screen's layout to typed, non-null view references. A caller gets an
 * instance either from inflate, which inflates the layout resource and optionally attaches it, or
 * from bind on a view that is already inflated. Both paths end in bind, which resolves every child
 * by resource ID and passes them to the private constructor. The instance holds nothing beyond
 * these final references, and getRoot returns the outer LinearLayout that the caller places on
 * screen. If any required view is absent from the layout, bind throws instead of returning a
 * partial binding.
 */
package com.galrenex.business.personal.center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;

/**
 * The constructor sets each public field once and nothing reassigns it, so the references stay
 * valid for as long as the inflated hierarchy exists.
 */
public final class QuecPersonalCenterSystemSettingsBinding implements ViewBinding {
    /**
     * This is the outer container of the layout. It is private and reachable only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivFamilyMode;

    @NonNull
    public final RelativeLayout rlAccountSecurity;

    @NonNull
    public final RelativeLayout rlCallPush;

    /**
     * Filled from the view with ID rl_clear_cache, so lookups for this field must use
     * R.id.rl_clear_cache, not an ID spelled like the field.
     */
    @NonNull
    public final LinearLayout llClearCache;

    @NonNull
    public final RelativeLayout rlDarkMode;

    @NonNull
    public final RelativeLayout rlFamilyManage;

    @NonNull
    public final RelativeLayout rlFamilyModeSwitch;

    /**
     * Assigned from the constructor parameter rlPolicyManage, which bind resolves from
     * R.id.rl_policy_manage.
     */
    @NonNull
    public final RelativeLayout rlPolicyManager;

    @NonNull
    public final RelativeLayout rlPowerManage;

    @NonNull
    public final RelativeLayout rlPushSetting;

    /**
     * Resolved from R.id.rl_sms_pus. The field name and the ID are not spelled alike.
     */
    @NonNull
    public final RelativeLayout rlSmsPush;

    @NonNull
    public final RelativeLayout rlUpgrade;

    @NonNull
    public final QuecTitleBar titleBar;

    @NonNull
    public final TextView tvCache;

    @NonNull
    public final TextView tvCacheTitle;

    @NonNull
    public final TextView tvCallPush;

    /**
     * This view and tvDeviceUpgradeNumDark are two separate ShapeTextView instances, and bind
     * requires both to exist in the layout.
     */
    @NonNull
    public final ShapeTextView tvDeviceUpgradeNum;

    @NonNull
    public final ShapeTextView tvDeviceUpgradeNumDark;

    @NonNull
    public final TextView tvExquisitelyService;

    @NonNull
    public final TextView tvFamilyModel;

    @NonNull
    public final TextView tvQuit;

    @NonNull
    public final TextView tvSmsPush;

    /**
     * Typed as a plain View, so bind accepts any view class at v_exquisitely_service.
     */
    @NonNull
    public final View vExquisitelyService;

    /**
     * Private, so instances come only from bind, after every argument has been found. The
     * parameter order must match the call in bind. Many parameters share a type, so a swapped pair
     * would still compile and bind the wrong views.
     */
    private QuecPersonalCenterSystemSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFamilyMode,
            @NonNull RelativeLayout rlAccountSecurity, @NonNull RelativeLayout rlCallPush,
            @NonNull LinearLayout llClearCache, @NonNull RelativeLayout rlDarkMode,
            @NonNull RelativeLayout rlFamilyManage, @NonNull RelativeLayout rlFamilyModeSwitch,
            @NonNull RelativeLayout rlPolicyManage, @NonNull RelativeLayout rlPowerManage,
            @NonNull RelativeLayout rlPushSetting, @NonNull RelativeLayout rlSmsPush,
            @NonNull RelativeLayout rlUpgrade, @NonNull QuecTitleBar titleBar, @NonNull TextView tvCache,
            @NonNull TextView tvCacheTitle, @NonNull TextView tvCallPush, @NonNull ShapeTextView tvDeviceUpgradeNum,
            @NonNull ShapeTextView tvDeviceUpgradeNumDark, @NonNull TextView tvExquisitelyService,
            @NonNull TextView tvFamilyModel, @NonNull TextView tvQuit, @NonNull TextView tvSmsPush,
            @NonNull View vExquisitelyService) {
        this.rootView = rootView;
        this.ivFamilyMode = ivFamilyMode;
        this.rlAccountSecurity = rlAccountSecurity;
        this.rlCallPush = rlCallPush;
        this.llClearCache = llClearCache;
        this.rlDarkMode = rlDarkMode;
        this.rlFamilyManage = rlFamilyManage;
        this.rlFamilyModeSwitch = rlFamilyModeSwitch;
        this.rlPolicyManager = rlPolicyManage;
        this.rlPowerManage = rlPowerManage;
        this.rlPushSetting = rlPushSetting;
        this.rlSmsPush = rlSmsPush;
        this.rlUpgrade = rlUpgrade;
        this.titleBar = titleBar;
        this.tvCache = tvCache;
        this.tvCacheTitle = tvCacheTitle;
        this.tvCallPush = tvCallPush;
        this.tvDeviceUpgradeNum = tvDeviceUpgradeNum;
        this.tvDeviceUpgradeNumDark = tvDeviceUpgradeNumDark;
        this.tvExquisitelyService = tvExquisitelyService;
        this.tvFamilyModel = tvFamilyModel;
        this.tvQuit = tvQuit;
        this.tvSmsPush = tvSmsPush;
        this.vExquisitelyService = vExquisitelyService;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout on every call.
        return rootView;
    }

    @NonNull
    public static QuecPersonalCenterSystemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuecPersonalCenterSystemSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quec_personal_center_system_settings, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuecPersonalCenterSystemSettingsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets any failed lookup jump straight to the error code after it, with
        // id still holding the ID that failed. Only a complete set of views reaches the return
        // statement inside.
        missingId: {
            // Lookups run in this fixed sequence. If several views are missing, the message names
            // the first one checked, e.g. ivFamilyMode rather than titleBar.
            id = R.id.ivFamilyMode;
            ImageView ivFamilyMode = ViewBindings.findChildViewById(rootView, id);
            if (ivFamilyMode == null) {
                break missingId;
            }

            id = R.id.rl_account_security;
            RelativeLayout rlAccountSecurity = ViewBindings.findChildViewById(rootView, id);
            if (rlAccountSecurity == null) {
                break missingId;
            }

            id = R.id.rl_call_push;
            RelativeLayout rlCallPush = ViewBindings.findChildViewById(rootView, id);
            if (rlCallPush == null) {
                break missingId;
            }

            id = R.id.rl_clear_cache;
            LinearLayout llClearCache = ViewBindings.findChildViewById(rootView, id);
            if (llClearCache == null) {
                break missingId;
            }

            id = R.id.rlDarkMode;
            RelativeLayout rlDarkMode = ViewBindings.findChildViewById(rootView, id);
            if (rlDarkMode == null) {
                break missingId;
            }

            id = R.id.rlFamilyManage;
            RelativeLayout rlFamilyManage = ViewBindings.findChildViewById(rootView, id);
            if (rlFamilyManage == null) {
                break missingId;
            }

            id = R.id.rlFamilyModeSwitch;
            RelativeLayout rlFamilyModeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rlFamilyModeSwitch == null) {
                break missingId;
            }

            id = R.id.rl_policy_manage;
            RelativeLayout rlPolicyManage = ViewBindings.findChildViewById(rootView, id);
            if (rlPolicyManage == null) {
                break missingId;
            }

            id = R.id.rl_power_manage;
            RelativeLayout rlPowerManage = ViewBindings.findChildViewById(rootView, id);
            if (rlPowerManage == null) {
                break missingId;
            }

            id = R.id.rl_push_setting;
            RelativeLayout rlPushSetting = ViewBindings.findChildViewById(rootView, id);
            if (rlPushSetting == null) {
                break missingId;
            }

            id = R.id.rl_sms_pus;
            RelativeLayout rlSmsPush = ViewBindings.findChildViewById(rootView, id);
            if (rlSmsPush == null) {
                break missingId;
            }

            id = R.id.rlUpgrade;
            RelativeLayout rlUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (rlUpgrade == null) {
                break missingId;
            }

            id = R.id.titleBar;
            QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_cache;
            TextView tvCache = ViewBindings.findChildViewById(rootView, id);
            if (tvCache == null) {
                break missingId;
            }

            id = R.id.tv_cache_title;
            TextView tvCacheTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCacheTitle == null) {
                break missingId;
            }

            id = R.id.tv_call_push;
            TextView tvCallPush = ViewBindings.findChildViewById(rootView, id);
            if (tvCallPush == null) {
                break missingId;
            }

            id = R.id.tvDeviceUpgradeNum;
            ShapeTextView tvDeviceUpgradeNum = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceUpgradeNum == null) {
                break missingId;
            }

            id = R.id.tvDeviceUpgradeNumDark;
            ShapeTextView tvDeviceUpgradeNumDark = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceUpgradeNumDark == null) {
                break missingId;
            }

            id = R.id.tv_exquisitely_service;
            TextView tvExquisitelyService = ViewBindings.findChildViewById(rootView, id);
            if (tvExquisitelyService == null) {
                break missingId;
            }

            id = R.id.tvFamilyModel;
            TextView tvFamilyModel = ViewBindings.findChildViewById(rootView, id);
            if (tvFamilyModel == null) {
                break missingId;
            }

            id = R.id.tvQuit;
            TextView tvQuit = ViewBindings.findChildViewById(rootView, id);
            if (tvQuit == null) {
                break missingId;
            }

            id = R.id.tv_sms_pus;
            TextView tvSmsPush = ViewBindings.findChildViewById(rootView, id);
            if (tvSmsPush == null) {
                break missingId;
            }

            id = R.id.v_exquisitely_service;
            View vExquisitelyService = ViewBindings.findChildViewById(rootView, id);
            if (vExquisitelyService == null) {
                break missingId;
            }

            // The cast happens only after all lookups succeed. A root that is not a LinearLayout
            // fails here with ClassCastException rather than with the missing-view error.
            return new QuecPersonalCenterSystemSettingsBinding((LinearLayout) rootView, ivFamilyMode,
                    rlAccountSecurity, rlCallPush, llClearCache, rlDarkMode, rlFamilyManage, rlFamilyModeSwitch,
                    rlPolicyManage, rlPowerManage, rlPushSetting, rlSmsPush, rlUpgrade, titleBar, tvCache,
                    tvCacheTitle, tvCallPush, tvDeviceUpgradeNum, tvDeviceUpgradeNumDark, tvExquisitelyService,
                    tvFamilyModel, tvQuit, tvSmsPush, vExquisitelyService);
        }
        // getResources().getResourceName turns the numeric ID into its full package:type/entry
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The method throws rather than returning null, so a caller never receives a binding with
        // absent views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
