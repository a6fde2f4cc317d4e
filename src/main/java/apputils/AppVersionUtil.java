/*
 * Returns the app's version name from the package manager, or an empty string when the name is
 * null or the package lookup fails.
 */
package apputils;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's version name, as the package manager reports it. */
public final class AppVersionUtil {
    private AppVersionUtil() {
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
