/*
 * Moves a marker along a list of points on an AMap map for a React Native view. setTraceData reads
 * options and points from the JS map and converts each point to GCJ-02. It then fits the camera to
 * the points and, on first use, creates the marker and the MovingPointOverlay that drives it. The
 * marker icon comes either from a drawable resource or from a Fresco fetch, whose listener swaps
 * the icon in once the image is decoded. Playback starts after a delay through startTrace, and a
 * later setTraceData call cancels the pending start of the earlier one through a fresh CancelFlag.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.R;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.module.MapConfig;

import java.util.ArrayList;
import java.util.List;

public class AmapTraceOverlay {

    /**
     * Token for a single setTraceData call. The delayed task keeps its own instance, so marking an
     * older one cancelled only stops that task from starting, and has no effect on a move already
     * under way.
     */
    private static class CancelFlag {
        private boolean cancelled;

        static void setCancelled(CancelFlag flag, boolean value) {
            flag.cancelled = value;
        }

        static boolean isCancelled(CancelFlag flag) {
            return flag.cancelled;
        }
    }

    /**
     * Created and attached on the first setTraceData call. It hosts the Fresco controller that
     * reports a remote icon load, and each new controller is built with the current one as its old
     * controller.
     */
    private DraweeHolder<?> draweeHolder;
    ThemedReactContext reactContext;

    private MovingPointOverlay movingPointOverlay;

    private int traceIndex = -1;
    /**
     * Flag of the most recent setTraceData call that reached playback setup; null before that.
     */
    private CancelFlag currentTrace = null;
    /**
     * Removed from the map each time a non-empty points array arrives, when it is set.
     */
    private Polyline tracePolyline = null;

    // 设置运动图标
    private Marker marker;
    /**
     * Null means the bundled marker drawable is shown. It is set from a drawable name, replaced by
     * a decoded remote bitmap, or cleared by a null uri.
     */
    private BitmapDescriptor markerIcon;
    /**
     * Set true when a remote fetch starts and cleared by the listener when the fetch ends, whether
     * or not a bitmap was produced.
     */
    private volatile boolean iconLoading = false;
    private ViewGroup container;

    /**
     * Resources.getIdentifier returns 0 when the app package has no drawable of that name.
     */
    private int getDrawableId(String name) {
        return container.getResources().getIdentifier
                (name, "drawable", reactContext.getPackageName());
    }

    private BitmapDescriptor loadIcon(String src) {
        return BitmapDescriptorFactory.fromResource(getDrawableId(src));
    }

    private BitmapDescriptor getIconOrDefault() {
        return markerIcon != null ? markerIcon : BitmapDescriptorFactory.fromResource(R.drawable.marker);
    }

    /**
     * Chooses the icon source by prefix. Null clears to the default, http, https, file and asset
     * URIs start an async Fresco fetch, and anything else is treated as a drawable name. For
     * example, "car" resolves through getIdentifier at once, while a https URI leaves markerIcon
     * unchanged until imageListener runs.
     */
    private void setIconUri(String uri) {
        if (uri == null) {
            markerIcon = null;
        } else if (uri.startsWith("http://") || uri.startsWith("https://") ||
                uri.startsWith("file://") || uri.startsWith("asset://")) {
            iconLoading = true;
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uri))
                    .build();
            // Kept in a field so the listener can read the decoded image and close the source.
            imageDataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);

            // The controller set on the holder is what delivers onFinalImageSet or onFailure to
            // imageListener for this request.
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setControllerListener(imageListener)
                    .setOldController(draweeHolder.getController());

            AbstractDraweeController controller = builder.build();
            draweeHolder.setController(controller);
        } else {
            markerIcon = loadIcon(uri);
        }
        // Applies the icon at once. For a remote URI this shows the previous or default icon until
        // the fetch finishes.
        if(marker!=null){
                marker.setIcon(getIconOrDefault());
        }
    }

    private DataSource<CloseableReference<CloseableImage>> imageDataSource;

    private final ControllerListener<ImageInfo> imageListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            Bitmap bmp = null;
            CloseableReference<CloseableImage> ref = null;
            try {
                // The pixels are read through the pipeline data source because imageInfo carries
                // no bitmap.
                ref = imageDataSource.getResult();
                if (ref != null) {
                    CloseableImage image = ref.get();
                    if (image instanceof CloseableStaticBitmap) {
                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                        bmp = closeableStaticBitmap.getUnderlyingBitmap();
                        if (bmp != null) {
                            // Copied because the underlying bitmap belongs to the reference
                            // released in finally, and the copy stays usable by the marker
                            // afterwards.
                            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                            markerIcon = BitmapDescriptorFactory.fromBitmap(bmp);
                            if(marker!=null){
                                marker.setIcon(getIconOrDefault());
                            }
                        }
                    }
                }
            } finally {
                // Runs even if decoding throws, so the source and reference are released and
                // iconLoading is cleared on every path.
                imageDataSource.close();
                if (ref != null) {
                    CloseableReference.closeSafely(ref);
                }
                iconLoading = false;
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // On failure markerIcon keeps its previous value, so the marker keeps its earlier or
            // default icon.
            imageDataSource.close();
            iconLoading = false;
        }
    };

    /**
     * 轨迹
     */
    public void setTraceData(ViewGroup container, @Nullable ReadableMap traceData, AMap aMap, ThemedReactContext mReactContext) {
        int playTraceUseTime;
        int lineWidth;
        int zoomLevel;
        int zoomDuration;
        int rotateAngle;
        String strokeColor;
        ReadableMap pointImage;
        String uri = null;

       // Stored for getDrawableId, which needs the container's resources and the app package name.
       this.container = container;
        this.reactContext = mReactContext;
        //优化轨迹移动，
        if (movingPointOverlay != null) {
            // Resets the overlay's position before new points are given to it.
            movingPointOverlay.resetIndex();
        }
        traceIndex = -1;

        if (draweeHolder == null) {
            draweeHolder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(container.getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setFadeDuration(0)
                    .build(), mReactContext);
            draweeHolder.onAttach();
        }

        // 轨迹规划
        List<LatLng> lists = new ArrayList<>();
        ReadableArray listArray = traceData != null ? traceData.getArray("points") : null;

        // A missing points array is logged and an empty one returns silently. Both return before
        // any option is read or the old polyline is removed, so the previous trace stays on the
        // map.
        if (listArray == null) {
            Log.e("map", "listArray is null!");
            return;
        }
        if (listArray.size() == 0) {
            return;
        }

        if(tracePolyline!=null){
            tracePolyline.remove();
        }
        // Defaults used when a key is absent are 40 for play time, 18 for line width, 18 for zoom
        // level, 90 for rotate angle, and a fixed hex stroke color.
        if (traceData.hasKey("playTraceUseTime")) {
            playTraceUseTime = traceData.getInt("playTraceUseTime");
        } else {
            playTraceUseTime = 40;
        }

        if (traceData.hasKey("lineWidth")) {
            lineWidth = traceData.getInt("lineWidth");
        } else {
            lineWidth = 18;
        }

        if (traceData.hasKey("zoomLevel")) {
            zoomLevel = traceData.getInt("zoomLevel");
        } else {
            zoomLevel = 18;
        }

        if (traceData.hasKey("isTrace")) {
            traceData.getBoolean("isTrace");
        }
        if(traceData.hasKey("rotateAngle")){
            rotateAngle = traceData.getInt("rotateAngle");
        }else{
            rotateAngle = 90;
        }

        if(traceData.hasKey("strokeColor")){
            strokeColor =traceData.getString("strokeColor");
        }else {
            strokeColor = "#346DFF";
        }
        // pointImage may be absent, in which case uri stays null and the default icon is used.
        pointImage = traceData.getMap("pointImage");
        if (pointImage != null) {
            uri = pointImage.getString("uri");
        }
        int size = listArray.size();
        // Each point is converted from the coordinate type set in MapConfig to GCJ-02, the system
        // AMap draws in.
        for (int i = 0; i < size; i++) {
            ReadableMap p = listArray.getMap(i);
            coords.CoordinateConverter coordinateConverter =
                    new coords.CoordinateConverter(
                            p.getDouble("latitude"), p.getDouble("longitude"), MapConfig.getCoordinateType());
            LatLng latLng1 = new LatLng(
                    coordinateConverter.getLatitudeGcj02(),
                     coordinateConverter.getLongitudeGcj02());
            lists.add(latLng1);
        }

        //构建Marker
        if(movingPointOverlay==null){
            //创建运动图标
            MarkerOptions markerOptions = new MarkerOptions()
                    .anchor(0.5f, 0.5f); //地标居中

            // The marker, its rotation and its icon are set up only on the first call with points.
            // Later calls reuse them, so a new rotateAngle or pointImage uri has no effect after
            // that.
            marker = aMap.addMarker(markerOptions);
            marker.setRotateAngle(rotateAngle);

            setIconUri(uri);
            //创建运动轨迹对象
            movingPointOverlay  = new MovingPointOverlay(aMap, marker);
        }

        List<LatLng> fixPoints = new ArrayList<>();
        List<Integer> outIndex = new ArrayList<>();
        int[] color = {Color.argb(255, 0, 255, 0), Color.argb(255, 255, 255, 0),
                Color.argb(255, 255, 0, 0)};
        float zoom = aMap.getCameraPosition().zoom;
        app.log.Logger.log("AmapMapViewTraceOverlayData","setTraceOverlayData: current zoom: " + zoom + " ,target: " + zoomLevel);

        // An empty points array returns early above, so lists.get(0) below always has an entry.
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (LatLng position : lists) {
            boundsBuilder.include(position);
        }

        LatLngBounds bounds = boundsBuilder.build();
        // Fits every point with 50 px padding. The callbacks do nothing, and playback waits a
        // fixed delay instead.
        aMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(bounds, (int) 50),
                new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
        // SpatialRelationUtil returns an index for the first point, and that index sets where
        // playback starts. The slot at that index is overwritten with the first point.
        LatLng lastPosition = lists.get(0);
        Pair<Integer, LatLng> index = SpatialRelationUtil.calShortestDistancePoint(lists, lastPosition);
        lists.set(index.first, lastPosition);
        // 赋值给小车图标计算移动的角度
        // 小车沿着离最后经纬最近的点开始运动
         List<LatLng> list = lists.subList(index.first, lists.size());
        // subList is a view backed by lists, and the same lists is also passed to startTrace, so
        // neither should be changed structurally afterwards.
        movingPointOverlay.setPoints(list);
        // Values above 1000 are divided by 1000 using integer division, and other values are
        // passed as they are. For example, 40 stays 40, 2500 becomes 2, and 1000 stays 1000.
        movingPointOverlay.setTotalDuration(playTraceUseTime > 1000 ? playTraceUseTime / 1000 : playTraceUseTime);
        // Stops the previous call's delayed start if it has not run yet.
        if (currentTrace != null) {
            CancelFlag.setCancelled(currentTrace, true);
        }
        // Captured as a local so the delayed task checks its own flag and not whatever
        // currentTrace holds when it runs.
        CancelFlag currentTrace_ = new CancelFlag();
        currentTrace = currentTrace_;
        app.log.Logger.log("AmapMapViewTraceOverlayData", "mIsCancelTrace" + CancelFlag.isCancelled(currentTrace));
         // Fixed at 500 ms. With the extra 100, playback starts 600 ms later, after the camera
         // animation begins.
         zoomDuration=500;
        app.log.Logger.log("AmapMapViewTraceOverlayData","zoomDuration:" + zoomDuration);
        app.log.Logger.log("AmapMapViewTraceOverlayData","playTraceUseTime:"+ playTraceUseTime);
        app.log.Logger.log("AmapMapViewTraceOverlayData","rotateAngle:"+rotateAngle);
        container.postDelayed(()->{
            startTrace( currentTrace_, lists, aMap, strokeColor, lineWidth, mReactContext);
        },zoomDuration+100);
    }

    /**
     * Returns without effect if a newer setTraceData call has cancelled this flag. Otherwise it
     * installs a new move listener carrying this call's points and style, then starts the smooth
     * move.
     */
    private void startTrace(CancelFlag traceIndex, List<LatLng> lists,
                            AMap aMap, String strokeColor, int lineWidth, ThemedReactContext mReactContext) {
        if(CancelFlag.isCancelled(traceIndex)){
            return;
        }
        app.log.Logger.log("AmapMapViewTraceOverlayData","mIsCancelTrace 111" );
        movingPointOverlay.setMoveListener(new TraceMoveListener(this, lists, aMap, strokeColor, lineWidth, mReactContext));
        app.log.Logger.log("AmapMapViewTraceOverlayData"," mSmoothMarker startSmoothMove");
        movingPointOverlay.startSmoothMove();
    }
}
