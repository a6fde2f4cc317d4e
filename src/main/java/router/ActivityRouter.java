package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Route table: string keys to activity and fragment classes. The @AppLifecycle register classes
 * fill it at start; screens open routes by key.
 */
public class ActivityRouter {
    private static final String TAG = "ActivityRouter";
    private static final ActivityRouter INSTANCE = new ActivityRouter();

    private final Map<String, Class<? extends Activity>> activities = new ConcurrentHashMap<>();
    private final Map<String, Class<? extends Fragment>> fragments = new ConcurrentHashMap<>();

    public static ActivityRouter getInstance() {
        return INSTANCE;
    }

    /** The same table; some register classes reach it under this name. */
    public static ActivityRouter getRegistry() {
        return INSTANCE;
    }

    public void register(String key, Class<? extends Activity> activityClass) {
        activities.put(key, activityClass);
    }

    public void registerActivity(String key, Class<? extends Activity> activityClass) {
        register(key, activityClass);
    }

    public void registerFragment(String key, Class<? extends Fragment> fragmentClass) {
        fragments.put(key, fragmentClass);
    }

    /** Null when nothing is registered under the key. */
    public Class<? extends Activity> getActivityClass(String key) {
        return activities.get(key);
    }

    /** Starts the activity registered under the key, with the bundle (may be null) as extras. */
    public void navigate(Context context, String key, Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        navigate(context, key, intent);
    }

    /** Starts the activity registered under the key with the caller's intent (extras, flags). */
    public void navigate(Context context, String key, Intent intent) {
        Class<? extends Activity> target = activities.get(key);
        if (target == null) {
            Log.w(TAG, "no activity registered for route " + key);
            return;
        }
        intent.setClass(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void open(Context context, String key, Bundle extras) {
        navigate(context, key, extras);
    }

    public void openActivity(Context context, String key, Bundle extras) {
        navigate(context, key, extras);
    }

    /** Starts for a result when the context is an Activity; otherwise starts it plainly. */
    public void navigateForResult(Context context, String key, Bundle extras, int requestCode) {
        if (!(context instanceof Activity)) {
            navigate(context, key, extras);
            return;
        }
        Class<? extends Activity> target = activities.get(key);
        if (target == null) {
            Log.w(TAG, "no activity registered for route " + key);
            return;
        }
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /** A new instance of the fragment registered under the key, or null when there is none. */
    public Fragment getFragment(Context context, String key, Bundle args) {
        Class<? extends Fragment> fragmentClass = fragments.get(key);
        if (fragmentClass == null) {
            Log.w(TAG, "no fragment registered for route " + key);
            return null;
        }
        try {
            Fragment fragment = fragmentClass.getDeclaredConstructor().newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create fragment for route " + key, e);
        }
    }
}
