package navigation;

import android.content.Context;
import android.os.Bundle;

import router.ActivityRouter;

/** Opens a web page ("url", "webView_title") in the app's web page screen. */
public final class WebNavigation {
    public static final WebNavigation INSTANCE = new WebNavigation();

    private WebNavigation() {
    }

    public void openPage(Context context, Bundle bundle) {
        ActivityRouter.getInstance().navigate(context, "quec_privacy_policyweb_view_activity", bundle);
    }
}
