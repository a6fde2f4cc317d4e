/*
 * Runs a camera barcode scanner that can also decode a code from a picked gallery image. initView
 * builds the scanner and wires the close and album buttons. onResume asks for camera permission
 * and starts the preview, onPause stops it, and onDestroy releases it. Camera and gallery results
 * both arrive at onScanResultCallback. It pauses analysis, then either hands the text to an
 * external result filter or routes the text to a device-add flow and finishes. When no flow
 * matches, it shows an error popup whose cancel button resumes scanning.
 */
package com.galrenex.business.scan.code.activity;

import login.LoginManager;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.ResolutionCameraConfig;
import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.scan.code.R$string;
import com.galrenex.business.scan.code.databinding.QuecScanCodeActivityBinding;
import com.galrenex.business.scan.code.popup.DefaultScanErrorPopup;
import com.galrenex.business.scan.code.utils.QrContentChecker;
import com.galrenex.business.scan.code.utils.UriPathUtils;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import imageloader.GlideImageEngine;
import permission.PermissionHelper;
import scancode.ScanCodeNavigator;
import scancode.ScanResultFilter;
import smartconfig.route.SmartConfigRouter;

import java.util.ArrayList;

/**
 * @Description 入网设备扫描
 */
public class ScanCodeActivity extends QuecBaseVMActivity<QuecScanCodeActivityBinding, QuecBaseViewModel> implements CameraScan.OnScanResultCallback {

    /**
     * Created in initView, so onPause and onDestroy rely on initView having run first.
     */
    private CameraScan cameraScan;
    /**
     * When non-null, this filter receives all decoded text and the built-in routing below is
     * skipped entirely.
     */
    private ScanResultFilter scanResultHandler;
    /**
     * Created on the first error and reused for later errors.
     */
    private DefaultScanErrorPopup scanErrorPopup;

    @Override
    protected @NonNull Class<QuecBaseViewModel> getViewModelClass() {
        return QuecBaseViewModel.class;
    }

    @Override
    public @NonNull QuecScanCodeActivityBinding createBinding() {
        return QuecScanCodeActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        scanResultHandler = ScanCodeNavigator.getInstance().getResultFilter();
        initCameraScan();
        initListener();
    }

    @Override
    public void initData() {

    }

