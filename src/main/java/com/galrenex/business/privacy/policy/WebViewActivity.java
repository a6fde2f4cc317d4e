/*
 * Shows a web page or a privacy/service term in a WebView, driven by intent extras that initData
 * writes into WebViewModel LiveData. Observers registered in initObserver turn those values into
 * page loads, term loads, the title and the download icon state. PageWebClient shows a loading
 * layer on each page start and arms a 2 s fallback. On finish or timeout it optionally pushes the
 * dark-mode flag to the page, then hides the layer. The download icon fetches the PDF, opens a
 * create-document picker, and onActivityResult copies pdfFile into the chosen Uri. Back presses
 * walk WebView history before finishing.
 */
package com.galrenex.business.privacy.policy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.FileContentUtils;
import com.galrenex.basic.common.utils.FileUtils;
import com.galrenex.basic.common.utils.DownloadUtils;
import com.galrenex.business.privacy.policy.databinding.ActivityWebViewBinding;
import com.galrenex.business.privacy.policy.viewmodel.WebViewModel;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;
import com.galrenex.sdk.mvvm.WindowInsetsHelper;
import storage.paths.StoragePaths;
import app.log.Logger;
import permission.PermissionHelper;
import download.DownloadCallback;
import click.DebouncedClickListener;
import router.ActivityRouter;
import terms.ServiceTermHelper;

import jsbridge.WebViewJsBridge;
import jsbridge.WebkitJsInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户协议页面
 */
public class WebViewActivity extends QuecBaseVMActivity<ActivityWebViewBinding, WebViewModel> {

    private final String TAG = "WebViewActivity";
    private ServiceTermHelper serviceTermHelper;
    /**
     * Set by onReceivedError only for the main URL and read in onPageFinished to pick error view
     * or web view; only the error view's retry clears it.
     */
    private boolean loadError = false;

