package testing;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.facebook.soloader.SoLoader;
import com.galrenex.basic.common.base.QuecBaseApp;

import org.robolectric.Robolectric;

/**
 * The app as the JVM runs it (robolectric.properties). Android starts the manifest's content
 * providers (BasePopup's initializer) before the Application's onCreate, which Robolectric does
 * not, so they are started here first. React Native's native libraries cannot load here, so
 * SoLoader is put in its test mode (DevicePanelRegister's SoLoader.init then finds it set up);
 * React Native's own native calls still fail where they are made.
 */
public class JvmApp extends QuecBaseApp {
  @Override
  @SuppressWarnings("unchecked")
  public void onCreate() {
    try {
      ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
      if (providers != null) {
        for (ProviderInfo provider : providers) {
          Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
      }
    } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    SoLoader.setInTestMode();
    super.onCreate();
  }
}
