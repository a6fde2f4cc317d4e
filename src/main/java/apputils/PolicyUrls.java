package apputils;

import android.content.Context;

import com.galrenex.oem.config.QuecOemAppConfig;

/** Where the cloud serves the app's policy pages, in the app's language. */
public final class PolicyUrls {
    private PolicyUrls() {
    }

    public static String privacyUrl(Context context) {
        return QuecOemAppConfig.cloud.getBaseUrl() + "/page/privacy?lang=" + AppNavigator.getLanguage(context);
    }

    public static String agreementUrl(Context context) {
        return QuecOemAppConfig.cloud.getBaseUrl() + "/page/agreement?lang=" + AppNavigator.getLanguage(context);
    }
}
