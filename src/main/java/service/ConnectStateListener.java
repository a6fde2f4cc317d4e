package service;

import android.content.Context;

/**
 * Provider interface for services that RnServiceRegistry creates; init runs once, right after the
 * service is created.
 */
public interface ConnectStateListener {
    default void init(Context context) {
    }
}
