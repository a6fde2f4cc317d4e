/*
 * Plays back a recorded path on a Google map inside a React Native view. Track points arrive from
 * JavaScript as a map, are optionally denoised and thinned, converted to LatLngs and passed with
 * the line styling to a renderer that draws and animates the route. The map, the renderer, the
 * filtered points and the single pin marker are shared state. refreshTrajectory does nothing until
 * the map, the renderer and the points are all set, and setMap, setTrajectoryType and
 * setTrackPoints each call it, so these may arrive in any order. Icons given as URLs load
 * asynchronously through Fresco and are applied later through the handler, while resource names
 * apply at once.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import mapcallbacks.MapReadyListener;
import maputils.EventEmitter;
import maputils.PathFilter;
import maputils.TrajectoryPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The renderer is built with this view as its argument in setTrajectoryType, and the progress it
 * reports is forwarded to JavaScript by onProgress.
 */
public class GoogleTrajectoryView extends QTrajectoryView implements MapReadyListener<GoogleMap>,TrajectoryListener {

    /**
     * Stays null until setTrajectoryType runs, is replaced on each type change, and is released
     * and nulled by remove; most delegating methods dereference it without a check.
     */
    private TrajectoryPlayerBase renderer;
    private GoogleMap googleMap;
    /**
     * pinIcon styles the single marker, and pointIcon and activePointIcon are passed through to
     * the renderer.
     */
    private BitmapDescriptor pointIcon, pinIcon, activePointIcon;
    /**
     * latLngs holds the filtered path, while trackPoints keeps the raw points, so the marker sits
     * on the unfiltered first point.
     */
    private List<LatLng> latLngs;
    private List<TrajectoryPoint> trackPoints;
    /**
     * Created lazily by updateMarker and shared with the renderer through init and refreshMarker.
     */
    private Marker marker;
    /**
     * ARGB defaults with alpha 0xAA, giving a translucent grey route and a translucent red active
     * trail.
     */
    private int lineWidth = 10, lineColor = 0xAA666666, activeLineColor = 0xAAFF0000;
    private float pinIconWidth, pinIconHeight;
    private int speed = defaultSpeed;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so
     * runnables posted from Fresco callbacks run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Reconfigured on every setTrackPoints call by applyTrackOptions before any filtering runs.
     */
    private final PathFilter pointFilter = new PathFilter();
    private boolean needDenoising ;
    private boolean needThinning ;

    public GoogleTrajectoryView(ThemedReactContext themedReactContext) {
        super(themedReactContext);
    }

    /**
     * Rebuilds playback from the current state: it places the marker, fits the camera, hands a
     * full snapshot of route and style to renderer.init, then draws the route, so every call
     * restarts the renderer from scratch.
     */
    private void refreshTrajectory() {
        if (renderer == null || googleMap == null || latLngs == null) return;
        // Runs before init so that the marker handed to the renderer is the current one, or null
        // when no pin icon or points exist yet.
        updateMarker();
        fitCameraToTrack();
        renderer.init(
                googleMap,
                marker,
                latLngs,
                speed,
                lineWidth,
                lineColor,
                activeLineColor,
                pointIcon,
                activePointIcon);
        renderer.drawRoute();
    }

