package com.galrenex.business.google.login;

import android.app.Activity;

/**
 * Stands in for the app's Google sign-in module (Google sign-in is not served): sign-in never
 * completes, so the listener hears nothing.
 */
public class GoogleLoginClient {
    public interface GoogleLoginListener {
    }

    public GoogleLoginClient(Activity activity, GoogleLoginListener listener) {
    }

    public void signIn(String serverClientId) {
    }
}
