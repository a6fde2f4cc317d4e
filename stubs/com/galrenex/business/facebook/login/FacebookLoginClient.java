package com.galrenex.business.facebook.login;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for the app's Facebook sign-in module (the Facebook SDK is not served): sign-in never
 * completes, so the listener hears nothing.
 */
public class FacebookLoginClient {
    public interface FacebookLoginListener {
    }

    public FacebookLoginClient(Activity activity, String appId, String clientToken, FacebookLoginListener listener) {
    }

    public void startLogin() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
