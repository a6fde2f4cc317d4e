// Stand-in for the Firebase Cloud Messaging token upload (FCM is not here): there is no token to
// get, and nothing is uploaded.
package fcm;

import android.app.Application;
import android.content.Context;

public class FcmTokenUploader {
    private static final FcmTokenUploader INSTANCE = new FcmTokenUploader();

    public static FcmTokenUploader getInstance() {
        return INSTANCE;
    }

    public void upload(Context context, String token) {
    }

    public void upload(Application application) {
    }
}
