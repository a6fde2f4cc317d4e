/*
 * Builds the React Native module registry from the packages of the host config that
 * RnServiceRegistry returns for quec_rn_api_service. It then calls the app's modules the way
 * JavaScript would, each through a bridge Promise, and checks their answers. call() turns each
 * promise-taking method into a plain return value, so a single test can walk through the device,
 * router, user, language, status bar, music, network, tab, map adapter, log, business panel and
 * group modules in turn. Opening the business panel is checked through the next activity that
 * Robolectric recorded as started.
 */
package com.galrenex.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.NativeModuleRegistryBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.galrenex.basic.common.utils.LocaleUtils;
import com.galrenex.smart.rnplugin.quecrnbusinesspanelmodule.QuecRNBusinessPanelModule;
import com.galrenex.smart.rnplugin.quecrndevicemodule.QuecRNDeviceModule;
import com.galrenex.smart.rnplugin.quecrngroupmodule.QuecRNGroupModule;
import com.galrenex.smart.rnplugin.quecrnlanguagemodule.QuecRNLanguageModule;
import com.galrenex.smart.rnplugin.quecrnlogmodule.QuecRNLogModule;
import com.galrenex.smart.rnplugin.quecrnmapadaptermodule.QuecRNMapAdapterModule;
import com.galrenex.smart.rnplugin.quecrnmusicmodule.QuecRNMusicModule;
import com.galrenex.smart.rnplugin.quecrnnetworkmodule.QuecRNNetworkModule;
import com.galrenex.smart.rnplugin.quecrnroutermodule.QuecRNRouterModule;
import com.galrenex.smart.rnplugin.quecrnstatusbarmodule.QuecRNStatusBarModule;
import com.galrenex.smart.rnplugin.quecrntabmodule.QuecRNTabModule;
import com.galrenex.smart.rnplugin.quecrnusermodule.QuecRNUserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.reactnative.ReactHostConfig;
import panel.PanelNavigator;
import registry.RnServiceRegistry;
import router.ActivityRouter;

/** The app's own React Native modules, taken from the host's packages and called as the JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppReactModulesTest {

  /** A promise as the bridge makes one; returns what was resolved (or the rejection). */
  private static Object call(java.util.function.Consumer<Promise> method) {
    // A one-slot array lets the lambdas store the answer. Resolve and reject both store their
    // first argument, so a rejection comes back as a value like any other. A method that settles
    // neither way before returning yields null.
    Object[] answer = new Object[1];
    method.accept(new PromiseImpl(args -> answer[0] = args[0], args -> answer[0] = args[0]));
    return answer[0];
  }

  @Test
  public void eachOwnModuleAnswersAsReactNativeCallsIt() {
    ReactHostConfig host = RnServiceRegistry.getInstance().getService(RuntimeEnvironment.getApplication(), "quec_rn_api_service");
    ReactApplicationContext context = new com.facebook.react.bridge.BridgeReactContext(RuntimeEnvironment.getApplication());
    // as React Native builds its module registry from the packages (BaseReactPackages through getModule)
    NativeModuleRegistryBuilder registry = new NativeModuleRegistryBuilder(context, null);
    // Each package is processed in turn; build() then yields every module, indexed here by
    // getName().
    for (ReactPackage p : host.getPackages()) registry.processPackage(p);
    Map<String, NativeModule> modules = new HashMap<>();
    for (NativeModule m : registry.build().getAllModules()) modules.put(m.getName(), m);
    // Only names starting with QuecRN are counted, so modules from React Native's own packages in
    // the same registry don't change the expected 13.
    assertEquals(13, modules.keySet().stream().filter(n -> n.startsWith("QuecRN")).count());

    // The device JSON set on PanelNavigator must come back from getDevice unchanged.
    PanelNavigator.getInstance().setDevice("{\"productKey\":\"p1\",\"deviceKey\":\"d1\"}");
    assertEquals("{\"productKey\":\"p1\",\"deviceKey\":\"d1\"}", call(((QuecRNDeviceModule) modules.get("QuecRNDeviceModule"))::getDevice));
    // For this device, connectChannel resolves false in this test, where no channel has been
    // opened.
    assertEquals(false, call(pr -> ((QuecRNDeviceModule) modules.get("QuecRNDeviceModule")).connectChannel("p1", "d1", pr)));
    // openPage resolves true for a route the router knows, the panel activity route, and false for
    // an unknown one.
    assertEquals(true, call(pr -> ((QuecRNRouterModule) modules.get("QuecRNRouterModule")).openPage(PanelNavigator.PANEL_ACTIVITY_ROUTE, pr)));
    assertEquals(false, call(pr -> ((QuecRNRouterModule) modules.get("QuecRNRouterModule")).openPage("no_such_page", pr)));
    // No one has logged in during this test, and getUserInfo resolves null.
    assertEquals(null, call(((QuecRNUserModule) modules.get("QuecRNUserModule"))::getUserInfo));
    assertEquals(LocaleUtils.INSTANCE.getLanguageTag(), call(((QuecRNLanguageModule) modules.get("QuecRNLanguageModule"))::getLanguage));
    assertTrue((Integer) call(((QuecRNStatusBarModule) modules.get("QuecRNStatusBarModule"))::getStatusBarHeight) >= 0);
    // setVolume resolves with the volume it was given, 3.
    assertEquals(3, call(pr -> ((QuecRNMusicModule) modules.get("QuecRNMusicModule")).setVolume(3, pr)));
    assertEquals(true, call(((QuecRNNetworkModule) modules.get("QuecRNNetworkModule"))::isNetworkAvailable));
    assertEquals(false, call(((QuecRNTabModule) modules.get("QuecRNTabModule"))::hasValidPanel));
    ((QuecRNMapAdapterModule) modules.get("QuecRNMapAdapterModule")).setCoordinateType("GCJ02");
    // The coordinate type set just before is read back unchanged as GCJ02.
    assertEquals("GCJ02", call(((QuecRNMapAdapterModule) modules.get("QuecRNMapAdapterModule"))::getCoordinateType));
    ((QuecRNLogModule) modules.get("QuecRNLogModule")).log("panel", "hello");
    ((QuecRNBusinessPanelModule) modules.get("QuecRNBusinessPanelModule")).openBusinessPanel("42");
    // openBusinessPanel must start the activity that ActivityRouter maps to the panel route. Its
    // class name is compared with the next activity recorded as started on the application.
    assertEquals(ActivityRouter.getInstance().getActivityClass(PanelNavigator.PANEL_ACTIVITY_ROUTE).getName(),
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    assertTrue(modules.get("QuecRNGroupModule") instanceof QuecRNGroupModule);
  }
}
