package jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.galrenex.business.privacy.policy.viewmodel.WebViewModel;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Map;

/** The page's "WebViewJavascriptBridge": answers to the app's calls reach their callbacks; "close" ends the page. */
public class WebViewJsBridge {
    private final Map<String, CallBackFunction> callbacks;
    private final WebViewModel viewModel;
    private final Activity activity;

    public WebViewJsBridge(Map<String, CallBackFunction> callbacks, WebViewModel viewModel, Activity activity) {
        this.callbacks = callbacks;
        this.viewModel = viewModel;
        this.activity = activity;
    }

    /** The page answers the call with this id. */
    @JavascriptInterface
    public void response(String callbackId, String data) {
        CallBackFunction callback = callbacks.remove(callbackId);
        if (callback != null) activity.runOnUiThread(() -> callback.onCallBack(data));
    }

    /** The page asks to be closed. */
    @JavascriptInterface
    public void close() {
        viewModel.finishEvent.postValue(true);
    }
}
