package apputils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galrenex.business.personal.center.R;

import router.ActivityRouter;

/** Opens the app's own pages and tells the app's language. */
public final class AppNavigator {
    private AppNavigator() {
    }

    /** The privacy policy in the web page screen. */
    public static void openPrivacyPolicy(Activity activity) {
        Bundle params = new Bundle();
        params.putString("url", PolicyUrls.privacyUrl(activity));
        params.putString("webView_title", activity.getString(R.string.quec_personal_center_privacy_policy));
        ActivityRouter.getInstance().open(activity, "quec_privacy_policyweb_view_activity", params);
    }

    /** The user agreement in the web page screen. */
    public static void openUserAgreement(Activity activity) {
        Bundle params = new Bundle();
        params.putString("url", PolicyUrls.agreementUrl(activity));
        params.putString("webView_title", activity.getString(R.string.quec_personal_center_user_agreement));
        ActivityRouter.getInstance().open(activity, "quec_privacy_policyweb_view_activity", params);
    }

    /** The language the app shows, e.g. "zh" or "en". */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
