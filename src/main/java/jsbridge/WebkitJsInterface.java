package jsbridge;

import android.webkit.JavascriptInterface;

import com.galrenex.business.privacy.policy.viewmodel.WebViewModel;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Map;

/** The page's "webkit" object (as iOS pages call it): "setTitle" titles the screen, "close" ends it. */
public class WebkitJsInterface {
    private final Map<String, CallBackFunction> callbacks;
    private final WebViewModel viewModel;

    public WebkitJsInterface(Map<String, CallBackFunction> callbacks, WebViewModel viewModel) {
        this.callbacks = callbacks;
        this.viewModel = viewModel;
    }

    @JavascriptInterface
    public void setTitle(String title) {
        viewModel.title.postValue(title);
    }

    @JavascriptInterface
    public void close() {
        viewModel.finishEvent.postValue(true);
    }
}
