package com.galrenex.business.twitter.login;

import android.app.Activity;

/**
 * Stands in for the app's Twitter (X) sign-in module (the Twitter SDK is not served): sign-in
 * never completes, so the listener hears nothing.
 */
public class TwitterLoginClient {
    public interface TwitterLoginListener {
    }

    public TwitterLoginClient(Activity activity, TwitterLoginListener listener) {
    }

    public void login() {
    }
}
