/*
 * Collects a Wi-Fi name and password in a bottom-anchored dialog with two pages in a view flipper:
 * child 0 is the input page and child 1 is a list of scanned networks. showWifiList switches to
 * the list and calls requestWifiList, which asks the host for a scan through
 * WifiListRequestListener. The host pushes results back through updateWifiList. Tapping an entry
 * returns to the input page and fills it through fillWifiInfo. The confirm button passes name,
 * password and configMode to ConfirmListener. The encryptType field drives both password-row
 * visibility and confirm validation, searching blocks duplicate scan requests, and layoutListener
 * holds at most one pending list-sizing callback. onCreate must run before methods that touch
 * binding.
 */
package com.galrenex.business.smart.config.customView.dialog;

import listener.ClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigViewWifiConfigBinding;
import com.galrenex.business.smart.config.device.bean.SsidBean;
import com.galrenex.sdk.smart.config.utils.WifiUtils;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.log.Logger;
import router.ActivityRouter;

public class WifiDataBottomDialog extends Dialog {
    private QuecSmartConfigViewWifiConfigBinding binding;
    private CancelListener cancelListener;
    private ConfirmListener confirmListener;
    private SkipListener skipListener;
    private WifiListAdapter wifiListAdapter;
    private WifiListRequestListener wifiListRequestListener;
    private Activity ownerActivity;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Flipped by the eye button. When true, the password field uses the visible-password input
     * type. bindListeners ends with a simulated click, so this is true right after onCreate.
     */
    private boolean passwordHidden = false;
    /**
     * Stored by setConfigMode and passed unchanged to onConfirm; nothing else reads it.
     */
    private int configMode;
    /**
     * Stays -1 until fillWifiInfo sets it. A value of 0 hides the password row and skips the
     * length check. A value of 1 makes an empty password disable confirm.
     */
    private int encryptType = -1;
    /**
     * Read only in initViews, so setSkipVisible affects the skip button only when called before
     * onCreate.
     */
    private boolean skipVisible = false;
    /**
     * Last visibility requested for the guide image; animateTipVisibility ignores repeated
     * requests for the same state.
     */
    private boolean tipVisible = true;
    /**
     * 为 true 时在列表页返回直接关闭弹窗，否则先退回输入页
     */
    private boolean manualMode = false;
    /**
     * True between setLoading(true) and setLoading(false), and also cleared by showInputPage.
     * While it is true, requestWifiList does nothing.
     */
    private boolean searching = false;

    public WifiDataBottomDialog(@NonNull Activity context) {
        this(context, R.style.quec_smart_config_BottomDialog);
        ownerActivity = context;
    }

