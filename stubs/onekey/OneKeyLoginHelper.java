package onekey;

import android.app.Activity;

import login.LoginManager;

/**
 * Stands in for the carrier one-key login SDK (not served): one-key login is never available,
 * so the regular password login opens.
 */
public final class OneKeyLoginHelper {
    public static final OneKeyLoginHelper INSTANCE = new OneKeyLoginHelper();

    private OneKeyLoginHelper() {
    }

    public void login(Activity activity) {
        LoginManager.getInstance().loginWithPassword(activity);
    }
}
