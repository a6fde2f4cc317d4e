package rncore;

import android.app.Activity;

import com.facebook.hermes.reactexecutor.HermesExecutorFactory;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.galrenex.business.panel.bean.QuecBundleInfo;

import java.util.ArrayList;
import java.util.List;

import reactnative.ReactHostDelegate;
import registry.RnServiceRegistry;

/**
 * Builds the React instance for one panel: React Native's main package plus the packages of the
 * app's React Native host ("quec_rn_api_service"), the Hermes engine, and the panel's bundle file
 * (or, for a remote panel, the development server).
 */
public class ReactInstanceFactory {

    public static ReactInstanceManager create(Activity activity, QuecBundleInfo bundleInfo, ReactManagerCallback callback) {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        ReactHostDelegate host = RnServiceRegistry.getInstance().getService(activity.getApplication(), "quec_rn_api_service");
        if (host != null) {
            packages.addAll(host.getPackages());
        }
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setCurrentActivity(activity)
                .setDefaultHardwareBackBtnHandler(callback)
                .setJSMainModulePath(bundleInfo.getMainModuleName())
                .addPackages(packages)
                .setJavaScriptExecutorFactory(new HermesExecutorFactory())
                .setUseDeveloperSupport(bundleInfo.isRemote())
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);
        if (!bundleInfo.isRemote()) {
            builder.setJSBundleFile(bundleInfo.getPath());
        }
        return builder.build();
    }
}
