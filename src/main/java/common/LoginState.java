package common;

import login.LoginManager;

/** Whether a user is logged in. */
public final class LoginState {
    private LoginState() {
    }

    public static boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }
}
