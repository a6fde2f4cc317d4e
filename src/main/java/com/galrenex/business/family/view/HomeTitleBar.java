/*
 * Home screen header that inflates its own layout, wires clicks for the add-device button, the
 * message button and the family name, and shows two lazily created popups anchored to its views.
 * Add-device popup choices dismiss it and route to code scanning or nearby device search. The
 * family popup reports a chosen family or a manage request back through the FamilyTitleListener
 * set by setOnFamilyTitleBarListener. That listener may be unset, so each callback checks it for
 * null first. The other public setters only toggle visibility of the add button and unread dot or
 * set the family name text.
 */
package com.galrenex.business.family.view;

import listener.ClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.databinding.QuecFamilyHomeTitleBinding;
import com.galrenex.business.family.popup.HomeSelectFamilyPopup;
import com.galrenex.business.family.popup.HomeTitleAddDevicePopup;

import java.util.List;

import familylistener.FamilyTitleListener;
import familyselect.OnFamilySelectListener;

import app.message.MessageNavigator;

import razerdp.basepopup.BasePopupWindow;

import scancode.ScanCodeNavigator;

import smartconfig.route.SmartConfigRouter;

public class HomeTitleBar extends ConstraintLayout {

    /**
     * Set in initView during construction, so every method below may assume it is non-null.
     */
    private QuecFamilyHomeTitleBinding binding;
    /**
     * Created on the first showFamilyPopup call and reused afterwards; setFamilyPopupListener
     * relies on it already existing.
     */
    private HomeSelectFamilyPopup selectFamilyPopup;
    /**
     * Created on the first add-device click and reused afterwards.
     */
    private HomeTitleAddDevicePopup addDevicePopup;
    private FamilyTitleListener listener;

    public HomeTitleBar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void bindClickListeners() {

        // 添加设备
        binding.addDeviceBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showAddDevicePopup();
            }
        });

        // 消息中心
        binding.messageBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                MessageNavigator.openMessageCenter(getContext());
            }
        });

        binding.familyNameView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onTitleClick();
                }
            }
        });
    }

    private void initView(Context context) {
        // View.inflate with this as root attaches the layout to this view and returns this view,
        // which bind then searches for child views.
        binding = QuecFamilyHomeTitleBinding.bind(View.inflate(context, R.layout.quec_family_home_title, this));
        bindClickListeners();
    }

    private void showAddDevicePopup() {
        // Built once; later clicks reuse the same popup and listener.
        if (addDevicePopup == null) {
            addDevicePopup = new HomeTitleAddDevicePopup(getContext());
            addDevicePopup.setOutSideDismiss(true);
            addDevicePopup.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP | Gravity.RIGHT);
            addDevicePopup.setListener(new HomeTitleAddDevicePopup.AddDeviceListener() {
                @Override
                public void onScanClick() {
                    addDevicePopup.dismiss();
                    ScanCodeNavigator.getInstance().startScan(getContext(), null, null);
                }

                @Override
                public void onNearFindClick() {
                    addDevicePopup.dismiss();
                    SmartConfigRouter.getInstance().jumpToDeviceSearch(getContext(), 0);
                }
            });
        }
        // Skips the show call while already visible, so repeated taps do not reshow it.
        if (!addDevicePopup.isShowing()) {
            addDevicePopup.showPopupWindow(binding.addDeviceBtn);
        }
    }

    /**
     * Replaces the listener on every showFamilyPopup call so callbacks index into the latest
     * familyModels list; callers must have created selectFamilyPopup first.
     */
    private void setFamilyPopupListener(final List<FamilyModel> familyModels) {
        selectFamilyPopup.setFamilies(familyModels);
        selectFamilyPopup.setListener(new OnFamilySelectListener() {
            @Override
            public void onConfirm() {
                selectFamilyPopup.dismiss();
                if (listener != null) {
                    listener.onManageFamily();
                }
            }

            @Override
            public void onFamilySelected(int position) {
                FamilyModel model = familyModels.get(position);
                // A family still awaiting join approval leaves the displayed name unchanged, but
                // it is still passed to the listener below.
                if (model.isWaitingJoin()) {
                    // 无操作
                } else {
                    binding.familyNameView.setText(model.getFamilyName());
                }
                selectFamilyPopup.dismiss();
                if (listener != null) {
                    listener.onFamilySelected(model);
                }
            }
        });
        selectFamilyPopup.setOnBeforeShowCallback((popupView, anchorView, hasShowAnimation) -> true);
        selectFamilyPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * The selected position is applied on creation and again before each show; while the popup is
     * already visible, setFamilyPopupListener still updates the list, but the position passed in
     * is not reapplied.
     */
    public void showFamilyPopup(final List<FamilyModel> familyModels, int selectedPostion) {
        if (selectFamilyPopup == null) {
            selectFamilyPopup = new HomeSelectFamilyPopup(getContext());
            selectFamilyPopup.setOutSideDismiss(true);
            selectFamilyPopup.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP | Gravity.LEFT);
            selectFamilyPopup.setSelectedPosition(selectedPostion);
        }
        setFamilyPopupListener(familyModels);
        if (!selectFamilyPopup.isShowing()) {
            selectFamilyPopup.setFamilies(familyModels);
            selectFamilyPopup.setSelectedPosition(selectedPostion);
            selectFamilyPopup.showPopupWindow(binding.familySwitchAnchor);
        }
    }

    /**
     * Hidden means GONE, so the button gives up its space in the layout.
     */
    public void setAddDeviceBtnVisible(boolean visible) {
        if (visible) {
            binding.addDeviceBtn.setVisibility(View.VISIBLE);
        } else {
            binding.addDeviceBtn.setVisibility(View.GONE);
        }
    }

    public void setHasMessageUnread(boolean unread) {
        if (unread) {
            binding.unreadDot.setVisibility(View.VISIBLE);
        } else {
            binding.unreadDot.setVisibility(View.GONE);
        }
    }

    public void setCurrentFamily(FamilyModel currentFamily) {
        if (currentFamily == null) {
            // A null family shows an empty name instead of failing.
            binding.familyNameView.setText("");
        } else {
            binding.familyNameView.setText(currentFamily.getFamilyName());
        }
    }

    public void setOnFamilyTitleBarListener(FamilyTitleListener listener) {
        this.listener = listener;
    }


}
