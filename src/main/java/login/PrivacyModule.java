package login;

import android.content.Context;

import service.ConnectStateListener;

/**
 * The privacy-terms service of the login module, registered as "get_privacy_service_url".
 */
public interface PrivacyModule extends ConnectStateListener {

    @Override
    void init(Context context);

    /** Brings the saved country MCC in line with the saved international code. */
    void fixMcc();

    /** Fetches the current privacy and service terms versions into LoginManager. */
    void fetchAllVersions();
}