    public void initListener() {
        binding.imgClose.setOnClickListener(v -> finish());
        binding.imgAlbum.setOnClickListener(v -> openGallery2());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window flags are set before super.onCreate runs.
        super.setEdgeToEdgeEnabled(false);
        super.setDarkSystemBars(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Asking again on each resume restarts the camera after onPause has stopped it. If
        // permission is denied, only a toast is shown and the preview stays off.
        super.onResume();

        //执行扫描
        requestCameraPermission();

    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraScan.stopCamera();
    }

    @Override
    protected void onDestroy() {
        cameraScan.release();
        super.onDestroy();
    }

    private void requestCameraPermission() {
        PermissionHelper.request(this)
                .permission(Manifest.permission.CAMERA)
                .request((isAllGranted, grantedList, deniedList) -> {
                    if (isAllGranted) {
                        startCameraPreview();
                    } else {
                        ToastUtil.show(getBaseContext(), getString(R$string.quec_please_open_camera_permission));
                    }
                });
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        // Analysis is switched off first so that no further frames deliver results while this one
        // is handled. Only the error popup's cancel action switches it back on.
        cameraScan.setAnalyzeImage(false);

        if (scanResultHandler != null) {
            return scanResultHandler.accept(result.getText());
        }

        // Reached only without a filter. A gallery image that fails to decode arrives here with
        // empty text and shows the error popup.
        if (result == null || TextUtils.isEmpty(result.getText())) {
            showScanErrorPopup();
            return true;
        }

        String content = result.getText();
        handleScanResult(content);
        return true;
    }

    /**
     * The checks run in order and the first match wins. A matter code is taken only when a user is
     * logged in; otherwise it falls through to the later checks. A VIN is accepted only when the
     * app category is "travel". Each accepted branch finishes the activity after starting the add
     * flow.
     */
    private void handleScanResult(String content) {
        if (QrContentChecker.isSnFormat(content)) {
            // The content must split on "&" into exactly three parts. The first two parts each
            // lose their first three characters, so a first part "abcP1" yields "P1".
            String[] split = content.split("&");
            if (split.length == 3) {
                SmartConfigRouter.getInstance().startDeviceAddByProductSn(context, split[0].substring(3), split[1].substring(3));
                this.finish();
            } else {
                showScanErrorPopup();
            }
        } else if (QrContentChecker.isShareCode(content)) {
            SmartConfigRouter.getInstance().startShareCodeAdd(this.context, content);
            this.finish();
        } else if (QrContentChecker.isMatterCode(content) && LoginManager.getInstance().isLoggedIn()) {
            SmartConfigRouter.getInstance().startMatterAdd(this.context, content);
            this.finish();
        } else if (QrContentChecker.isPkDkFormat(content)) {
            // Either way, the first two "&" parts, each without its first three characters, go to
            // the device key flow.
            String[] split = content.split("&");
            if (split.length == 3) {
                SmartConfigRouter.getInstance().startDeviceAddByDeviceKey(context, split[0].substring(3), split[1].substring(3));
                this.finish();
                return;
            }
            SmartConfigRouter.getInstance().startDeviceAddByDeviceKey(context, split[0].substring(3), split[1].substring(3));
            this.finish();
        } else if ("travel".equals(QuecOemAppConfig.INSTANCE.getBusiness().getAppCategory()) && QrContentChecker.isVinCode(content)) {
            SmartConfigRouter.getInstance().startSelectProduct(context, content);
            this.finish();
        } else {
            showScanErrorPopup();
        }
    }

    /**
     * Decoding tries all supported formats, including vertical and colour-inverted codes. It is
     * limited to a centred area at 0.8 of the preview instead of the full frame.
     */
    private void initCameraScan() {
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig.setHints(DecodeFormatManager.ALL_HINTS)
                //是否支持垂直码扫描
                .setSupportVerticalCode(true)
                .setSupportLuminanceInvert(true)
                //设置扫描区域比例
                .setAreaRectRatio(0.8f)
                //设置是否使用全区域扫描
                .setFullAreaScan(false);

        // The scanner draws into previewView and beeps and vibrates on a result. Analysis is
        // enabled here, but frames flow only once startCameraPreview runs after permission is
        // granted.
        cameraScan = new DefaultCameraScan(this, binding.previewView);
        cameraScan.setPlayBeep(true)
                .setVibrate(true)
                .setCameraConfig(new ResolutionCameraConfig(this))
                .setNeedAutoZoom(true)
                .setNeedTouchZoom(true)
                .setOnScanResultCallback(this)
                .setAnalyzer(new MultiFormatAnalyzer(decodeConfig))
                .setAnalyzeImage(true);
    }

    private void startCameraPreview() {
        cameraScan.startCamera();
    }

    private void showScanErrorPopup() {
        // The listener is attached only once, when the popup is first built.
        if (scanErrorPopup == null) {
            scanErrorPopup = new DefaultScanErrorPopup(this);
            scanErrorPopup.setPopupGravity(Gravity.CENTER);
            scanErrorPopup.setListener(new DefaultScanErrorPopup.ScanErrorListener() {
                @Override
                public void onCancel() {
                    scanErrorPopup.dismiss();
                    // Turning analysis back on resumes scanning after an error. The confirm action
                    // closes the screen instead.
                    cameraScan.setAnalyzeImage(true);
                }

                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }

        // Prevents calling show again when another error arrives while the popup is already
        // visible.
        if (!scanErrorPopup.isShowing()) {
            scanErrorPopup.show();
        }
    }

    /**
     * Opens a single-image picker. Its request code must match the one checked in
     * onActivityResult.
     */
    private void openGallery2() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .setMaxSelectNum(1)
                .forResult(274);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless the picker returned OK with request code 274.
        if (resultCode == RESULT_OK && requestCode == 274) {
            // Only the first selected item is decoded, which is enough because the picker allows
            // one selection.
            ArrayList<LocalMedia> result = new ArrayList<>(PictureSelector.obtainSelectorList(data));
            if (!result.isEmpty()) {
                decodeImage(result.get(0).getPath());
            } else {
                ToastUtil.show(getBaseContext(), getString(R$string.quec_unfind_picture));
            }
        }
    }

    private void decodeImage(String imagePath) {
        // The path is parsed as a Uri and turned into a file path before decoding, which runs off
        // the main thread. The text is then wrapped in a Result with null bytes, points and format
        // and passed on the UI thread to the same callback as camera results.
        ThreadUtils.runInBackground(() -> {
            String result = CodeUtils.parseCode(UriPathUtils.getPath(this, Uri.parse(imagePath)));
            runOnUiThread(() -> onScanResultCallback(new Result(result, null, null, null)));
        });
    }
}
