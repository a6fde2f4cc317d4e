package login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import preference.PreferenceStore;
import registry.RnServiceRegistry;
import router.ActivityRouter;

/**
 * Entry to the login screens (route "login_activity") and the logged-in state, which is the
 * "isLogin" preference.
 */
public class LoginManager {

    private static final String LOGIN_ROUTE = "login_activity";
    private static volatile LoginManager instance;

    /** Versions of the service terms and the privacy policy, as last fetched from the cloud. */
    public String serviceVersion;
    public String privacyVersion;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return PreferenceStore.getInstance().get("isLogin", false);
    }

    public boolean isNotLoggedIn() {
        return !isLoggedIn();
    }

    /** The login screen, or null while no login module has registered it. */
    public Class<?> getLoginClass() {
        return ActivityRouter.getInstance().getActivityClass(LOGIN_ROUTE);
    }

    public boolean isLoginEnabled() {
        return getLoginClass() != null;
    }

    public void startLogin(Activity activity, Bundle bundle) {
        ActivityRouter.getInstance().navigate(activity, LOGIN_ROUTE, bundle);
    }

    /** From a guest screen: fromGuest goes to the login screen as the "fromGuest" extra. */
    public void startLogin(Context context, boolean fromGuest) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromGuest", fromGuest);
        ActivityRouter.getInstance().navigate(context, LOGIN_ROUTE, bundle);
    }

    public void openLogin(Context context, boolean fromGuest) {
        startLogin(context, fromGuest);
    }

    public void gotoLogin(Activity activity) {
        gotoLogin(activity, new Bundle());
    }

    public void gotoLogin(Activity activity, Bundle bundle) {
        startLogin(activity, bundle);
    }

    public void startLoginForResult(Activity activity, int requestCode) {
        ActivityRouter.getInstance().navigateForResult(activity, LOGIN_ROUTE, null, requestCode);
    }

    /** After logging out: the user counts as logged out, and the password login screen opens as the only screen of a new task. */
    public void loginWithPassword(Activity activity) {
        PreferenceStore.getInstance().remove("isLogin");
        Bundle bundle = new Bundle();
        bundle.putBoolean("logout", true);
        Class<?> login = getLoginClass();
        if (login == null) return;
        android.content.Intent intent = new android.content.Intent(activity, login);
        intent.putExtras(bundle);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** One-key login needs the carrier SDK (not served), so the password login opens. */
    public void loginWithOneKey(Activity activity) {
        loginWithPassword(activity);
    }

    /** The reset-password screen for the account in the bundle ("account"). */
    public void loginWithAccount(Context context, Bundle bundle) {
        ActivityRouter.getInstance().navigate(context, "retrieve_password_activity", bundle);
    }

    /** Binds a phone ("bindPhoneEmail" 1) or an e-mail (0) to the logged-in user. */
    public void bindPhoneOrEmail(Activity activity, Bundle bundle, int requestCode) {
        ActivityRouter.getInstance().navigateForResult(activity, "bind_phone_email_activity", bundle, requestCode);
    }

    /** Unbinds the user's phone ("unBindPhoneEmail" 1, "phone") or e-mail (0, "email"). */
    public void unbindPhoneOrEmail(Activity activity, Bundle bundle, int requestCode) {
        ActivityRouter.getInstance().navigateForResult(activity, "unbind_phone_email_activity", bundle, requestCode);
    }

    public Module getModule(Context context) {
        return new Module(context);
    }

    /** The login module's start-up work, run once the app's routes and services are registered. */
    public static final class Module {
        private final Context context;

        Module(Context context) {
            this.context = context;
        }

        /** Fixes the saved MCC and fetches the terms versions through the privacy service. */
        public void start() {
            PrivacyModule privacy = RnServiceRegistry.getInstance().getService(context, "get_privacy_service_url");
            privacy.fixMcc();
            privacy.fetchAllVersions();
        }
    }
}
