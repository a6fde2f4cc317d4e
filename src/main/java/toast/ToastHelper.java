/*
 * Shows a LENGTH_SHORT toast through one shared instance, handing the context and message to Toast
 * unchanged.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/** A short plain toast. */
public final class ToastHelper {
    public static final ToastHelper INSTANCE = new ToastHelper();

    private ToastHelper() {
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
