/*
 * Exercises the app's React Native plugins through the RnBridge context. View managers are taken
 * from their packages, given props as ReactStylesDiffMap, attached and laid out. Their events are
 * then checked in RnBridge.jsCalls. Native graphics mode gives the colour picker real bitmap
 * pixels, and ShadowArguments makes Arguments hand out Java-only maps. Work that the bridge and
 * the views post to the main looper only runs when waitFor or an explicit idle runs it, so every
 * check on loaded or played content comes after one. Each map test sets the platform through
 * MapPlatformManager before creating the map view; the Google tests also install the
 * GoogleMapStandIn shadow.
 */
package com.galrenex.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;
import com.galrenex.smart.rnplugin.quecrnaudiorecordmodule.QuecRNAudioRecordModule;
import com.galrenex.smart.rnplugin.quecrnaudiorecordmodule.QuecRNAudioRecordModulePackage;
import com.galrenex.smart.rnplugin.quecrnaudiorecordmodule.utils.recorder.opus.OpusUtils;
import com.galrenex.smart.rnplugin.quecrncolorpickercomponent.QuecRNColorPickerComponentPackage;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.QuecRNMapComponentPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import platform.MapPlatformManager;

/** The app's own React Native plugins, called as React Native calls them (RnBridge). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RnBridge.ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge.Arguments")
public class RnPluginsTest {

    /**
     * Takes alternating keys and values, e.g. props("radius", 300) is a map with radius 300,
     * wrapped the way React Native passes props to a view manager.
     */
    private static ReactStylesDiffMap props(Object... keysAndValues) {
        return new ReactStylesDiffMap(JavaOnlyMap.of(keysAndValues));
    }

    /**
     * A point in the latitude/longitude map form that the map components read, e.g. point(31.2,
     * 121.4).
     */
    private static ReadableMap point(double lat, double lng) {
        return JavaOnlyMap.of("latitude", lat, "longitude", lng);
    }

    /**
     * Indexes the package's view managers by getName(); if two managers shared a name, the later
     * one would be kept.
     */
    private static Map<String, ViewManager> managers(List<ViewManager> list) {
        Map<String, ViewManager> byName = new HashMap<>();
        for (ViewManager m : list) {
            byName.put(m.getName(), m);
        }
        return byName;
    }

    /**
     * Each round advances the main looper's clock by 10 ms and sleeps 10 ms, so both delayed posts
     * and background threads make progress; it stops after 300 rounds, about 3 s. It never fails
     * on a timeout: the final idle runs whatever is due, and the caller's assertions decide.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void colourPickerReportsThePickedColour() throws Exception {
        // A 100x100 image, red where x is 0 to 49 and blue where x is 50 to 99.
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        for (int x = 50; x < 100; x++) for (int y = 0; y < 100; y++) image.setPixel(x, y, Color.BLUE);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wheel.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BridgeReactContext rc = RnBridge.context();
        ViewManager manager = new QuecRNColorPickerComponentPackage().createViewManagers(rc).get(0);
        // The view tag 7 is the id later carried by the event. The props make the image 100 by
        // 100, while the view itself is laid out at 120 by 120.
        View picker = manager.createView(7, RnBridge.themed(rc), props("url", "file://" + png.getAbsolutePath(),
                "width", 100, "height", 100, "paintRadius", 10, "innerRingRadius", 6, "type", 3, "value", true), null, null);
        FrameLayout parent = new FrameLayout(rc);
        parent.addView(picker);
        picker.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 120, 120);
        // The picker is ready once it has both of its children and the first one, an ImageView,
        // shows the drawable loaded from the file.
        waitFor(() -> ((ViewGroup) picker).getChildCount() == 2 && ((android.widget.ImageView) ((ViewGroup) picker).getChildAt(0)).getDrawable() != null);

        long t = SystemClock.uptimeMillis();
        // Touching at (90, 40) with the 100-px image centred in 120 px, which leaves 10 px on each
        // side, lands on image point (80, 30). That point is in the blue half, so the reported
        // colour has r 0, b 255 and x 80.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10 + 80, 10 + 30, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10 + 80, 10 + 30, 0));

        // The up event ends the pick. The last JS call is receiveEvent with view tag 7, the event
        // name topChange and a payload whose color has the status finish.
        Object[] last = RnBridge.jsCalls.get(RnBridge.jsCalls.size() - 1);
        assertEquals("receiveEvent", last[0]);
        assertEquals(7, last[1]);
        assertEquals("topChange", last[2]);
        ReadableMap color = ((ReadableMap) last[3]).getMap("color");
        assertEquals(0, color.getInt("r"));
        assertEquals(255, color.getInt("b"));
        assertEquals(80, color.getInt("x"));
        assertEquals("finish", color.getString("status"));
    }

    @Test
    public void colourPickerTouchedBeforeItsImageLoadsAndLaidOutAgainKeepsWorking() throws Exception {
        BridgeReactContext rc = RnBridge.context();
        ViewManager manager = new QuecRNColorPickerComponentPackage().createViewManagers(rc).get(0);
        // The URL points at no file, so the image never loads. The touch must still be handled,
        // and shrinking and restoring the size must keep both children.
        View picker = manager.createView(8, RnBridge.themed(rc), props("url", "file:///no/such/wheel.png",
                "width", 100, "height", 100, "paintRadius", 10, "innerRingRadius", 6, "type", 3, "value", true), null, null);
        FrameLayout parent = new FrameLayout(rc);
        parent.addView(picker);
        // The view is laid out without a measure first, and touched before any image could load.
        picker.layout(0, 0, 120, 120);
        long t = SystemClock.uptimeMillis();
        assertTrue(picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0)));
        // the size changes and comes back, as on a re-layout
        picker.layout(0, 0, 100, 100);
        picker.layout(0, 0, 120, 120);
        assertEquals(2, ((ViewGroup) picker).getChildCount());
    }

    @Test
    public void audioModuleRecordsOpusAndPlaysItBack() throws Exception {
        // The record permission is granted first, so startRecord can open the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicInteger frames = new AtomicInteger();
        // The first three reads fill the buffer with a ramp where sample i is i*10, and each is
        // counted. Later reads sleep 5 ms and return 0, so exactly three full buffers of audio are
        // captured.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                if (frames.get() >= 3) {
                    SystemClock.sleep(5);
                    return 0;
                }
                for (int i = 0; i < size; i++) buffer[offset + i] = (short) (i * 10);
                frames.incrementAndGet();
                return size;
            }
        });
        BridgeReactContext rc = RnBridge.context();
        QuecRNAudioRecordModule audio = (QuecRNAudioRecordModule) new QuecRNAudioRecordModulePackage().createNativeModules(rc).get(0);
        String[] path = new String[1];
        // Recording starts with promise callbacks that do nothing; only the file that stopRecord
        // reports is checked.
        audio.startRecord("voice.opus", new PromiseImpl(args -> { }, args -> { }));
        waitFor(() -> frames.get() >= 3);
        // A further 50 ms after the third read gives the recording thread time past that read
        // before it is stopped.
        Thread.sleep(50);
        // stopRecord resolves with the path of the written file, kept in the one-slot array.
        audio.stopRecord(new PromiseImpl(args -> path[0] = (String) args[0], args -> { }));
        // three 960-sample frames, each behind its 2-byte length
        assertEquals(3 * (2 + 960 * 2), new File(path[0]).length());

        OpusUtils codec = OpusUtils.getInstance();
        // The decoded-sample count belongs to the OpusUtils singleton and carries over from
        // earlier work, so only the increase since this point is measured.
        long before = codec.getDecodedSamples();
        audio.startPlay(path[0]);
        waitFor(() -> codec.getDecodedSamples() - before >= 3 * 960);
        // Exactly 2880 samples, no more: playback must decode each of the three frames once.
        assertEquals(3 * 960, codec.getDecodedSamples() - before);
    }

    @Test
    public void mapComponentDrawsItsOverlaysOnTheChosenPlatformsMap() throws Exception {
        // the Baidu platform, as MapSdkInitializer starts it (MapProvidersTest goes through it)
        SDKInitializer.initialize(RuntimeEnvironment.getApplication());
        // The platform is chosen before the view manager creates the map view, which is then cast
        // to Baidu's MapView.
        MapPlatformManager.getInstance().setPlatform(1);
        BridgeReactContext rc = RnBridge.context();
        ThemedReactContext tc = RnBridge.themed(rc);
        Map<String, ViewManager> m = managers(new QuecRNMapComponentPackage().createViewManagers(rc));
        ViewGroupManager mapManager = (ViewGroupManager) m.get("QuecRNMapView");
        ViewGroup mapView = (ViewGroup) mapManager.createView(1, tc, props("zoomLevel", 15, "trafficEnabled", true), null, null);
        // The map view is placed in a started activity, so it is attached to a window before any
        // overlay is added.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(mapView);
        BaiduMap map = ((MapView) mapView).getMap();
        // The trafficEnabled prop given when the view was created has already reached the map.
        assertTrue(map.isTrafficEnabled());

        // Three points, the last at 31.22, 121.40; the same path serves the polyline, the polygon,
        // the heatmap and later the trajectory.
        JavaOnlyArray path = JavaOnlyArray.of(point(31.20, 121.40), point(31.21, 121.41), point(31.22, 121.40));
        View marker = m.get("QuecRNMapMarker").createView(2, tc, props("position", point(31.2, 121.4), "title", "Home"), null, null);
        View info = m.get("QuecRNMapInfoWindow").createView(3, tc, null, null, null);
        info.layout(0, 0, 80, 40); // as React Native's layout would
        ((ViewGroupManager) m.get("QuecRNMapMarker")).addView((ViewGroup) marker, info, 0);
        // Colours are passed as doubles, the form in which numbers arrive from JavaScript.
        View line = m.get("QuecRNMapPolyline").createView(4, tc, props("points", path, "color", (double) Color.RED, "width", 6), null, null);
        View area = m.get("QuecRNMapPolygon").createView(5, tc, props("points", path, "fillColor", (double) Color.GREEN), null, null);
        View ring = m.get("QuecRNMapCircle").createView(6, tc, props("center", point(31.2, 121.4), "radius", 300), null, null);
        // The heatmap gets two colours and two start points, equal in number.
        View heat = m.get("QuecRNMapHeatmap").createView(7, tc, props("pointsInfo", JavaOnlyMap.of("points", path), "radius", 20, "opacity", 0.7,
                "gradientColors", JavaOnlyArray.of("#00FF00", "#FF0000"), "gradientStartPoints", JavaOnlyArray.of(0.2, 1.0)), null, null);
        // The children are added at indexes 0 to 4, in the order marker, polyline, polygon, circle
        // and heatmap.
        int i = 0;
        for (View child : new View[]{marker, line, area, ring, heat}) {
            mapManager.addView(mapView, child, i++);
        }
        // Making the marker active is what shows its info window; the wait below covers its
        // drawing.
        m.get("QuecRNMapMarker").updateProperties(marker, props("active", true));
        waitFor(() -> map.getInfoWindow() != null); // the info window view is drawn once it is laid out

        // The heatmap is not among the overlays, so there are 4, in the order they were added:
        // marker, polyline, polygon, circle.
        List<Overlay> drawn = map.getOverlays();
        assertEquals(4, drawn.size());
        Marker pin = (Marker) drawn.get(0);
        assertEquals(31.2, pin.getPosition().latitude, 1e-9);
        assertEquals(3, ((Polyline) drawn.get(1)).getPoints().size());
        assertEquals(Color.RED, ((Polyline) drawn.get(1)).getColor());
        assertEquals(Color.GREEN, ((Polygon) drawn.get(2)).getFillColor());
        assertEquals(300, ((Circle) drawn.get(3)).getRadius());
        assertEquals(3, map.getHeatMaps().get(0).data.size());
        assertNotNull(map.getInfoWindow());

        // Child 1 is the polyline; removing it takes its overlay off the map, leaving 3.
        mapManager.removeViewAt(mapView, 1); // the polyline leaves the map
        assertEquals(3, map.getOverlays().size());

        ViewManager trajectory = m.get("QuecRNMapTrajectory");
        View track = trajectory.createView(8, tc, props("trajectoryType", 2, "speed", 50, "pinIcon", "marker",
                "pointIcon", "marker", "activePointIcon", "marker"), null, null);
        // The trajectory goes in at index 4, after the four remaining children.
        mapManager.addView(mapView, track, 4);
        trajectory.updateProperties(track, props("trackPoints", JavaOnlyMap.of("points", path)));
        assertEquals(3 + 1 + 3, map.getOverlays().size()); // the pin and a marker on each track point
        // drawTrajectory starts playback of the track points; the command needs no arguments here.
        trajectory.receiveCommand(track, "drawTrajectory", null);
        // Playback reports onProgressEvent in the receiveEvent call, with the event name in slot 2
        // and the payload in slot 3. A progress above 0.999 is taken as the end, allowing for
        // rounding of 1.0.
        waitFor(() -> RnBridge.jsCalls.stream().anyMatch(c -> "onProgressEvent".equals(c[2]) && ((ReadableMap) c[3]).getDouble("progress") > 0.999));
        // The pin is overlay 3, right after the three earlier overlays, since it is added before
        // the point markers.
        Marker trajectoryPin = (Marker) map.getOverlays().get(3);
        assertEquals(31.22, trajectoryPin.getPosition().latitude, 1e-9); // the pin has reached the last point
    }

    @Test
    @Config(shadows = GoogleMapStandIn.ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps.MapView")
    public void googleMapViewPlaysATrajectoryFromProps() throws Exception {
        // Platform 2 makes the map view a Google MapView, replaced here by the configured shadow,
        // so GoogleMapStandIn.of can reach its handler.
        MapPlatformManager.getInstance().setPlatform(2);
        BridgeReactContext rc = RnBridge.context();
        ThemedReactContext tc = RnBridge.themed(rc);
        Map<String, ViewManager> m = managers(new QuecRNMapComponentPackage().createViewManagers(rc));
        ViewGroupManager mapManager = (ViewGroupManager) m.get("QuecRNMapView");
        ViewGroup mapView = (ViewGroup) mapManager.createView(1, tc, null, null, null);
        // The handler behind this view's GoogleMap, whose markers and polylines lists fill as the
        // trajectory adds them.
        GoogleMapStandIn map = GoogleMapStandIn.of((com.google.android.gms.maps.MapView) mapView);

        JavaOnlyArray path = JavaOnlyArray.of(point(31.20, 121.40), point(31.21, 121.41), point(31.22, 121.40));
        ViewManager trajectory = m.get("QuecRNMapTrajectory");
        View track = trajectory.createView(2, tc, props("trajectoryType", 1, "speed", 50, "pinIcon", "marker",
                "pointIcon", "marker", "activePointIcon", "marker"), null, null);
        mapManager.addView(mapView, track, 0);
        // getMapAsync posts onMapReady to the main looper; idling it hands the trajectory its map
        // before any points arrive.
        shadowOf(Looper.getMainLooper()).idle(); // the map is ready
        trajectory.updateProperties(track, props("trackPoints", JavaOnlyMap.of("points", path)));
        // Markers are kept in the order they were added: the pin first, then one per point, so
        // markers.get(0) below is the pin.
        assertEquals(1 + 3, map.markers.size()); // the pin and a marker on each track point
        trajectory.receiveCommand(track, "drawTrajectory", null);
        waitFor(() -> RnBridge.jsCalls.stream().anyMatch(c -> "onProgressEvent".equals(c[2]) && ((ReadableMap) c[3]).getDouble("progress") > 0.999));
        assertEquals(31.22, map.markers.get(0).position.latitude, 1e-9); // the pin has reached the last point

        // the line player: the route, and the trail drawn behind the pin up to the last point
        trajectory.updateProperties(track, props("trajectoryType", 2));
        // Events from the first run are cleared, so the wait below can only be met by the end of
        // the second run.
        RnBridge.jsCalls.clear();
        trajectory.receiveCommand(track, "drawTrajectory", null);
        waitFor(() -> RnBridge.jsCalls.stream().anyMatch(c -> "onProgressEvent".equals(c[2]) && ((ReadableMap) c[3]).getDouble("progress") > 0.999));
        // Playing type 2 leaves two polylines, the route and then the trail; the trail's last
        // point must be the final track point, at 31.22.
        assertEquals(2, map.polylines.size());
        List<?> trail = map.polylines.get(1).points;
        assertEquals(31.22, ((com.google.android.gms.maps.model.LatLng) trail.get(trail.size() - 1)).latitude, 1e-9);
    }

    @Test
    public void baiduTrajectoryMovesARemotePinThatLoadsAfterTheTrackAndLightsPassedPoints() throws Exception {
        SDKInitializer.initialize(RuntimeEnvironment.getApplication());
        MapPlatformManager.getInstance().setPlatform(1);
        // Fresco is only initialized when it has not been already, since an earlier test in the
        // same process may have done so.
        if (!Fresco.hasBeenInitialized()) { // as React Native starts it, on Java memory and decoders
            ImagePipelineConfig.Builder fresco = ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
            fresco.experiment().setNativeCodeDisabled(true);
            Fresco.initialize(RuntimeEnvironment.getApplication(), fresco.build());
        }
        // An 8x8 PNG in the cache directory serves as the pin icon, loaded by URL.
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pin.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BridgeReactContext rc = RnBridge.context();
        ThemedReactContext tc = RnBridge.themed(rc);
        Map<String, ViewManager> m = managers(new QuecRNMapComponentPackage().createViewManagers(rc));
        ViewGroupManager mapManager = (ViewGroupManager) m.get("QuecRNMapView");
        ViewGroup mapView = (ViewGroup) mapManager.createView(1, tc, null, null, null);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(mapView);
        BaiduMap map = ((MapView) mapView).getMap();
        ViewManager trajectory = m.get("QuecRNMapTrajectory");
        // The pin icon is not given at creation; it arrives together with the track points in the
        // next update, so the pin loads after the track is set.
        View track = trajectory.createView(2, tc, props("trajectoryType", 2, "speed", 50, "pointIcon", "marker"), null, null);
        mapManager.addView(mapView, track, 0);
        trajectory.updateProperties(track, props("pinIcon", "file://" + png.getAbsolutePath(),
                "trackPoints", JavaOnlyMap.of("points", JavaOnlyArray.of(point(31.20, 121.40), point(31.21, 121.41)))));
        // the icon of passed points arrives once the track is drawn
        trajectory.updateProperties(track, props("activePointIcon", "marker"));
        // Three overlays, one marker for each of the 2 points plus the pin, means the pin's image
        // has loaded.
        waitFor(() -> map.getOverlays().size() == 3); // the pin has loaded
        trajectory.receiveCommand(track, "drawTrajectory", null);
        waitFor(() -> RnBridge.jsCalls.stream().anyMatch(c -> "onProgressEvent".equals(c[2]) && ((ReadableMap) c[3]).getDouble("progress") > 0.999));
        // After playback, overlay 2, the pin, sits at the second and last point, 31.21. The first
        // point's marker, overlay 1, has an icon as a passed point.
        assertEquals(31.21, ((Marker) map.getOverlays().get(2)).getPosition().latitude, 1e-9);
        assertNotNull(((Marker) map.getOverlays().get(1)).getIcon());
    }

    @Test
    @Config(shadows = GoogleMapStandIn.ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps.MapView")
    public void googleHeatmapWaitsWhileColoursAndStartPointsDifferInNumber() throws Exception {
        // Three colours against two start points: adding the heatmap while the counts differ must
        // leave the map view working.
        MapPlatformManager.getInstance().setPlatform(2);
        BridgeReactContext rc = RnBridge.context();
        ThemedReactContext tc = RnBridge.themed(rc);
        Map<String, ViewManager> m = managers(new QuecRNMapComponentPackage().createViewManagers(rc));
        ViewGroupManager mapManager = (ViewGroupManager) m.get("QuecRNMapView");
        ViewGroup mapView = (ViewGroup) mapManager.createView(1, tc, null, null, null);
        JavaOnlyArray path = JavaOnlyArray.of(point(31.20, 121.40), point(31.21, 121.41), point(31.22, 121.40));
        // three colours arrive before their third start point
        View heat = m.get("QuecRNMapHeatmap").createView(2, tc, props("pointsInfo", JavaOnlyMap.of("points", path), "radius", 20, "opacity", 0.7,
                "gradientColors", JavaOnlyArray.of("#00FF00", "#FFFF00", "#FF0000"), "gradientStartPoints", JavaOnlyArray.of(0.2, 1.0)), null, null);
        // The heatmap view is added before the map is ready; its overlay can only attach after the
        // idle below.
        mapManager.addView(mapView, heat, 0);
        shadowOf(Looper.getMainLooper()).idle(); // the map is ready and the heatmap is attached
        // The map view still holds the heatmap as its only child once the looper has run.
        assertEquals(1, mapView.getChildCount());
    }
}