    /**
     * Needs both the map and pinIcon. It creates the marker on first use, moves and re-icons an
     * existing one, or removes it when the track is empty.
     */
    private void updateMarker() {
        if (googleMap == null || pinIcon == null) return;
        if (marker == null) {
            // With no points there is no position to place a new marker on.
            if (trackPoints == null || trackPoints.size() <= 0) return;
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(trackPoints.get(0).latitude, trackPoints.get(0).longitude))
                    .anchor(0.5F, 0.5F)
                    .zIndex(1001f)
                    .icon(pinIcon);
            marker = googleMap.addMarker(markerOptions);
        } else {
            // Reapplying the icon here lets a newly loaded pinIcon show. An empty track removes
            // and nulls the marker so that a later call creates a fresh one.
            if (trackPoints != null && trackPoints.size() > 0) {
                marker.setPosition(new LatLng(trackPoints.get(0).latitude, trackPoints.get(0).longitude));
                marker.setIcon(pinIcon);
            } else {
                marker.remove();
                marker = null;
            }
        }
    }

    /**
     * Builds bounds covering every filtered point and moves the camera at once, without animation,
     * with 70 dp of padding converted to pixels for the device.
     */
    private void fitCameraToTrack() {
        if (googleMap == null || latLngs == null || latLngs.size() <= 0) return;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < latLngs.size(); i++) {
            boundsBuilder.include(latLngs.get(i));
        }
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newLatLngBounds(
                        boundsBuilder.build(), EventEmitter.dpToPx(getContext(), 70.0F));
        googleMap.moveCamera(cameraUpdate);
    }

    /**
     * Applies denoising before thinning when each flag is set. For example, with needDenoising
     * true and needThinning false only denoise runs, and the before and after sizes are logged.
     */
    private List<LatLng> toLatLngs(List<TrajectoryPoint> geoTrackPoints) {
        // The local copy shadows the field, so filtering never changes the raw trackPoints list
        // that the marker uses.
        List<TrajectoryPoint> trackPoints = geoTrackPoints;
        if(needDenoising){
            Log.e("QTrajectoryView", "google needDenoising before====:"+trackPoints.size());
            trackPoints = pointFilter.denoise(trackPoints);
            Log.e("QTrajectoryView", "google needDenoising after====:"+trackPoints.size());
        }
        if(needThinning){
            Log.e("QTrajectoryView", "google needThinning before====:"+trackPoints.size());
            trackPoints = pointFilter.thin(trackPoints);
            Log.e("QTrajectoryView", "google needThinning after====:"+trackPoints.size());
        }
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < trackPoints.size(); i++) {
            latLngList.add(new LatLng(trackPoints.get(i).latitude, trackPoints.get(i).longitude));
        }
        return latLngList;
    }

    /**
     * Sends progress together with the renderer's segmentIndex as "index" to JavaScript as
     * onProgressEvent, with the index widened to a double.
     */
    @Override
    public void onProgress(double progress) {
        WritableMap event = Arguments.createMap();
        event.putDouble("progress", progress);
        event.putDouble("index", renderer.segmentIndex);
        EventEmitter.emit((ThemedReactContext) getContext(), this, "onProgressEvent", event);
    }

    @Override
    public void updateIcons() {
        // The delegating calls below, except setPlayProgress, do not check renderer, so
        // setTrajectoryType must have run first.
        renderer.updateIcons();
    }

    /**
     * This view provides no overlay view of its own.
     */
    public Object getOverlayView() {
        return null;
    }

    @Override
    public void reset() {
        // reset restarts playback and drawTrajectory starts it, both on the current renderer.
        renderer.restart();
    }

    @Override
    public void drawTrajectory() {
        renderer.start();
    }

    /**
     * The only delegating call guarded against a missing renderer; a seek made before
     * setTrajectoryType is dropped, not stored.
     */
    @Override
    public void setPlayProgress(float progress) {
        if (renderer != null) {
            renderer.seekTo(progress);
        }
    }

    /**
     * A speed change re-inits the whole renderer, refits the camera and redraws the route through
     * refreshTrajectory.
     */
    @Override
    public void setSpeed(int speed) {
        this.speed = speed;
        refreshTrajectory();
    }

    @Override
    public void setLineWidth(float lineWidth) {
        // The cast truncates, so 7.9 becomes 7; the value is applied live and also kept for the
        // next init.
        this.lineWidth = (int) lineWidth;
        if (renderer != null) renderer.setLineWidth(this.lineWidth);
    }

    @Override
    public void setLineColor(String lineColor) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the colour
        // is pushed to the renderer and kept for later inits.
        this.lineColor = Color.parseColor(lineColor);
        if (renderer != null) renderer.setRouteColor(this.lineColor);
    }

    @Override
    public void setActiveLineColor(String activeLineColor) {
        this.activeLineColor = Color.parseColor(activeLineColor);
        if (renderer != null) renderer.setTrailColor(this.activeLineColor);
    }

    @Override
    public void setPinIconWidth(float pinIconWidth) {
        this.pinIconWidth = pinIconWidth;
    }

    @Override
    public void setPinIconHeight(float pinIconHeight) {
        this.pinIconHeight = pinIconHeight;
    }

    @Override
    public void setPinIcon(String pinIcon) {
        // A null value clears the field and returns; an existing marker keeps its current icon,
        // because updateMarker returns early without a pinIcon.
        if (pinIcon == null) {
            this.pinIcon = null;
            return;
        }
        // These URI schemes go through Fresco's pipeline, and any other string is looked up as a
        // drawable resource name.
        if (pinIcon.startsWith("http://")
                || pinIcon.startsWith("https://")
                || pinIcon.startsWith("file://")
                || pinIcon.startsWith("asset://")) {
            ImageRequest imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(pinIcon)).build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    imagePipeline.fetchDecodedImage(imageRequest, this);
            // CallerThreadExecutor runs the callbacks on whichever thread delivers the result,
            // which is why the marker work is posted to the handler.
            dataSource.subscribe(
                    new BaseBitmapDataSubscriber() {

                        @Override
                        protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                            Log.d("QTrajectoryView", "load uri success");
                            if (bitmap != null) {
                                GoogleTrajectoryView.this.pinIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
                                // the marker is updated on the handler's thread
                                handler.post(this::refreshMarker);
                                // Closed once the bitmap has been turned into a descriptor.
                                dataSource.close();
                            }
                        }

                        @Override
                        protected void onFailureImpl(
                                @NonNull
                                        DataSource<CloseableReference<CloseableImage>>
                                                dataSource) {
                            // On failure the previous pinIcon stays in place and only a log line
                            // is written.
                            Log.d("QTrajectoryView", "load uri fail");
                        }

                        // updateMarker may create the marker here for the first time, so the new
                        // reference is written straight into the renderer's marker field to keep
                        // both pointing at the same marker.
                        private void refreshMarker() {
                            updateMarker();
                            if (renderer != null) renderer.marker = marker;
                        }
                    },
                    CallerThreadExecutor.getInstance());
        } else {
            // Resource icons are available synchronously, so the marker is updated immediately.
            this.pinIcon =
                    BitmapDescriptorFactory.fromResource(EventEmitter.getResId(getContext(), pinIcon));
            updateMarker();
        }
    }

    /**
     * Null and resource names set the field at once and are pushed by the final setIcon call. URL
     * loads assign the field and push it again from the handler once decoding finishes.
     */
    @Override
    public void setPointIcon(String pointIcon) {
        if (pointIcon == null) {
            this.pointIcon = null;
        } else if (pointIcon.startsWith("http://")
                || pointIcon.startsWith("https://")
                || pointIcon.startsWith("file://")
                || pointIcon.startsWith("asset://")) {
            ImageRequest imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(pointIcon)).build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    imagePipeline.fetchDecodedImage(imageRequest, this);
            dataSource.subscribe(
                    new BaseBitmapDataSubscriber() {

                        @Override
                        protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                            Log.d("QTrajectoryView", "load uri success");
                            if (bitmap != null) {
                                // The descriptor is built on the callback thread, while the field
                                // write and the renderer update run on the handler's thread.
                                BitmapDescriptor loaded = BitmapDescriptorFactory.fromBitmap(bitmap);
                                handler.post(() -> {
                                    GoogleTrajectoryView.this.pointIcon = loaded;
                                    if(renderer!=null) renderer.setIcon(GoogleTrajectoryView.this.pointIcon);
                                });
                            }
                            // Closed after every result, whether or not a bitmap was produced.
                            dataSource.close();
                        }

                        @Override
                        protected void onFailureImpl(
                                @NonNull
                                        DataSource<CloseableReference<CloseableImage>>
                                                dataSource) {
                            Log.d("QTrajectoryView", "load uri fail");
                        }
                    },
                    CallerThreadExecutor.getInstance());
        } else {
            int pointIconResId = EventEmitter.getResId(getContext(), pointIcon);
            this.pointIcon =
                    BitmapDescriptorFactory.fromResource(pointIconResId);
        }
        if(this.renderer!=null) this.renderer.setIcon(this.pointIcon);
    }

    @Override
    public void setActivePointIcon(String activePointIcon) {
        if (activePointIcon == null) {
            this.activePointIcon = null;
        } else if (activePointIcon.startsWith("http://")
                || activePointIcon.startsWith("https://")
                || activePointIcon.startsWith("file://")
                || activePointIcon.startsWith("asset://")) {
            ImageRequest imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(activePointIcon))
                            .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    imagePipeline.fetchDecodedImage(imageRequest, this);
            dataSource.subscribe(
                    new BaseBitmapDataSubscriber() {

                        @Override
                        protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                            Log.d("QTrajectoryView", "load uri success");
                            if (bitmap != null) {
                                BitmapDescriptor loaded = BitmapDescriptorFactory.fromBitmap(bitmap);
                                handler.post(() -> {
                                    GoogleTrajectoryView.this.activePointIcon = loaded;
                                    if(renderer!=null) renderer.setActivePointIcon(GoogleTrajectoryView.this.activePointIcon);
                                });
                            }
                            dataSource.close();
                        }

                        @Override
                        protected void onFailureImpl(
                                @NonNull
                                        DataSource<CloseableReference<CloseableImage>>
                                                dataSource) {
                            Log.d("QTrajectoryView", "load uri fail");
                        }
                    },
                    CallerThreadExecutor.getInstance());
        } else {
            int activePointIconResId =
                    EventEmitter.getResId(getContext(), activePointIcon);
            this.activePointIcon =
                    BitmapDescriptorFactory.fromResource(activePointIconResId);
        }
        if(renderer!=null) renderer.setActivePointIcon(this.activePointIcon);
    }

    @Override
    public void setTrackPoints(ReadableMap trackPointsMap) {
        applyTrackOptions(trackPointsMap);
        trackPoints = new ArrayList<>();
        ReadableArray points =
                trackPointsMap.hasKey("points")
                        ? trackPointsMap.getArray("points")
                        : Arguments.createArray();
        for (int i = 0; i < points.size(); i++) {
            // Each entry is read only for its latitude and longitude.
            ReadableMap trackPoint = points.getMap(i);
            trackPoints.add(
                    new TrajectoryPoint(
                            trackPoint.getDouble("latitude"), trackPoint.getDouble("longitude")));
        }
        // latLngs holds the filtered path, while trackPoints stays raw.
        latLngs = toLatLngs(trackPoints);
        refreshTrajectory();
    }

    // reads the denoising and thinning options; missing keys fall back to off / 0
    private void applyTrackOptions(ReadableMap trackPointsMap) {
        needDenoising = trackPointsMap.hasKey("needDenoising")?trackPointsMap.getBoolean("needDenoising"):false;
        // Every option is rewritten on each call, so values from an earlier setTrackPoints never
        // carry over.
        if(trackPointsMap.hasKey("denoisingMin")){
            pointFilter.setDenoisingMin((float) trackPointsMap.getDouble("denoisingMin"));
        }else{
            pointFilter.setDenoisingMin(0.0f);
        }

        if(trackPointsMap.hasKey("denoisingMax")){
            pointFilter.setDenoisingMax((float) trackPointsMap.getDouble("denoisingMax"));
        }else{
            pointFilter.setDenoisingMax(0.0f);
        }

        needThinning = trackPointsMap.hasKey("needThinning")?trackPointsMap.getBoolean("needThinning"):false;

        if(trackPointsMap.hasKey("thinning")){
            pointFilter.setThinning((float) trackPointsMap.getDouble("thinning"));
        }else{
            pointFilter.setThinning(0.0f);
        }
    }

    @Override
    public void setTrajectoryType(int type) {
        if (renderer != null) renderer.release();
        if (type == QTrajectoryView.defaultSpeed) {
            renderer = new GoogleTrajectoryPlayer(this);
        } else {
            renderer = new TrajectoryPlayer(this);
        }
        refreshTrajectory();
    }

    @Override
    public void setMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        updateMarker();
        refreshTrajectory();
    }

    @Override
    public void remove() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        pinIcon = null;
        googleMap = null;
    }
}
