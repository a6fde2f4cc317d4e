/*
 * Each entry point creates a Request that holds either a fragment or an activity, never both; the
 * chosen permissions are stored there and request does the work. It first checks each permission
 * and, when none is missing, answers at once with all of them granted. Otherwise it adds a
 * RequestFragment under the host's fragment manager, hands it the callback and asks the system for
 * the whole list. The fragment's result handler splits the answer into granted and denied lists,
 * removes itself and then calls the callback.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests from a fragment: with(fragment).permissions(...).request(callback),
 * or from an activity: request(activity).permission(...).onResult(callback).
 * Already granted permissions answer at once; otherwise a headless child fragment asks the system
 * and hands the answer to the callback.
 */
public class PermissionHelper {

    public interface Callback {
        void onResult(boolean allGranted, List<String> granted, List<String> denied);
    }

    public static Request with(Fragment fragment) {
        return new Request(fragment, null);
    }

    public static Request request(FragmentActivity activity) {
        return new Request(null, activity);
    }

    /** True when the system would show a rationale, i.e. the user has turned the permission down before. */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static Request with(FragmentActivity activity) {
        return new Request(null, activity);
    }

    /**
     * Asks for what Bluetooth needs (scan and connect from Android 12, fine location before) and
     * tells whether all of it was granted.
     */
    public static void requestBlePermission(FragmentActivity activity, androidx.core.util.Consumer<Boolean> callback) {
        // API level 31 is Android 12, so on level 30, for example, only ACCESS_FINE_LOCATION is
        // asked for.
        String[] permissions = android.os.Build.VERSION.SDK_INT >= 31
                ? new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}
                : new String[]{"android.permission.ACCESS_FINE_LOCATION"};
        request(activity).permission(permissions).onResult((allGranted, granted, denied) -> callback.accept(allGranted));
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static class Request {
        private final Fragment fragment;
        private final FragmentActivity activity;
        private String[] permissions = new String[0];

        Request(Fragment fragment, FragmentActivity activity) {
            this.fragment = fragment;
            this.activity = activity;
        }

        public Request permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request permission(String... permissions) {
            return permissions(permissions);
        }

        public void onResult(Callback callback) {
            request(callback);
        }

        public void request(Callback callback) {
            // A fragment host supplies its context through requireContext, which throws when the
            // fragment is not attached; otherwise the activity itself serves as the context.
            Context context = fragment != null ? fragment.requireContext() : activity;
            List<String> denied = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(context, p)) denied.add(p);
            }
            // An empty permission list has nothing denied, so the callback hears allGranted with
            // an empty granted list and the system is never asked.
            if (denied.isEmpty()) {
                callback.onResult(true, Arrays.asList(permissions), new ArrayList<>());
                return;
            }
            RequestFragment request = new RequestFragment();
            request.callback = callback;
            (fragment != null ? fragment.getChildFragmentManager() : activity.getSupportFragmentManager()).beginTransaction().add(request, "permission_request").commitNowAllowingStateLoss();
            // The whole list is asked for again, already granted permissions included, with
            // request code 1. This works only because the commit above attached the fragment
            // synchronously, since a fragment that is not attached cannot request permissions.
            request.requestPermissions(permissions, 1);
        }
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A permission with no matching entry in grantResults counts as denied; for
                // example, an interrupted request that delivers empty results marks every
                // permission denied.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            // The fragment removes itself before it reports, so each new request adds a fresh one;
            // the removal is committed asynchronously.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // allGranted is true only when no permission ended up in the denied list.
            if (callback != null) callback.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