    public WifiDataBottomDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        ownerActivity = context;
    }

    /**
     * Sets the window width to the default display's pixel width; called once from onCreate.
     * setBottomLayout later replaces the width with MATCH_PARENT.
     */
    private void fitWidthToScreen() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int width = windowManager.getDefaultDisplay().getWidth();
        params.width = width;
        getWindow().setAttributes(params);
    }

    /**
     * 刷新输入页确认按钮状态
     */
    private void updateConfirmButton() {
        // Confirm is disabled at 0.45 alpha when the name is empty, or when the password is empty
        // and encryptType is 1. With encryptType 0 or -1, an empty password still enables it.
        if (TextUtils.isEmpty(binding.etWifiName.getText().toString())) {
            binding.btnNext.setAlpha(0.45f);
            binding.btnNext.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(binding.etWifiPwd.getText().toString()) && encryptType == 1) {
            binding.btnNext.setAlpha(0.45f);
            binding.btnNext.setEnabled(false);
            return;
        }
        binding.btnNext.setAlpha(1f);
        binding.btnNext.setEnabled(true);
    }

    /**
     * 展示密码输入页面
     */
    private void showInputPage() {
        // Clearing this lets the next requestWifiList go through even if an earlier scan never
        // reported back with isDismiss set.
        searching = false;
        // Slides in from the left and out to the right, the reverse of the animations set in
        // showWifiList.
        binding.flipperView.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.quec_smart_config_wifi_selector_in_left));
        binding.flipperView.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.quec_smart_config_wifi_selector_out_right));
        binding.flipperView.setDisplayedChild(0);
        // 重置列表高度，避免影响首页布局
        binding.rvWifiList.getLayoutParams().height = 0;
        binding.rvWifiList.requestLayout();
        binding.getRoot().requestLayout();
        // 延迟后重新校准窗口布局
        binding.getRoot().postDelayed(this::refreshWindowLayout, 220);
    }

    /**
     * 监听键盘显隐，控制提示图标渐隐渐显
     */
    private void observeKeyboardVisibility() {
        // The insets listener goes on the owner activity's content view, not the dialog's.
        // releaseListeners clears it on dismiss.
        View contentView = ownerActivity.findViewById(android.R.id.content);
        if (contentView == null) {
            Logger.e("WifiDataBottomDialog", "observeKeyboardVisibility: activity content view is null");
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> {
            boolean keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
            Logger.d("WifiDataBottomDialog", "observeKeyboardVisibility: isVisible=" + keyboardVisible);
            // 键盘出现时隐藏提示图标；键盘收起时再展示
            animateTipVisibility(!keyboardVisible);
            return insets;
        });
    }

    /**
     * 判断当前是否处于列表页
     */
    private boolean isListPageShown() {
        // Returns false before onCreate because binding is still null.
        return binding != null && binding.flipperView.getDisplayedChild() == 1;
    }

    /**
     * 设置 5G 引导文本并监听行数变化，实现单行居中、多行左对齐
     */
    private void setupGuideText(final TextView textView) {
        String prefixText = getContext().getString(R.string.quec_smart_config_guide_alert_5g_hint);
        String linkText = getContext().getString(R.string.quec_smart_config_fail_guide_wifi_5g_how_to_set);
        // The link starts after the prefix and its separating space, so the color and click spans
        // cover only linkText. For example, a 10-character prefix gives a link from index 11 to
        // the end.
        int linkStart = prefixText.length() + 1;
        SpannableString spannableString = new SpannableString(prefixText + " " + linkText);
        spannableString.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.galrenex.ui.config.R$color.M1)),
            linkStart,
            spannableString.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openFailGuidePage2();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(getContext(), com.galrenex.ui.config.R$color.M1));
            }
        }, linkStart, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod lets the ClickableSpan receive taps. The transparent highlight
        // removes the press background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        // The line count is known only after layout, so gravity is chosen here: one line is
        // centered and two or more lines start-align. Gravity is set only when it changes, which
        // avoids endless relayouts.
        textView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int lineCount = textView.getLineCount();
            int targetGravity = lineCount > 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL;
            if (textView.getGravity() != targetGravity) {
                textView.setGravity(targetGravity);
            }
        });
    }

    /**
     * 绑定页面交互事件
     */
    private void bindListeners() {
        // The input-page close icon, the list-page close icon and the back key all go through
        // handleCancel.
        binding.ivQuit.setOnClickListener(v -> handleCancel());
        binding.etWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
        binding.etWifiPwd.setTypeface(Typeface.SANS_SERIF);
        binding.etWifiPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lock icon shows highlighted whenever the password field has text.
                if (TextUtils.isEmpty(s)) {
                    binding.ivLockIcon.setImageResource(R.mipmap.quec_smart_config_lock_icon);
                } else {
                    binding.ivLockIcon.setImageResource(R.mipmap.quec_smart_config_lock_highlight_icon);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    binding.ivLockIcon.setImageResource(R.mipmap.quec_smart_config_lock_icon);
                } else {
                    binding.ivLockIcon.setImageResource(R.mipmap.quec_smart_config_lock_highlight_icon);
                }
                updateConfirmButton();
            }
        });
        binding.tvSwitchWifi.setOnClickListener(v -> showWifiList(false));
        binding.ivWifiListClose.setOnClickListener(v -> handleCancel());
        binding.lavRefresh.setOnClickListener(v -> requestWifiList());
        binding.cbPswShow.setOnClickListener(v -> {
            // The first toggle comes from the simulated click at the end of this method.
            passwordHidden = !passwordHidden;
            if (passwordHidden) {
                binding.etWifiPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                binding.cbPswShow.setImageResource(com.galrenex.ui.config.R$drawable.password_toggle_show);
            } else {
                binding.etWifiPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                binding.cbPswShow.setImageResource(com.galrenex.ui.config.R$drawable.password_toggle_hide);
            }
            // Password input types make TextView switch to a monospace typeface, so sans-serif is
            // set again. The cursor move is posted so it runs after the input-type change, putting
            // the cursor at the end of the text.
            binding.etWifiPwd.setTypeface(Typeface.SANS_SERIF);
            binding.etWifiPwd.post(() -> binding.etWifiPwd.setSelection(binding.etWifiPwd.getText().toString().length()));
        });
        binding.btnNext.setOnClickListener(v -> {
            // Without a confirm listener, tapping the button does nothing.
            if (confirmListener == null) {
                return;
            }
            String wifiName = binding.etWifiName.getText().toString();
            String wifiPwd = binding.etWifiPwd.getText().toString();
            // 密码长度不足提示
            if (encryptType != 0 && !wifiPwd.isEmpty() && wifiPwd.length() < 8) {
                ToastUtil.show(ownerActivity.getString(R.string.quec_smart_config_pwd_not_long_enough_hint));
                return;
            }
            confirmListener.onConfirm(wifiName, wifiPwd, configMode);
        });
        // Starts disabled. The text watchers re-evaluate the button on each edit, including the
        // setText calls in fillWifiInfo.
        binding.btnNext.setEnabled(false);
        binding.tvSkip.setOnClickListener(v -> {
            if (skipListener != null) {
                skipListener.onSkip();
            }
        });
        // Simulates one tap on the eye button so the initial input type and icon are applied.
        binding.cbPswShow.performClick();
    }

    /**
     * 按需发起 wifi 列表刷新回调，loading 状态下忽略重复请求
     */
    private void requestWifiList() {
        // Taps on refresh and repeated showWifiList calls do not notify the host again while a
        // scan is pending.
        if (searching) {
            Logger.w("WifiDataBottomDialog", "requestWifiList: lavRefresh is isWifiSearing");
            return;
        }
        // The spinner starts even when no request listener is set. Only updateWifiList with
        // isDismiss true, or showInputPage, clears searching.
        setLoading(true);
        if (wifiListRequestListener != null) {
            wifiListRequestListener.onWifiListRequested();
        }
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 1 dp at density 1.5 gives 1.5 + 0.5 = 2.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Defers sizing until a global layout in which the list page has a nonzero height, because
     * adjustListViewHeight measures that page. Any earlier pending listener is removed first, so
     * only one is active at a time. The listener stays registered through zero-height passes and
     * removes itself once it applies the size or finds the list page gone.
     */
    private void adjustListHeight(int itemCount, boolean applyMinHalf) {
        removeLayoutListener();
        layoutListener = () -> {
            // 若期间已退出列表页，移除监听并放弃设置
            if (!isListPageShown()) {
                removeLayoutListener();
                return;
            }
            View listPage = binding.flipperView.getChildAt(1);
            if (listPage.getHeight() == 0) {
                return;
            }
            adjustListViewHeight(listPage, itemCount, applyMinHalf);
            removeLayoutListener();
        };
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        binding.getRoot().requestLayout();
    }

    private void handleCancel() {
        // Taps or back presses after the dialog has closed are ignored.
        if (!isShowing()) {
            return;
        }
        // 未设置直接关闭时，列表页返回先退回输入页
        if (!manualMode && isListPageShown()) {
            showInputPage();
            return;
        }
        // When a cancel listener is set, the dialog is not closed here; the listener decides what
        // happens.
        if (cancelListener != null) {
            cancelListener.onCancel();
        } else {
            cancel();
        }
    }

    /**
     * 设置底部弹窗布局参数
     */
    private void setBottomLayout() {
        if (!isShowing()) {
            return;
        }
        // Window attributes are changed only while the dialog is showing.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    /**
     * 初始化列表、键盘监听与引导文本
     */
    private void initViews() {
        binding.tvSkip.setVisibility(skipVisible ? View.VISIBLE : View.INVISIBLE);
        // The adapter is built with onWifiSelected as its selection callback.
        wifiListAdapter = new WifiListAdapter(this::onWifiSelected);
        binding.rvWifiList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvWifiList.setAdapter(wifiListAdapter);
        observeKeyboardVisibility();
        // Both hint views get the same linked text and the same line-count gravity behavior.
        setupGuideText(binding.tvWifiHint);
        setupGuideText(binding.tvWifiHint2);
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(ownerActivity)) {
            binding.ivWifiGuide.setImageResource(R.mipmap.quec_smart_config_wifi_hint_dark);
        } else {
            binding.ivWifiGuide.setImageResource(R.mipmap.quec_smart_config_wifi_hint);
        }
        // 点击打开配网失败引导页
        binding.tvNotFoundHint.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openFailGuidePage1();
            }
        });
    }

    /**
     * 隐藏键盘，确保切换页面时焦点与输入状态收敛
     */
    private void hideKeyboard() {
        // Also clears focus from both fields so neither stays focused after the page switch.
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(getWindow(), binding.getRoot());
        controller.hide(WindowInsetsCompat.Type.ime());
        binding.etWifiName.clearFocus();
        binding.etWifiPwd.clearFocus();
    }

    /**
     * 仍在输入页时，布局完成后将窗口重置为底部布局
     */
    private void refreshWindowLayout() {
        // Posting setBottomLayout makes the window attributes apply after the requested layout
        // pass.
        if (!isShowing() || isListPageShown()) {
            return;
        }
        binding.getRoot().requestLayout();
        binding.getRoot().post(this::setBottomLayout);
    }

    /**
     * 释放键盘、布局等全局监听，避免页面销毁后的无效回调
     */
    private void releaseListeners() {
        // If binding is null, onCreate never ran, so no listeners were installed.
        if (binding == null) {
            return;
        }
        View content = ownerActivity.findViewById(android.R.id.content);
        if (content != null) {
            ViewCompat.setOnApplyWindowInsetsListener(content, null);
        }
        removeLayoutListener();
    }

    /**
     * 选择 wifi 后回填输入页，若为特殊项则保持空值以便手动输入
     */
    private void onWifiSelected(WifiNetwork item) {
        // Switching pages first also resets the list height and searching.
        showInputPage();
        // The special item's ssid is the prompt text, so the fields are cleared instead of filled
        // with it.
        if (item.isSpecial()) {
            //兼容 特殊项，手动输入
            fillWifiInfo(new SsidBean("", ""));
            return;
        }
        fillWifiInfo(new SsidBean(item.getSsid(), item.getPassword(), item.getEncryptType()));
    }

    /**
     * 切换搜索状态与刷新动画
     */
    private void setLoading(boolean loading) {
        Logger.d("WifiDataBottomDialog", "setIsLoading: " + loading);
        // Loading state and the refresh animation always change together here.
        searching = loading;
        if (loading) {
            binding.lavRefresh.playAnimation();
        } else {
            binding.lavRefresh.cancelAnimation();
        }
    }

    private void openFailGuidePage2() {
        String url = ownerActivity.getResources().getString(R.string.quec_smart_config_fail_h5_page2);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("webView_title", " ");
        ActivityRouter.getInstance().navigate(ownerActivity, "quec_privacy_policyweb_view_activity", bundle);
    }

    /**
     * 根据列表项数量设置列表高度，并限制在窗口高度的 90% 以内
     */
    private void adjustListViewHeight(View parent, int itemCount, boolean applyMinHalf) {
        // Example: with a window of 2000 px, a list page of 700 px and a list of 400 px,
        // extraHeight is 300. maxHeight is then 1800 - 300 = 1500. One item at density 3 wants 216
        // px; with applyMinHalf set, minHalfHeight is 1000 - 300 = 700, so the list gets 700 px.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int windowHeight;
        // The owner's decor view height is preferred. Display height is the fallback when there is
        // no activity or the decor view has not been measured.
        if (ownerActivity != null) {
            windowHeight = ownerActivity.getWindow().getDecorView().getHeight();
        } else {
            windowHeight = windowManager.getDefaultDisplay().getHeight();
        }
        // 高度为 0 时回退使用屏幕高度
        if (windowHeight == 0) {
            windowHeight = windowManager.getDefaultDisplay().getHeight();
        }
        // extraHeight is the part of the list page that the list does not occupy, clamped at 0.
        int extraHeight = Math.max(0, parent.getHeight() - binding.rvWifiList.getHeight());
        int maxHeight = Math.max(0, (int) (windowHeight * 0.9f) - extraHeight);
        int desiredHeight = dpToPx(72) * itemCount;
        if (applyMinHalf) {
            int minHalfHeight = Math.max(0, (int) (windowHeight * 0.5f) - extraHeight);
            desiredHeight = Math.max(desiredHeight, minHalfHeight);
        }
        binding.rvWifiList.getLayoutParams().height = Math.min(desiredHeight, maxHeight);
        binding.rvWifiList.requestLayout();
    }

    /**
     * Stores the type used by updateConfirmButton and the confirm check. A value of 0 hides the
     * row with INVISIBLE, so it keeps its space; any other value shows it.
     */
    private void updateEncryptViews(int encryptType) {
        this.encryptType = encryptType;
        if (encryptType == 0) {
            binding.rlPwd.setVisibility(View.INVISIBLE);
            binding.vPwdCutline.setVisibility(View.INVISIBLE);
        } else {
            binding.rlPwd.setVisibility(View.VISIBLE);
            binding.vPwdCutline.setVisibility(View.VISIBLE);
        }
    }

    private void removeLayoutListener() {
        // The isAlive check is needed because removing a listener from a dead ViewTreeObserver
        // throws IllegalStateException.
        if (layoutListener != null && binding != null && binding.getRoot().getViewTreeObserver().isAlive()) {
            binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
    }

    /**
     * Fades in over 160 ms, or fades out over 120 ms and then sets GONE with alpha reset to 1. The
     * end action checks tipVisible again so it does not hide the image if a show was requested
     * after the fade began.
     */
    private void animateTipVisibility(boolean visible) {
        if (binding == null || tipVisible == visible) {
            return;
        }
        tipVisible = visible;
        binding.ivWifiGuide.animate().cancel();
        if (visible) {
            binding.ivWifiGuide.setAlpha(0f);
            binding.ivWifiGuide.setVisibility(View.VISIBLE);
            binding.ivWifiGuide.animate().alpha(1f).setDuration(160).start();
            binding.getRoot().requestLayout();
        } else {
            binding.ivWifiGuide.animate().alpha(0f).setDuration(120).withEndAction(() -> {
                if (!tipVisible) {
                    binding.ivWifiGuide.setVisibility(View.GONE);
                    binding.ivWifiGuide.setAlpha(1f);
                    binding.getRoot().requestLayout();
                }
            }).start();
        }
    }

    private void openFailGuidePage1() {
        String url = ownerActivity.getResources().getString(R.string.quec_smart_config_fail_h5_page1);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("webView_title", " ");
        ActivityRouter.getInstance().navigate(ownerActivity, "quec_privacy_policyweb_view_activity", bundle);
    }

    /**
     * 设置配网模式
     */
    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    /**
     * 回填 wifi 信息，并按加密方式显示或隐藏密码输入行
     */
    public void fillWifiInfo(SsidBean config) {
        // Does nothing before onCreate. The password is filled only when it is non-empty and
        // encryptType is not 0; otherwise it is cleared. Each setText fires the watchers, which
        // update the confirm button.
        if (binding == null) {
            return;
        }
        updateEncryptViews(config.getEncryptType());
        binding.etWifiName.setText(config.getSsid());
        if (!TextUtils.isEmpty(config.getPwd()) && encryptType != 0) {
            binding.etWifiPwd.setText(config.getPwd());
        } else {
            binding.etWifiPwd.setText("");
        }
    }

    public String getSsid() {
        // Returns the current field text, which may differ from what fillWifiInfo set if the user
        // edited it.
        return binding.etWifiName.getText().toString();
    }

    /**
     * 空实现
     */
    public void setProgressVisible(boolean visible) {

    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setSkipVisible(boolean skipVisible) {
        // Takes effect only if called before onCreate, because initViews reads it once.
        this.skipVisible = skipVisible;
    }

    @Override
    public void dismiss() {
        // Removes the activity-level insets listener and any pending layout listener before the
        // window goes away.
        releaseListeners();
        super.dismiss();
    }

    /**
     * 收到扫描结果后刷新列表并校准高度，2.4G 优先排序后插入特殊操作项，供手动输入使用
     */
    public void updateWifiList(List<WifiNetwork> list, Boolean isDismiss) {
        // Results arriving after the user has left the list page are dropped.
        if (binding == null || wifiListAdapter == null || !isListPageShown()) {
            return;
        }
        // Example: input a(5 GHz), b(2.4 GHz, seen 5), c(2.4 GHz, seen 9) sorts to c, b, a.
        // uploadIndex becomes 2, giving c, b, special, a. An empty input yields only the special
        // item.
        List<WifiNetwork> newList = new ArrayList<>(list);
        Collections.sort(newList, new WifiSortComparator());
        int uploadIndex = 0;
        // Counting leading 2.4 GHz entries works because the sort placed all of them first.
        for (int i = 0; i < newList.size(); i++) {
            if (!newList.get(i).is24GHz()) {
                break;
            }
            uploadIndex++;
        }
        //特殊项，手动输入
        String noListInputTip = getContext().getString(R.string.quec_wifi_otherwise_switch) + "...";
        newList.add(uploadIndex, WifiNetwork.createSpecialItem(noListInputTip));
        wifiListAdapter.setData(newList);
        // Emptiness is judged from the input, since newList always holds the special item. An
        // empty result keeps the list at least half the window tall.
        boolean isListEmpty = list.isEmpty();
        adjustListHeight(wifiListAdapter.getItemCount(), isListEmpty);
        if (isDismiss) {
            setLoading(false);
        }
    }

    public boolean isWifiListShowing() {
        return isListPageShown();
    }

    @Override
    public void onBackPressed() {
        handleCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.quec_smart_config_BottomAnim);
        // Resize mode shrinks the window above the keyboard, which is what the insets listener
        // reacts to.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        binding = QuecSmartConfigViewWifiConfigBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        fitWidthToScreen();
        bindListeners();
        setCanceledOnTouchOutside(false);
    }

    public void setOnCancelClickListener(CancelListener listener) {
        cancelListener = listener;
    }

    public void setOnConfirmClickListener(ConfirmListener listener) {
        // A null listener is ignored, so once a confirm listener is set it cannot be cleared.
        if (listener != null) {
            confirmListener = listener;
        }
    }

    public void setOnSkipClickListener(SkipListener listener) {
        skipListener = listener;
    }

    public void setOnWifiListRequestListener(WifiListRequestListener listener) {
        wifiListRequestListener = listener;
    }

    /**
     * 切换到 wifi 列表页并发起扫描
     */
    public void showWifiList(boolean manualMode) {
        // When manualMode is true, back or close on the list page closes the dialog instead of
        // returning to input.
        this.manualMode = manualMode;
        hideKeyboard();
        animateTipVisibility(true);
        binding.flipperView.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.quec_smart_config_wifi_selector_in_right));
        binding.flipperView.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.quec_smart_config_wifi_selector_out_left));
        binding.rvWifiList.getLayoutParams().height = 0;
        binding.rvWifiList.requestLayout();
        // The page must switch before updateWifiList, which returns early unless the list page is
        // shown. That call shows the special item at the half-window minimum height while the scan
        // runs.
        binding.flipperView.setDisplayedChild(1);
        binding.getRoot().requestLayout();
        updateWifiList(Collections.emptyList(), Boolean.FALSE);
        requestWifiList();
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm(String name, String password, int configMode);
    }

    public interface SkipListener {
        void onSkip();
    }

    public interface WifiListRequestListener {
        void onWifiListRequested();
    }

    /**
     * Immutable scan entry, or the single special manual-entry row made by createSpecialItem.
     */
    public static final class WifiNetwork {
        private final String ssid;
        private final String password;
        private final long lastSeenTime;
        private final int frequency;
        private final int encryptType;
        private final boolean special;

        public WifiNetwork(String ssid, String password, long lastSeenTime, int frequency, int encryptType) {
            this(ssid, password, lastSeenTime, frequency, encryptType, false);
        }

        static WifiNetwork createSpecialItem(String title) {
            // Frequency 0 gives an empty band label and makes is24GHz decide the item's band,
            // although updateWifiList inserts it after sorting.
            return new WifiNetwork(title, "", 101, 0, -1, true);
        }

        private WifiNetwork(String ssid, String password, long lastSeenTime, int frequency, int encryptType, boolean special) {
            this.ssid = ssid;
            this.password = password;
            this.lastSeenTime = lastSeenTime;
            this.frequency = frequency;
            this.encryptType = encryptType;
            this.special = special;
        }

        public boolean is6GHz() {
            return WifiUtils.INSTANCE.is6GHz(frequency);
        }

        public boolean is24GHz() {
            return WifiUtils.INSTANCE.is24GHz(frequency);
        }

        public String getBandLabel() {
            // Non-positive frequencies get no label. A positive frequency that is neither 2.4 GHz
            // nor 6 GHz is labeled 5GHz.
            if (frequency <= 0) {
                return "";
            }
            if (is24GHz()) {
                return "2.4GHz";
            }
            if (is6GHz()) {
                return "6GHz";
            }
            return "5GHz";
        }

        /**
         * True for the special item and for every 2.4 GHz network.
         */
        public boolean isPriority() {
            return special || is24GHz();
        }

        public boolean isSpecial() {
            return special;
        }

        public int getFrequency() {
            return frequency;
        }

        public int getEncryptType() {
            return encryptType;
        }

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }

        public long getLastSeenTime() {
            return lastSeenTime;
        }
    }

    /**
     * Orders 2.4 GHz networks before all others, then newest lastSeenTime first within each group.
     */
    private static final class WifiSortComparator implements Comparator<WifiNetwork> {

        @Override
        public int compare(WifiNetwork o1, WifiNetwork o2) {
            int band1 = o1.is24GHz() ? 0 : 1;
            int band2 = o2.is24GHz() ? 0 : 1;
            // Comparing the booleans puts false (2.4 GHz) before true.
            int bandCompare = Boolean.compare(band1 != 0, band2 != 0);
            if (bandCompare != 0) {
                return bandCompare;
            }
            return Long.compare(o2.getLastSeenTime(), o1.getLastSeenTime());
        }
    }
}
