/*
 * Shows a small popup for adding a device, with a scan entry and a nearby-find entry, and fades it
 * in and out. The layout is set by resource id in the constructor, and the binding and click
 * handlers are attached in onViewCreated, which the base popup calls with the inflated content.
 * Each click is passed to an optional AddDeviceListener, which is read at click time.
 */
package com.galrenex.business.family.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.DimenUtils;
import com.galrenex.business.family.R;
import com.galrenex.business.family.databinding.QuecFamilyHomeTitleAddDevicePopupBinding;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;

public class HomeTitleAddDevicePopup extends BasePopupWindow {
    /**
     * Stays null until onViewCreated binds the inflated layout, so initViews must not run before
     * that.
     */
    private QuecFamilyHomeTitleAddDevicePopupBinding binding;
    private AddDeviceListener listener;

    public HomeTitleAddDevicePopup(Context context) {
        super(context);
        // Fixed width of 110 dp, taken from the shared dimension resources.
        setWidth((int) DimenUtils.getDimension2(getContext(), com.galrenex.ui.config.R$dimen.dp_110));
        setContentView(R.layout.quec_family_home_title_add_device_popup);
    }

    private void initViews() {
        // Dark mode is read once, when the views are set up, and picks the dark or light variant
        // of both icons together.
        boolean isDarkMode = QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance());
        if (isDarkMode) {
            binding.ivNearFind.setImageResource(R.mipmap.quec_family_icon_near_find_dark);
            binding.ivScan.setImageResource(R.mipmap.quec_family_icon_scan_dark);
        } else {
            binding.ivNearFind.setImageResource(R.mipmap.quec_family_icon_near_find);
            binding.ivScan.setImageResource(R.mipmap.quec_family_icon_scan);
        }

        // The listener is looked up when the click happens, so setListener may be called after the
        // popup has been built.
        binding.layoutScan.setOnClickListener(v -> {
            if (listener != null) {
                listener.onScanClick();
            }
        });

        binding.layoutNearFind.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNearFindClick();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        // Binds to the view that the base class already inflated from the layout set in the
        // constructor, rather than inflating a second copy.
        binding = QuecFamilyHomeTitleAddDevicePopupBinding.bind(contentView);
        initViews();
    }

    @Override
    protected Animation onCreateShowAnimation(int index, int screenHeight) {
        // A plain alpha fade with no translation, so the screen height and index arguments are
        // ignored.
        return AnimationHelper.asAnimation()
                .withAlpha(AlphaConfig.IN)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation(int index, int screenHeight) {
        return AnimationHelper.asAnimation()
                .withAlpha(AlphaConfig.OUT)
                .toDismiss();
    }

    public void setListener(AddDeviceListener listener) {
        this.listener = listener;
    }

    public interface AddDeviceListener {
        void onScanClick();
        void onNearFindClick();
    }
}
