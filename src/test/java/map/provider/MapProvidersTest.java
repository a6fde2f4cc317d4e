/*
 * Checks under Robolectric how MapPlatformManager builds providers and how the Baidu provider
 * behaves. Each setPrivacyMode call on MapSdkInitializer changes which provider class
 * createMapProvider returns. A network fix simulated through the shadow LocationManager must reach
 * the location listener, the map's marker and camera, shared preferences and the geocode listener.
 * Two further cases cover returning to a platform already started, and a destroyed provider that
 * must not receive any later geocode result.
 */
package map.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.galrenex.sdk.map.quecmodel.LatLngModel;
import com.galrenex.sdk.map.quecmodel.QuecLocationDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import location.MapLocationManager;
import maps.MapSdkInitializer;
import model.LocationData;
import platform.MapPlatformManager;

/** The map provider follows the map platform the app starts, and shows where the device is. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "maps") // a sandbox of its own: MapSdkInitializer starts each platform once per process
public class MapProvidersTest {

    @Test
    public void providerFollowsThePlatformAndShowsTheLocatedPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MapSdkInitializer maps = MapSdkInitializer.getInstance(app);
        // Platform 0 selects no map, so the manager gives the empty provider before any privacy
        // mode is chosen.
        MapPlatformManager.getInstance().setPlatform(0);
        assertTrue(MapPlatformManager.getInstance().createMapProvider() instanceof EmptyMapProvider);
        // The assertions tie each mode to a provider: 2 gives Google, 3 gives AMap and 1 gives
        // Baidu.
        maps.setPrivacyMode(2);
        assertTrue(MapPlatformManager.getInstance().createMapProvider() instanceof GoogleMapProvider);
        maps.setPrivacyMode(3);
        assertTrue(MapPlatformManager.getInstance().createMapProvider() instanceof AMapProvider);
        maps.setPrivacyMode(1);
        MapProvider provider = MapPlatformManager.getInstance().createMapProvider();
        assertTrue(provider instanceof BaiduMapProvider);

        // The provider is initialized and its listeners set before loadMap, so the first fix finds
        // them in place.
        provider.initialize(app);
        List<QuecLocationDataModel> located = new ArrayList<>();
        List<LocationData> addresses = new ArrayList<>();
        provider.setQuecLocationListener(located::add);
        provider.setQuecGeoResultListener(addresses::add);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager only delivers a simulated network fix once that provider is
        // enabled.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        provider.loadMap();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf(lm).simulateLocation(fix);
        // The address arrives asynchronously, so the loop idles the main looper and sleeps 10 ms
        // per round. It stops at the first address or after 100 rounds, which is about one second.
        for (int i = 0; i < 100 && addresses.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, located.size());
        assertEquals(31.2304, located.get(0).getLatitude(), 1e-9);
        // The provider's view is a Baidu MapView, and its BaiduMap holds the overlays and camera
        // state checked below.
        BaiduMap map = ((MapView) provider.getMapView()).getMap();
        Marker pin = (Marker) map.getOverlays().get(0);
        LatLngModel expected = new LatLngModel(31.2304, 121.4737);
        // The marker and camera are compared with the converted latitude from getLatitudeBd09, not
        // the raw 31.2304, so the provider must convert the fix.
        assertEquals(expected.getLatitudeBd09(), pin.getPosition().latitude, 1e-9);
        assertEquals(expected.getLatitudeBd09(), map.getMapStatus().target.latitude, 1e-9);
        // The fix is stored as the text "31.2304" under "latitude" in the "quec_map" preferences.
        assertEquals("31.2304", app.getSharedPreferences("quec_map", Context.MODE_PRIVATE).getString("latitude", null));
        assertEquals(121.4737, addresses.get(0).getLongitude(), 1e-9);
    }

    @Test
    @Config(instrumentedPackages = {"maps", "platform"}) // a sandbox of its own, with every platform still to start
    public void switchingBackToAPlatformStartedBeforeSelectsItAgain() {
        MapSdkInitializer maps = MapSdkInitializer.getInstance(RuntimeEnvironment.getApplication());
        maps.setPrivacyMode(2);
        // The sequence 2, 1, 2 starts Google and then Baidu, then asks for Google again after it
        // has already been started.
        maps.setPrivacyMode(1);
        maps.setPrivacyMode(2);
        assertTrue(MapPlatformManager.getInstance().createMapProvider() instanceof GoogleMapProvider);
        maps.setPrivacyMode(1);
        assertTrue(MapPlatformManager.getInstance().createMapProvider() instanceof BaiduMapProvider);
    }

    @Test
    public void aClosedMapGetsNoMoreAddresses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // saveLocation below goes through this singleton, which needs the application first.
        MapLocationManager.getInstance().init(app);
        MapProvider provider = new BaiduMapProvider();
        provider.initialize(app);
        List<LocationData> addresses = new ArrayList<>();
        provider.setQuecGeoResultListener(addresses::add);
        // The provider is destroyed before any location is saved, so the geocode listener must
        // already be detached.
        provider.onDestroy();

        MapLocationManager.getInstance().saveLocation(31.2304, 121.4737);
        // The half-second wait gives an asynchronous result time to arrive before emptiness is
        // checked.
        Thread.sleep(500);
        assertTrue(addresses.isEmpty());
    }
}