    /**
     * Posted 2000 ms after every onPageStarted and removed by onPageFinished and onDestroy, so it
     * runs only when a page never reports finishing.
     */
    private final Runnable loadTimeoutRunnable = () -> {
        // Guard: activity may have been destroyed before this fires
        if (isDestroyed() || isFinishing()) return;
        if (binding.loadingLayout.getVisibility() == View.VISIBLE) {
            Logger.debug(TAG, "WebView loading timeout (2s), force hide loading view.");
            // Only sync dark mode style if app is in dark mode
            if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
                // In dark mode the flag is sent at 200 ms and the layer hidden at 400 ms, so the
                // page gets the theme 200 ms before it shows; each delayed step re-checks that the
                // activity is still alive.
                binding.loadingLayout.postDelayed(() -> {
                    if (isDestroyed() || isFinishing()) return;
                    syncDarkMode();
                }, 200L);
                binding.loadingLayout.postDelayed(() -> {
                    if (isDestroyed() || isFinishing()) return;
                    binding.loadingLayout.setVisibility(View.GONE);
                }, 400L);
            } else {
                binding.loadingLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void initObserver() {
        // The download icon is only touched for the PRIVACY term type: hidden when the configured
        // area is "china", otherwise shown, with its image picked by dark mode.
        viewModel.downloadUrl.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if ("PRIVACY".equals(viewModel.termType.getValue())) {
                    if (QuecOemAppConfig.INSTANCE.getBasic().getArea().equals("china")) {
                        binding.ivDownload.setVisibility(View.GONE);
                    } else {
                        binding.ivDownload.setVisibility(View.VISIBLE);
                    }
                    if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
                        binding.ivDownload.setImageResource(R.mipmap.quec_privacy_policy_download_dark);
                    } else {
                        binding.ivDownload.setImageResource(R.mipmap.quec_privacy_policy_download);
                    }
                }
            }
        });

        // Each new url value loads into the WebView; the error view retry reloads the same value
        // directly.
        viewModel.url.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                binding.webView.loadUrl(s);
            }
        });

        viewModel.termType.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                viewModel.loadTerm(s);
            }
        });

        // Only a true event finishes; null or false is ignored.
        viewModel.finishEvent.observe(this, event -> {
            if (event != null && event) {
                finish();
            }
        });

        viewModel.title.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                binding.tvTitle.setText(s);
            }
        });

        // Both term observers use serviceTermHelper, which initView creates, so it must exist
        // before these values are emitted.
        viewModel.serviceTermBean.observe(this, serviceTermBean -> {
            serviceTermHelper.updateTerm(serviceTermBean);
        });

        viewModel.serviceTermList.observe(this, serviceTermBeans -> {
            serviceTermHelper.updateTermList(WebViewActivity.this, serviceTermBeans);
        });
    }

    @Override
    public void onSystemInsetsChanged(@NonNull Insets insets) {
        super.onSystemInsetsChanged(insets);

        // One-shot listener: the first dispatch with a non-zero status-bar top inset (e.g. 24 px)
        // adds that height to titleBar, then removes itself so the height is not added again; zero
        // insets keep it waiting.
        View content = getWindow().getDecorView();
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, windowInsets) -> {
            int systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            if (systemBarInsets != 0) {
                WindowInsetsHelper.INSTANCE.applyExtraHeight(
                        this,
                        binding.titleBar,
                        systemBarInsets,
                        true,
                        false
                );
                ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), null);
            }
            // Insets are returned unconsumed so child views still receive them.
            return windowInsets;
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String url = bundle.getString("url");
            String title = bundle.getString("webView_title");
            String urlDown = bundle.getString("url_download");
            String termType = bundle.getString("TermType");
            // An explicit title wins; otherwise PRIVACY and SERVICE get default strings, and any
            // other type leaves the title empty for onPageFinished to fill from the page.
            if (!TextUtils.isEmpty(title)) {
                viewModel.title.setValue(title);
            } else {
                if (TextUtils.equals(termType, "PRIVACY")) {
                    viewModel.title.setValue(getString(com.galrenex.ui.config.R$string.quec_setting_privacy_simple));
                } else if (TextUtils.equals(termType, "SERVICE")) {
                    viewModel.title.setValue(getString(com.galrenex.ui.config.R$string.quec_setting_service_privacy));
                }
            }
            // The two term types go through termType and loadTerm and ignore "url"; any other type
            // loads "url" directly when it is non-empty.
            if (TextUtils.equals(termType, "PRIVACY") || TextUtils.equals(termType, "SERVICE")) {
                viewModel.termType.setValue(termType);
            } else if (!TextUtils.isEmpty(url)) {
                viewModel.url.setValue(url);
            }
            // The feedback button needs both the help term type and the feedback flag in the
            // config.
            if (TextUtils.equals(termType, "TYPE_AUTOMATE_HELP") && QuecOemAppConfig.business.isShowFeedback()) {
                binding.feedbackButton.setVisibility(View.VISIBLE);
            }
            // downloadUrl is set only for a non-empty extra, so its observer never runs without
            // one.
            if (!TextUtils.isEmpty(urlDown)) {
                viewModel.downloadUrl.setValue(urlDown);
            }
        }
    }

    @NonNull
    @Override
    public ActivityWebViewBinding createBinding() {
        return ActivityWebViewBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        serviceTermHelper = new ServiceTermHelper(binding, viewModel);
        // Enabled from the start, so every system back goes through handleBackPress.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        });
        binding.ivBack.setOnClickListener(v -> handleBackPress());
        binding.ivDownload.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                checkStoragePermissionAndSave();
            }
        });
        binding.feedbackButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                ActivityRouter.getInstance().navigate(WebViewActivity.this, "personal_center_feed_back", new Bundle());
            }
        });
        // Retry does nothing without a url; clearing loadError first lets the next onPageFinished
        // show the web view unless the error recurs.
        binding.errorView.setOnErrorViewListener(() -> {
            if (TextUtils.isEmpty(viewModel.url.getValue())) {
                return;
            }
            loadError = false;
            binding.webView.loadUrl(viewModel.url.getValue());
        });
        // JavaScript is needed for the two bridges registered below.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // An https page may not load http subresources.
        binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setSupportZoom(true);
        binding.webView.getSettings().setBuiltInZoomControls(false);
        binding.webView.setWebChromeClient(new WebChromeClient());
        // Register the JS bridges used by the H5 pages
        binding.webView.addJavascriptInterface(new WebViewJsBridge(binding.webView.getCallbacks(), viewModel, this), "WebViewJavascriptBridge");
        binding.webView.addJavascriptInterface(new WebkitJsInterface(binding.webView.getCallbacks(), viewModel), "webkit");
        binding.webView.setGson(new Gson());
        // UrlInterceptingWebClient extends PageWebClient, so the loading and error handling below
        // still applies.
        binding.webView.setWebViewClient(new UrlInterceptingWebClient(this));
        binding.webView.setBackgroundColor(Color.WHITE);
        WebSettings webSettings = binding.webView.getSettings();
        // Wide viewport with overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    protected @NonNull Class getViewModelClass() {
        return WebViewModel.class;
    }

    /**
     * Last downloaded PDF: reused below API 29 while it still exists, and read by writePdfToUri.
     * pdfFileName comes from the download URL and serves as download name and suggested title.
     */
    private File pdfFile;
    private String pdfFileName;

    /**
     * Check storage permission, then download PDF (if needed) and launch SAF save picker.
     * Permission is only requested below API 29.
     */
    private void checkStoragePermissionAndSave() {
        // From API 29 there is no permission step and the PDF is always downloaded fresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadThenSave();
        } else {
            String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // The request runs only when neither permission is granted; when at least one is
            // granted the code goes to the else branch.
            if (!PermissionHelper.isGranted(context, permissions[0])
                && !PermissionHelper.isGranted(context, permissions[1])) {
                PermissionHelper.with(this)
                    .permissions(permissions)
                    .request((granted, grantedList, deniedList) -> {
                        Logger.info(TAG, "存储权限申请 ==> " + permissions + ", allGranted ==> " + granted);
                        if (granted) {
                            downloadThenSave();
                        } else {
                            Logger.info(TAG, "存储权限申请失败");
                        }
                    });
            } else {
                // An earlier download is reused instead of fetching again.
                if (FileUtils.exists(pdfFile)) {
                    launchCreateDocument(pdfFile);
                } else {
                    downloadThenSave();
                }
            }
        }
    }

    /**
     * The picker only chooses a destination; the file Uri is passed as the initial location hint,
     * and request code 101 is matched in onActivityResult, where the bytes are copied.
     */
    private void launchCreateDocument(File sourceFile) {
        Uri uri = Uri.fromFile(sourceFile);
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, pdfFileName);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Download PDF to cache then pass the temp file to SAF picker.
     */
    private void downloadThenSave() {
        // The loading layer stays until either download callback dismisses it.
        showLoading("");
        String url = viewModel.downloadUrl.getValue();
        // The name is derived from the download URL, and the file is stored under the panel
        // directory with that name.
        pdfFileName = FileUtils.getFileName(viewModel.downloadUrl.getValue());
        DownloadUtils.getInstance().download(
            this,
            url,
            StoragePaths.INSTANCE.getPanelDir(),
            pdfFileName,
            new DownloadCallback() {
                @Override
                public void onFailure(Exception e) {
                    dismissLoading();
                    Logger.error(TAG, "下载失败:" + url);
                    Logger.error(TAG, e.getMessage());
                }

                @Override
                public void onSuccess(File file) {
                    dismissLoading();
                    Logger.info(TAG, "临时文件保存路径:" + file.getAbsolutePath());
                    // Stored before launching the picker because writePdfToUri later reads
                    // pdfFile, not the callback's argument.
                    pdfFile = file;
                    launchCreateDocument(pdfFile);
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed create-document result with data is handled; cancelling does nothing.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            writePdfToUri(uri);
        }
    }

    /**
     * Clears history and cache (disk included), blanks the page and frees memory; onDestroy calls
     * it after super.onDestroy.
     */
    private void clearWebView() {
        binding.webView.clearHistory();
        binding.webView.clearCache(true);
        binding.webView.loadUrl("about:blank");
        binding.webView.freeMemory();
    }

    private void writePdfToUri(Uri uri) {
        // Opens the chosen Uri for writing and writes the whole PDF read into memory in one call;
        // both descriptor and stream are closed by try-with-resources, and failures are only
        // logged.
        try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
            fos.write(FileContentUtils.readBytes(pdfFile));
        } catch (FileNotFoundException e) {
            Logger.logError(e.getMessage());
        } catch (IOException e) {
            Logger.logError(e.getMessage());
        }
    }

    /**
     * Inner class so it can use the activity's binding, viewModel, loadError and
     * loadTimeoutRunnable directly.
     */
    class PageWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debug(TAG, "onPageFinished::url: " + url);
            // Exactly one of error view and web view is visible, chosen by loadError.
            binding.errorView.setVisibility(loadError ? View.VISIBLE : View.GONE);
            binding.webView.setVisibility(loadError ? View.GONE : View.VISIBLE);

            // The page's own title is used only when none was set from extras or the view model.
            if (TextUtils.isEmpty(viewModel.title.getValue())) {
                viewModel.title.setValue(view.getTitle());
            }

            // Page finished normally: cancel the 2s fallback
            binding.loadingLayout.removeCallbacks(loadTimeoutRunnable);

            // 只在加载界面显示时才处理黑夜适配并隐藏加载层
            if (binding.loadingLayout.getVisibility() == android.view.View.VISIBLE) {
                // 只在夜间模式才需要通信适配黑夜
                if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
                    // 先延迟200ms调用黑夜模式通信
                    binding.loadingLayout.postDelayed(() -> {
                        // 检查 Activity 是否已销毁，避免在已销毁的 binding 上操作
                        if (outerActivity().isDestroyed() || outerActivity().isFinishing()) {
                            return;
                        }
                        outerActivity().syncDarkMode();
                    }, 200);

                    // 再延迟200ms隐藏加载layout
                    binding.loadingLayout.postDelayed(() -> {
                        // 检查 Activity 是否已销毁，避免在已销毁的 binding 上操作
                        if (outerActivity().isDestroyed() || outerActivity().isFinishing()) {
                            return;
                        }
                        outerActivity().binding.loadingLayout.setVisibility(android.view.View.GONE);
                    }, 400);
                } else {
                    // 日间模式：直接隐藏加载layout
                    binding.loadingLayout.setVisibility(android.view.View.GONE);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors for other URLs, such as subresources, are only logged and leave the page
            // shown.
            Logger.logError("WebView =" + view.getUrl() + ",errorCode =" + errorCode + "，description =" + description + ",failingUrl =" + failingUrl);
            // This overload reports failingUrl, which must equal viewModel.url exactly to mark the
            // load as failed.
            if (TextUtils.equals(viewModel.url.getValue(), failingUrl)) {
                loadError = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Every page start shows the layer and restarts the fallback; removing first keeps one
            // pending timeout, e.g. a redirect starting twice within 2 s leaves only the latest.
            binding.loadingLayout.setVisibility(android.view.View.VISIBLE);
            binding.loadingLayout.removeCallbacks(loadTimeoutRunnable);
            binding.loadingLayout.postDelayed(loadTimeoutRunnable, 2000);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Logs the view's current URL rather than the request's and changes no state, so HTTP
            // errors never set loadError.
            String url = view.getUrl();
            Logger.info(TAG, "onReceivedHttpError" + url);
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Used by the delayed lambdas to reach the enclosing activity.
         */
        private WebViewActivity outerActivity() {
            return WebViewActivity.this;
        }
    }

    /**
     * 处理返回键：优先让 WebView 回退历史，无历史时才关闭 Activity
     */
    private void handleBackPress() {
        if (binding.webView.canGoBack()) {
            // The layer is shown at once; the page callbacks for the previous entry, or the 2 s
            // fallback, hide it again.
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 拦截支付宝 / 微信支付 deep link
     */
    final boolean handleUrl(WebView view, String url) {
        try {
            // Alipay scheme links, any URL containing "alipay.com" (http pages included) and
            // WeChat scheme links open in an external app via ACTION_VIEW and return true so the
            // WebView skips them.
            if (url.startsWith("alipay://") || url.contains("alipay.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }
            if (url.startsWith("weixin://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger.error(TAG, "handleUrl error: " + url);
            Logger.exception(TAG, e);
        }
        return false;
    }

    /**
     * Sync dark/light mode to the H5 via callHandler("getDarkMode", ...).
     * Called after page finishes loading or on fallback timeout.
     */
    private void syncDarkMode() {
        boolean isDark = QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance());
        // Sends "1" for dark or "0" for light to the page's "getDarkMode" handler; the reply is
        // only logged.
        binding.webView.callHandler("getDarkMode", String.valueOf(isDark ? 1 : 0),
            s -> Logger.debug(TAG, "getDarkMode: " + s));
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending fallback; the 200/400 ms lambdas are not removed but check
        // isDestroyed themselves.
        if (binding != null && binding.loadingLayout != null) {
            binding.loadingLayout.removeCallbacks(loadTimeoutRunnable);
        }
        super.onDestroy();
        // Runs after super.onDestroy, so the binding must still be usable at that point.
        clearWebView();
    }
}
