package common;

import login.LoginManager;

/** Whether a user is logged in. */
public final class AppNavigator {
    private AppNavigator() {
    }

    public static boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }
}
