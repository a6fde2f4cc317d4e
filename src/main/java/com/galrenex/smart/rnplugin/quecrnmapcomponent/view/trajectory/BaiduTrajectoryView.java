/*
 * Draws a recorded track on a Baidu map inside a React Native view. Track points come from JS, may
 * be denoised and then thinned by PathFilter, and are turned into LatLng values. Those values go
 * with the colours, width, speed and icons to a renderer object that draws and plays the track.
 * Drawing happens only once a renderer (from setTrajectoryType), the map (from setMap) and the
 * points (from setTrackPoints) all exist, so these can arrive in any order and each one calls
 * redraw. Icons come from drawable names or from URIs loaded through Fresco, and renderer progress
 * goes back to JS as onProgressEvent.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import mapcallbacks.MapReadyListener;
import maputils.EventEmitter;
import maputils.PathFilter;
import maputils.TrajectoryPoint;

import java.util.ArrayList;
import java.util.List;

public class BaiduTrajectoryView extends QTrajectoryView implements
        MapReadyListener<BaiduMap>, TrajectoryListener {

    private BaiduMap baiduMap;
    /**
     * The no-argument Handler is bound to the Looper of the thread that builds the view, and icon
     * results and camera moves are posted to it.
     */
    private final Handler handler = new Handler();
    /**
     * The filtered points, used to draw the line and fit the camera; points below keeps the raw
     * input, and the pin is placed on its first entry.
     */
    private List<LatLng> latLngs;
    private List<TrajectoryPoint> points;
    private Marker pinMarker;
    private BitmapDescriptor pinIcon;
    private BitmapDescriptor pointIcon;
    private BitmapDescriptor activePointIcon;
    /**
     * Null until setTrajectoryType runs, and replaced on each later call; drawTrajectory, reset
     * and updateIcons call it without a null check.
     */
    private BaiduTrajectoryPlayerBase renderer;

    /**
     * Colours are ARGB ints, so the 0xAA alpha byte makes the default grey and red lines partly
     * see-through.
     */
    private int lineWidth = 10;
    private int lineColor = 0xAA666666;
    private int activeLineColor = 0xAAFF0000;
    private int speed = defaultSpeed;
    private float pinIconWidth;
    private float pinIconHeight;

    /**
     * Both flags are rewritten on every setTrackPoints by readFilterOptions, so they never carry
     * over from an earlier point set.
     */
    private boolean needDenoising;
    private boolean needThinning;
    private final PathFilter pathFilter = new PathFilter();

    public BaiduTrajectoryView(ThemedReactContext context) {
        super(context);
    }

    /**
     * Denoising runs before thinning, so thinning sees only the points that survived denoising;
     * with 10 input points where denoise drops 2, thin receives 8. A result shorter than 2 is only
     * logged, and the empty or single-point list is still returned and drawn.
     */
    private List<LatLng> optimizePoints(List<TrajectoryPoint> originalPoints) {

        Log.d("QTrajectoryView", "baidu optimizePoints====:" + originalPoints.size());
        List<TrajectoryPoint> points = originalPoints;
        if (needDenoising) {
            Log.d("QTrajectoryView", "baidu needDenoising before====:" + points.size());
            points = pathFilter.denoise(points);
            Log.d("QTrajectoryView", "baidu needDenoising after====:" + points.size());
        }
        if (needThinning) {
            Log.d("QTrajectoryView", "needThinning before====:" + points.size());
            points = pathFilter.thin(points);
            Log.d("QTrajectoryView", "baidu needThinning after====:" + points.size());
        }
        if (points.size() < 2) {
            Log.e("QTrajectoryView", "baidu optimizePoints less than 2");
        }
        List<LatLng> result = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            result.add(new LatLng(points.get(i).latitude, points.get(i).longitude));
        }
        return result;
    }

    /**
     * A missing key resets its value to false or 0 instead of keeping the old one, so each point
     * payload must carry its full filter options.
     */
    private void readFilterOptions(ReadableMap options) {

        if (options.hasKey("needDenoising")) {
            needDenoising = options.getBoolean("needDenoising");
        } else {
            needDenoising = false;
        }

        if (options.hasKey("denoisingMin")) {
            pathFilter.setDenoisingMin((float) options.getDouble("denoisingMin"));
        } else {
            pathFilter.setDenoisingMin(0f);
        }

        if (options.hasKey("denoisingMax")) {
            pathFilter.setDenoisingMax((float) options.getDouble("denoisingMax"));
        } else {
            pathFilter.setDenoisingMax(0f);
        }

        if (options.hasKey("needThinning")) {
            needThinning = options.getBoolean("needThinning");
        } else {
            needThinning = false;
        }

        if (options.hasKey("thinning")) {
            pathFilter.setThinning((float) options.getDouble("thinning"));
        } else {
            pathFilter.setThinning(0f);
        }
    }

    /**
     * Does nothing until both the map and a pin icon exist. A missing marker is created when there
     * are points, an existing one is moved to the first raw point and given the current icon, and
     * an empty point list removes it.
     */
    private void updatePinMarker() {
        if (baiduMap == null || pinIcon == null) return;

        if (pinMarker == null) {
            if (points != null && points.size() > 0) {
                // Anchor 0.5, 0.5 centres the icon on the point instead of standing it on its
                // bottom edge.
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(points.get(0).latitude, points.get(0).longitude))
                        .anchor(0.5f, 0.5f)
                        .zIndex(1001)
                        .icon(pinIcon);

                pinMarker = (Marker) baiduMap.addOverlay(markerOptions);
            }
        } else {
            if (points != null && points.size() > 0) {
                pinMarker.setPosition(new LatLng(points.get(0).latitude, points.get(0).longitude));
                pinMarker.setIcon(pinIcon);
            } else {
                pinMarker.remove();
                pinMarker = null;
            }
        }
    }

    /**
     * The pin marker is updated first so that setup receives the current marker, or null, as the
     * object the renderer will move during playback.
     */
    private void redraw() {
        if (renderer == null || baiduMap == null || latLngs == null) return;

        updatePinMarker();
        fitMapToPoints();

        renderer.setup(baiduMap, pinMarker, latLngs, speed, lineWidth, lineColor,
                activeLineColor, pointIcon, activePointIcon);

        renderer.drawTrajectory();
    }

    @Override
    public void setMap(BaiduMap map) {
        baiduMap = map;
        // Runs on its own because redraw returns early when no renderer or points exist yet, and
        // the pin should still appear once the icon and points are known.
        updatePinMarker();
        redraw();
    }

    @Override
    public void updateIcons() {
        renderer.pause();
    }

    /**
     * After this, redraw returns early until setMap provides a map again; pointIcon and
     * activePointIcon are kept.
     */
    @Override
    public void remove() {
        if (pinMarker != null) {
            pinMarker.remove();
            pinMarker = null;
        }
        if (renderer != null) {
            renderer.clearMarkers();
            renderer = null;
        }
        pinIcon = null;
        baiduMap = null;
    }

    public Object getOverlayView() {
        return null;
    }

    @Override
    public void setActiveLineColor(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for a string it cannot parse.
        activeLineColor = Color.parseColor(color);
        if (renderer != null) {
            renderer.setActiveLineColor(activeLineColor);
        }
    }

    @Override
    public void setActivePointIcon(String icon) {
        // Strings without an http, https, file or asset scheme are treated as drawable resource
        // names, as in setPinIcon.
        if (icon == null) {
            activePointIcon = null;
        } else if (!icon.startsWith("http://") && !icon.startsWith("https://")
                && !icon.startsWith("file://") && !icon.startsWith("asset://")) {
            activePointIcon = BitmapDescriptorFactory.fromResource(EventEmitter.getResId(getContext(), icon));
        } else {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(icon)).build();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco
                    .getImagePipeline().fetchDecodedImage(imageRequest, this);
            BaseBitmapDataSubscriber permSubscriber = new BaseBitmapDataSubscriber() {

                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    Log.d("QTrajectoryView", "load uri success");
                    if (bitmap != null) {
                        BitmapDescriptor loaded = BitmapDescriptorFactory.fromBitmap(bitmap);
                        // CallerThreadExecutor runs this callback on whatever thread delivers the
                        // result, so the field write and the renderer update are posted to the
                        // handler thread.
                        handler.post(() -> {
                            activePointIcon = loaded;
                            if(renderer!=null){
                                renderer.setActivePointIcon(activePointIcon);
                            }
                        });
                    }
                    // The data source is closed after any result, even a null bitmap.
                    dataSource.close();
                }

                @Override
                protected void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {
                    Log.d("QTrajectoryView", "load uri fail");
                }
            };
            dataSource.subscribe(permSubscriber, CallerThreadExecutor.getInstance());
        }

        // In the URI path the load has not finished yet, so this passes the previous or null icon;
        // the loaded icon reaches the renderer later through the posted task.
        if (renderer != null) {
            renderer.setActivePointIcon(activePointIcon);
        }
    }

    @Override
    public void setLineColor(String color) {
        lineColor = Color.parseColor(color);
        if (renderer != null) {
            renderer.setLineColor(lineColor);
        }
    }

    /**
     * Rechecks the map because the call comes 100 ms after fitMapToPoints, and remove may have
     * cleared baiduMap in between.
     */
    private void animateMap(MapStatusUpdate update) {
        if (baiduMap != null) {
            baiduMap.animateMapStatus(update);
        }
    }

    private void fitMapToPoints() {
        // With an empty point list the camera is left where it is.
        if (baiduMap == null || latLngs == null || latLngs.size() <= 0) return;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(latLngs);

        LatLngBounds bounds = builder.build();
        // The same 70 dp, converted to pixels, is used on all four sides so that points at the
        // edge of the bounds are not drawn against the map border.
        int padding = EventEmitter.dpToPx(getContext(), 70.0F);
        MapStatusUpdate update = MapStatusUpdateFactory
                .newLatLngBounds(bounds, padding, padding, padding, padding);
        // The camera move is posted to the handler 100 ms later rather than run at once.
        handler.postDelayed(() -> animateMap(update), 100);
    }

    @Override
    public void setLineWidth(float width) {
        // The cast drops the fraction, so a width of 2.7 becomes 2 pixels.
        lineWidth = (int) width;
        if (renderer != null) {
            renderer.setLineWidth(lineWidth);
        }
    }

    @Override
    public void setPinIcon(String icon) {
        if (icon == null) {
            pinIcon = null;
        } else if (!icon.startsWith("http://") && !icon.startsWith("https://")
                && !icon.startsWith("file://") && !icon.startsWith("asset://")) {
            // Anything that is not a URI is treated as a drawable resource name
            pinIcon = BitmapDescriptorFactory.fromResource(EventEmitter.getResId(getContext(), icon));
            updatePinMarker();
        } else {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(icon)).build();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco
                    .getImagePipeline().fetchDecodedImage(imageRequest, this);

            BaseBitmapDataSubscriber permSubscriber = new BaseBitmapDataSubscriber() {

                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    Log.d("QTrajectoryView", "load uri success");
                    if (bitmap != null) {
                        // Written on the Fresco callback thread; only the marker refresh is posted
                        // to the handler.
                        pinIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
                        handler.post(this::refresh);
                        // Unlike the point icon loaders, the data source is closed here only when
                        // a bitmap arrived.
                        dataSource.close();
                    }
                }

                @Override
                protected void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {
                    Log.d("QTrajectoryView", "load uri fail");
                }

                // Creates or updates the pin marker and then points the renderer's playerMarker at
                // it, so playback moves the marker that now carries the loaded icon.
                private void refresh() {
                    updatePinMarker();
                    if (renderer != null) renderer.playerMarker = pinMarker;
                }
            };

            dataSource.subscribe(permSubscriber, CallerThreadExecutor.getInstance());
        }
    }

    @Override
    public void setPinIconHeight(float height) {
        pinIconHeight = (float) height;
    }

    @Override
    public void setPinIconWidth(float width) {
        pinIconWidth = (float) width;
    }

    @Override
    public void setPointIcon(String icon) {
        if (icon == null) {
            pointIcon = null;
        } else if (!icon.startsWith("http://") && !icon.startsWith("https://") && !icon.startsWith("file://") && !icon.startsWith("asset://")) {
            pointIcon = BitmapDescriptorFactory.fromResource(EventEmitter.getResId(getContext(), icon));
        } else {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(icon)).build();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco
                    .getImagePipeline().fetchDecodedImage(imageRequest, this);
            BaseBitmapDataSubscriber permSubscriber = new BaseBitmapDataSubscriber() {

                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    Log.d("QTrajectoryView", "load uri success");
                    if (bitmap != null) {
                        BitmapDescriptor loaded = BitmapDescriptorFactory.fromBitmap(bitmap);
                        handler.post(() -> {
                            pointIcon = loaded;
                            if(renderer!=null){
                                renderer.setPointIcon(pointIcon);
                            }
                        });
                    }
                    dataSource.close();
                }

                @Override
                protected void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {
                    Log.d("QTrajectoryView", "load uri fail");
                }
            };
            dataSource.subscribe(permSubscriber, CallerThreadExecutor.getInstance());
        }

        if (renderer != null) {
            renderer.setPointIcon(pointIcon);
        }
    }

    @Override
    public void setSpeed(int speed) {
        // Playback is paused before redraw, which runs setup again with the new speed and then
        // calls drawTrajectory.
        this.speed = speed;
        if (renderer != null) {
            renderer.pause();
        }
        redraw();
    }

    @Override
    public void setTrackPoints(ReadableMap pointsData) {
        // Filter options are read first because optimizePoints below depends on needDenoising and
        // needThinning.
        readFilterOptions(pointsData);
        points = new ArrayList<>();
        // A payload without a points key acts as an empty track: the pin marker is removed in
        // updatePinMarker and fitMapToPoints returns early.
        ReadableArray pointsArray = pointsData.hasKey("points") ?
                pointsData.getArray("points") : Arguments.createArray();

        for (int i = 0, n = pointsArray.size(); i < n; i++) {
            ReadableMap point = pointsArray.getMap(i);
            // Each entry must have latitude and longitude; getDouble on a missing key throws.
            points.add(new TrajectoryPoint(
                    point.getDouble("latitude"),
                    point.getDouble("longitude")));
        }

        // latLngs is computed even when no renderer or map exists yet, so a later setMap or
        // setTrajectoryType can draw it.
        latLngs = optimizePoints(points);
        redraw();
    }

    @Override
    public void setTrajectoryType(int type) {
        // The old renderer's markers are cleared before it is replaced, so they are not left on
        // the map.
        if (renderer != null) {
            renderer.clearMarkers();
        }

        // Any type other than TYPE_CLASSIC selects AnimatedRenderer.
        if (type == QTrajectoryView.TYPE_CLASSIC) {
            renderer = new ClassicRenderer(this);
        } else {
            renderer = new AnimatedRenderer(this);
        }

        redraw();
    }

    /**
     * Called back by the renderer, which was given this view as its listener, and forwarded to JS
     * as onProgressEvent with a single progress field.
     */
    @Override
    public void onProgress(double progress) {
        WritableMap payload = Arguments.createMap();
        payload.putDouble("progress", progress);

        EventEmitter.emit((ThemedReactContext) getContext(), this, "onProgressEvent", payload);
    }

    /**
     * This and reset below assume setTrajectoryType has already created a renderer.
     */
    @Override
    public void drawTrajectory() {
        renderer.start();
    }

    @Override
    public void setPlayProgress(float progress) {
        // Seeking is ignored until a renderer exists.
        if (renderer != null) {
            renderer.seekToProgress(progress);
        }
    }

    @Override
    public void reset() {
        renderer.restart();
    }
}
