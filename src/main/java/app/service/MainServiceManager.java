/*
 * Forwards each lifecycle, event and navigation call to one LifecycleDelegate fetched from a
 * service registry and kept in a static field, so every caller through the singleton reaches the
 * same implementation. The first forwarded call fixes that delegate; contexts passed later are
 * used only as arguments. Separately, it keeps a list of callbacks and pushes SelectionHolder
 * results to them through notifyResult.
 */
package app.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecResult;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

public class MainServiceManager extends LifecycleDelegate {

	/**
	 * Set by getDelegate and then reused; being static, it is shared by every instance.
	 */
	private static LifecycleDelegate delegate;

	private static volatile MainServiceManager instance = null;
	private static boolean enabled=false;

	/**
	 * Double-checked locking: the volatile field lets the unlocked first check see a fully built
	 * instance, and the lock ensures only one is created.
	 */
	public static MainServiceManager getInstance() {
		if (instance == null) {
			synchronized (MainServiceManager.class) {
				if (instance == null) {
					instance = new MainServiceManager();
				}
			}
		}
		return instance;
	}


	/**
	 * 获取默认实例
	 */
	private static LifecycleDelegate getDefaultDelegate() {
		// Uses the application instance as context, for callers that have none.
		return getDelegate(QuecBaseApp.getInstance());
	}

	private static LifecycleDelegate getDelegate(Context context) {
		if (delegate == null) {
			// Only the first successful lookup's context reaches the registry; a null answer
			// leaves the field null, so the next call looks up again.
			delegate = (LifecycleDelegate)
					registry.RnServiceRegistry.getInstance()
							.getService(context, "QUEC_MAIN_MAIN_SERVICE");
		}


		return delegate;
	}


	public boolean isMainActivity(@NonNull Activity activity) {
		// Matches by simple class name, not class identity, so a same-named activity in another
		// package also counts; a null class gives false.
		Class<? extends Activity> activityClass = getMainActivityClass(QuecBaseApp.getInstance());
		return activity!=null
				&&activityClass!=null
				&& TextUtils.equals(activity.getClass().getSimpleName(),activityClass.getSimpleName());
	}

	/** Brings the home screen forward when the given activity is not it. */
	public void onHomeActivity(@NonNull Activity activity) {
		// For example, with home class HomeActivity and a SettingsActivity caller, a new intent
		// starts HomeActivity; called from HomeActivity itself, nothing starts.
		Class<? extends Activity> homeClass = getHomeActivityClass(activity);
		if (homeClass != null && !TextUtils.equals(activity.getClass().getSimpleName(), homeClass.getSimpleName())) {
			activity.startActivity(new android.content.Intent(activity, homeClass));
		}
	}

	@Override
	public void onCreate(@NonNull Context context) {
		getDelegate(context).onCreate(context);
	}

	@Override
	public void onDestroy(Context context) {
		getDelegate(context).onDestroy(context);
	}

	@Override
	public void onEvent(@NonNull Context context, int eventFlag, Bundle bundle) {

		getDelegate(context).onEvent(context, eventFlag, bundle);
	}

	@Override
	public void onStart(Context context) {
		getDelegate(context).onStart(context);
	}

	@Override
	public void onStop(@NonNull Context context) {
		getDelegate(context).onStop(context);
	}

	@Override
	public void onResume(@NonNull Context context) {

		getDelegate(context).onResume(context);
	}

	@Override
	public void onPause(Context context) {

		getDelegate(context).onPause(context);
	}


	@Override
	public void onStatus(@NonNull Context context, int state) {
		getDelegate(context).onStatus(context, state);
	}

	@Override
	public void onAction(Context context, String action) {
		getDelegate(context).onAction(context, action);
	}


	@Override
	public Class<? extends Activity> getMainActivityClass(@NonNull Context context) {
		return getDelegate(context).getMainActivityClass(context);
	}

	@Override
	public void onLogout(Context context) {
		getDelegate(context).onLogout(context);
	}

	@Override
	public void onInit(Context context) {
		getDelegate( context).onInit(context);
	}

	@Override
	public Class<? extends Activity> getHomeActivityClass(@NonNull Context context) {
		return getDelegate(context).getHomeActivityClass(context);
	}

	@Override
	public void onNewIntent(Context context, Bundle args) {
		getDelegate(context).onNewIntent(context, args);
	}

	@Override
	public void setForeground(boolean foreground) {
		// No context is passed here, so the delegate is resolved with the application instance.
		getDefaultDelegate().setForeground(foreground);
	}

	/**
	 * Per-instance list; notifyResult iterates a copy so callbacks may add or remove listeners
	 * while being notified.
	 */
	private final List<QuecCallback<SelectionHolder>> callbacks = new ArrayList<>();

	public boolean isEnabled() {
		return enabled;
	}

	public void addCallback(QuecCallback<SelectionHolder> listener) {
		// Null listeners are dropped; duplicates are kept and each copy is notified.
		if (listener != null) {
			callbacks.add(listener);
		}
	}

	public void removeCallback(QuecCallback<SelectionHolder> listener) {
		// Removes one occurrence per call.
		callbacks.remove(listener);
	}


	public void notifyResult(SelectionHolder result) {
		try {
			// A null result notifies nobody.
			if(result!=null) {
				QuecResult<SelectionHolder> quecResult = new QuecResult(true, result, 200);
				// Every callback receives the same result object; an exception from one is logged
				// below and ends delivery to those after it.
				for (QuecCallback<SelectionHolder> callback : new ArrayList<>(callbacks)) {
					callback.onResult(quecResult);
				}
			}
		} catch (Exception e) {
			Logger.error("QuecMainServiceManager", e);
		}
	}
}
