/*
 * Feeds every package of ReactHostConfig to React Native's module registry builder under
 * Robolectric and checks that the listed native modules and view managers are present. Module
 * names come from the built registry. View names come from each package's createViewManagers,
 * except for two packages that are skipped. It then checks RNFSManager's document path constant
 * and that the vector icon font is in the assets.
 */
package app.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.NativeModuleRegistryBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The community packages (npm source, built by build/fetch-rn-packages.sh) in the host's list, as React Native takes them. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPackagesTest {
  @Test
  public void hostPackagesGiveTheCommunityModulesAndViews() throws Exception {
    // A bridge context over the Robolectric application, enough for packages to create their
    // modules and view managers.
    ReactApplicationContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
    // processPackage only registers packages; the modules are collected from the registry built
    // after the loop.
    NativeModuleRegistryBuilder builder = new NativeModuleRegistryBuilder(context, null);
    Set<String> views = new HashSet<>();
    for (ReactPackage p : new ReactHostConfig().getPackages()) {
      builder.processPackage(p);
      String name = p.getClass().getSimpleName();
      // (the safe-area and SVG view managers read React Native's native feature flags)
      if (!name.equals("SafeAreaContextPackage") && !name.equals("SvgPackage")) {
        // Names go into a set, so a view name given by more than one package counts once.
        for (ViewManager<?, ?> v : p.createViewManagers(context)) views.add(v.getName());
      }
    }
    NativeModuleRegistry registry = builder.build();
    Set<String> modules = new HashSet<>();
    for (NativeModule m : registry.getAllModules()) modules.add(m.getName());

    for (String m : new String[] {"RNCSafeAreaContext", "RNSModule", "RNDeviceInfo", "RNFSManager", "RNGestureHandlerModule",
        "RNI18n", "ImagePicker", "RNLocalize", "RNPermissions", "QRScanReader", "RNShare", "RNSVGSvgViewModule", "RNVectorIcons",
        "RNViewShot", "RNCWebViewModule", "RNCNetInfo", "ReactNativeBlobUtil", "Orientation", "RNCCameraRoll", "RNCAsyncStorage"}) {
      // The name is the assertion message, so a failure names the missing module.
      assertTrue(m, modules.contains(m));
    }
    for (String v : new String[] {"RNSScreenStack", "GestureHandlerRootView", "BVLinearGradient", "RNCViewPager", "RNCWebView",
        "LottieAnimationView", "RCTPdf"}) {
      assertTrue(v, views.contains(v));
    }
    // react-native-fs hands the JavaScript the app's own directories
    assertEquals(context.getFilesDir().getAbsolutePath(),
        ((BaseJavaModule) registry.getModule("RNFSManager")).getConstants().get("RNFSDocumentDirectoryPath"));
    // react-native-vector-icons' fonts are in the app's assets, where React Native loads them from
    assertTrue(java.util.Arrays.asList(context.getAssets().list("fonts")).contains("MaterialIcons.ttf"));
  }
}
