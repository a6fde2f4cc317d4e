/*
 * Keeps an AMap marker's properties in fields and mirrors them onto a live Marker: addMarkerToMap
 * builds MarkerOptions from the fields, and most setters also update mapMarker when one exists.
 * Icons come from a drawable name or from a URI fetched through Fresco, whose listener turns the
 * decoded bitmap into a BitmapDescriptor and clears iconLoading. While that flag is set, addToMap
 * starts a 200 ms Handler loop in refreshIcon that reapplies the icon once loading ends. The
 * active flag shows or hides the info window, and refreshInfoWindow places its content in a parent
 * view.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.R;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.module.MapConfig;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow.AmapInfoWindow;

import overlay.MapAttachable;
import coords.CoordinateConverter;

public class AmapMarker extends QMarker implements MapAttachable<AMap> {
    private LatLng position;
    private String title;
    private boolean active;
    /**
     * Attached at once in initDraweeHolder, so a controller set on it starts loading even though
     * this view never draws the image.
     */
    private DraweeHolder<?> draweeHolder;
    /**
     * The decoded-image fetch that the listener reads its bitmap from; closed and replaced on each
     * new URI icon.
     */
    private DataSource<CloseableReference<CloseableImage>> imageDataSource;
    private float rotate;
    private boolean draggable;
    private float alpha = 1.0f;
    private boolean flat;
    private boolean perspective;
    /**
     * Null before addToMap and after remove; setters that see null only store the field for the
     * next addMarkerToMap.
     */
    private Marker mapMarker;
    /**
     * Null means getIcon falls back to the bundled marker drawable.
     */
    private BitmapDescriptor icon;
    private float anchorX;
    private float anchorY;
    private boolean propActive;
    private boolean markerClickable = true;
    
    private AmapInfoWindow infoWindowView;
    private ViewGroup infoWindowParentView;
    private float infoWindowYOffset = 0f;
    /**
     * Applied to the generated TextView: the minimum sizes are pixels and the text size is scaled
     * sp, as TextView's setters take them.
     */
    private int infoWindowMinHeight = 100;
    private int infoWindowMinWidth = 200;
    private int infoWindowTextSize = 16;
    private int zIndex;

    private int reserved = 0;

    private float scaleFactor = 1.0f;

    /**
     * True from the start of a URI icon load until the listener's finally block or onFailure. Both
     * clear it whether or not a bitmap was produced, which ends the refreshIcon retries.
     */
    private volatile boolean iconLoading = false;

    /**
     * Created with no arguments, so it posts to the looper of the thread that built this view.
     */
    private final Handler handler;
    /**
     * Kept so refreshIcon can repost the same runnable and remove can cancel it.
     */
    private Runnable iconUpdateRunnable;

    public AmapMarker(Context context) {
        super(context);
        initDraweeHolder();
        handler = new Handler();
    }

    private void initDraweeHolder() {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFadeDuration(0)
                .build();
        draweeHolder = DraweeHolder.create(hierarchy, getContext());
        draweeHolder.onAttach();
    }

    private final ControllerListener<ImageInfo> imageLoadListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            CloseableReference<CloseableImage> imageReference = null;
            try {
                // A null result leaves icon unchanged; the finally block still clears iconLoading.
                imageReference = imageDataSource.getResult();
                if (imageReference != null) {
                    CloseableImage image = imageReference.get();
                    if (image instanceof CloseableStaticBitmap) {
                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                        Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                        if (bitmap != null) {
                            // The copy is a mutable bitmap owned by this descriptor, because the
                            // underlying bitmap belongs to the reference closed in the finally
                            // block.
                            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                            if (mapMarker != null) {
                                mapMarker.setIcon(getIcon());
                            }
                        }
                    }
                }
            } finally {
                imageDataSource.close();
                if (imageReference != null) {
                    CloseableReference.closeSafely(imageReference);
                }
                iconLoading = false;
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // On failure icon keeps its previous value, or the default marker drawable if it was
            // null.
            imageDataSource.close();
            iconLoading = false;
        }
    };

    /**
     * Adds a marker every time it is called, which is why addToMap calls it only while mapMarker
     * is null. The Y offset is truncated, so 12.7 becomes 12, and the X offset is always 0.
     */
    public void addMarkerToMap(AMap map) {
        MarkerOptions options = new MarkerOptions()
                .alpha(getAlpha())
                .setFlat(getFlat())
                .perspective(getPerspective())
                .rotateAngle(getRotate())
                .draggable(getDraggable())
                .position(getPosition())
                .zIndex(getZIndex())
                .icon(getIcon())
                .anchor(getAnchorX(), getAnchorY())
                .title(getTitle())
                .setInfoWindowOffset(0, (int) getInfoWindowYOffset());

        mapMarker = map.addMarker(options);
        // Clickability and the initial info-window state are applied after creation, not through
        // the options.
        mapMarker.setClickable(getMarkerClickable());
        if(active){
            mapMarker.showInfoWindow();
        }else{
            mapMarker.hideInfoWindow();
        }
    }


    @Override
    public void addToMap(AMap map) {
        if (mapMarker == null) {addMarkerToMap(map);}
        // A URI icon still loading at attach time gets polled: the first check runs 200 ms later
        // and refreshIcon keeps reposting until the flag clears.
        if (iconLoading) {
            iconUpdateRunnable = () -> refreshIcon();
            handler.postDelayed(iconUpdateRunnable, 200);
        }
    }

    public boolean getActive() {
        return active;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public Boolean getDraggable() {
        return draggable;
    }

    public Boolean getFlat() {
        return flat;
    }

    public BitmapDescriptor getIcon() {
        // Builds a new default descriptor on each call while icon is null, for example after
        // setIcon(null).
        return icon != null ? icon : BitmapDescriptorFactory.fromResource(R.drawable.marker);
    }

    public int getInfoWindowMinHeight() {
        return infoWindowMinHeight;
    }

    public int getInfoWindowMinWidth() {
        return infoWindowMinWidth;
    }

    public int getInfoWindowTextSize() {
        return infoWindowTextSize;
    }

    public View getInfoWindowView() {
        // Returns a freshly built TextView, not the infoWindowView field.
        return createInfoWindowView();
    }

    public float getInfoWindowYOffset() {
        return infoWindowYOffset;
    }

    /**
     * Returns the AMap Marker, or null before addToMap and after remove.
     */
    public Object getOverlayView() {
        return mapMarker;
    }

    public Boolean getPerspective() {
        return perspective;
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean getPropActive() {
        return propActive;
    }

    public Float getRotate() {
        return rotate;
    }

    public String getTitle() {
        return title;
    }

    public int getZIndex() {
        return zIndex;
    }

    @Override
    public void remove() {
        if (mapMarker != null) {
            if(active){
                mapMarker.hideInfoWindow();
            }
            mapMarker.remove();
            mapMarker = null;
            if (infoWindowView != null) {
                infoWindowView = null;
            }
        }
        if (iconUpdateRunnable != null) {
            handler.removeCallbacks(iconUpdateRunnable);
            iconUpdateRunnable = null;
        }
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        if (mapMarker != null) {
            if (active) {
                mapMarker.showInfoWindow();
            } else {
                mapMarker.hideInfoWindow();
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (mapMarker != null) {
            mapMarker.setAlpha(alpha);
        }
    }

    @Override
    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        if (mapMarker != null) {
            mapMarker.setAnchor(anchorX, anchorY);
        }
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        if (mapMarker != null) {
            mapMarker.setDraggable(draggable);
        }
    }

    @Override
    public void setFlat(boolean flat) {
        this.flat = flat;
        if (mapMarker != null) {
            mapMarker.setFlat(flat);
        }
    }

    @Override
    public void setIcon(String string) {
        // Chooses among three sources: null clears to the default icon, a URI prefix starts an
        // asynchronous Fresco load, and anything else is treated as a drawable resource name.
        if (string == null) {
            icon = null;
        } else if (string.startsWith("http://")
                || string.startsWith("https://")
                || string.startsWith("file://")
                || string.startsWith("asset://")) {
            // 通过 Fresco 加载 URI 图标
            iconLoading = true;
            // The flag is set before the fetch starts, so an addToMap arriving meanwhile begins
            // polling.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(string)).build();
            // The listener always reads the current field, so the previous source is closed before
            // the field is replaced.
            if (imageDataSource != null) {
                imageDataSource.close();
            }
            // This fetch is separate from the controller's own request, and the listener pulls its
            // bitmap from this source.
            imageDataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setControllerListener(imageLoadListener)
                    .setOldController(draweeHolder.getController())
                    .build();
            draweeHolder.setController(draweeController);
        } else {
            // 本地图标
            icon = createIconFromResourceName(string);
        }
        
        // For a URI this reapplies the previous or default icon right away; the loaded bitmap
        // arrives later through the listener.
        if (mapMarker != null) {
            mapMarker.setIcon(getIcon());
        }
    }

    public void setInfoWindowMinHeight(int infoWindowMinHeight) {
        this.infoWindowMinHeight = infoWindowMinHeight;
        // refreshInfoWindow does nothing unless the marker exists and is active, so these values
        // otherwise wait for the next refresh.
        refreshInfoWindow();
    }

    public void setInfoWindowMinWidth(int infoWindowMinWidth) {
        this.infoWindowMinWidth = infoWindowMinWidth;
        refreshInfoWindow();
    }

    public void setInfoWindowParentView(ViewGroup parent) {
        this.infoWindowParentView = parent;
        refreshInfoWindow();
    }

    public void setInfoWindowTextSize(int infoWindowTextSize) {
        this.infoWindowTextSize = infoWindowTextSize;
        refreshInfoWindow();
    }

    public void setInfoWindowView(AmapInfoWindow infoWindowView) {
        this.infoWindowView = infoWindowView;
        refreshInfoWindow();
    }

    @Override
    public void setInfoWindowYOffset(float infoWindowYOffset) {
        this.infoWindowYOffset = infoWindowYOffset;
        if (mapMarker != null) {
            MarkerOptions options = mapMarker.getOptions();
            // Keeps the current X offset, replaces Y truncated to an int, and writes the whole
            // options object back.
            options.setInfoWindowOffset(options.getInfoWindowOffsetX(), (int) infoWindowYOffset);
            mapMarker.setMarkerOptions(options);
        }
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
        if (mapMarker != null) {
            mapMarker.setPerspective(perspective);
        }
    }

    @Override
    public void setPropActive(boolean propActive) {
        this.propActive = propActive;
    }

    @Override
    public void setRotate(float rotate) {
        this.rotate = rotate;
        if (mapMarker != null) {
            mapMarker.setRotateAngle(rotate);
        }
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        refreshInfoWindow();
    }

    @Override
    public void setZIndex(int zIndex) {
        // Only stored; it takes effect the next time addMarkerToMap builds options.
        this.zIndex = zIndex;
    }

    @Override
    public void setPosition(double lat, double lng) {
        // Input is read in the configured coordinate type and stored already converted to AMap
        // coordinates.
        CoordinateConverter converter = new CoordinateConverter(lat, lng, MapConfig.getCoordinateType());
        position = converter.getAmapLatLng();
        if (mapMarker != null) {
            mapMarker.setPosition(position);
        }
    }

    public boolean getMarkerClickable() {
        return markerClickable;
    }

    @Override
    public void setMarkerClickable(boolean markerClickable) {
        this.markerClickable = markerClickable;
        if(mapMarker != null){
            mapMarker.setClickable(markerClickable);
        }
    }

    private BitmapDescriptor createIconFromResourceName(String iconName) {
        int resourceId = getDrawableResourceId(iconName);
        return BitmapDescriptorFactory.fromResource(resourceId);
    }

    private View createInfoWindowView() {
        TextView textView = new TextView(getContext());
        // Backs the generated info window: callout background, the min-size and text-size fields,
        // the title as text, and dark gray text.
        textView.setBackgroundResource(R.drawable.callout);
        textView.setMinHeight(getInfoWindowMinHeight());
        textView.setMinWidth(getInfoWindowMinWidth());
        textView.setTextSize(getInfoWindowTextSize());
        textView.setText(getTitle());
        textView.setTextColor(Color.parseColor("#333333"));
        return textView;
    }

    // 图标加载完成前每 200ms 重试一次
    private void refreshIcon() {
        // Once loading has ended, pushes the current icon and refreshes the info window. Otherwise
        // it posts the same runnable again, so the loop ends only when iconLoading clears or
        // remove cancels it.
        if (!iconLoading) {
            if (mapMarker != null) {
                mapMarker.setIcon(getIcon());
            }
            refreshInfoWindow();
        } else {
            handler.postDelayed(iconUpdateRunnable, 200);
        }
    }
    
    private void refreshInfoWindow() {
        // Both a live marker and the active state are needed.
        if (mapMarker == null || !active) return;
        
        if (infoWindowView != null) {
            // A custom view is moved only when it already has a parent other than
            // infoWindowParentView. A custom view with no parent, or already in that parent, is
            // left alone.
            ViewGroup parent = (ViewGroup) infoWindowView.getParent();
            if (infoWindowParentView != null && parent != null && !parent.equals(infoWindowParentView)) {
                parent.removeView(infoWindowView);
                infoWindowParentView.addView(infoWindowView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                mapMarker.showInfoWindow();
            }
        } else if (getTitle() != null && !getTitle().isEmpty()) {
            if (infoWindowParentView != null) {
                infoWindowParentView.removeAllViews();
                View infoWindow = createInfoWindowView();
                infoWindowParentView.addView(infoWindow, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                mapMarker.showInfoWindow();
            }
        }
    }

    private int getDrawableResourceId(String name) {
        return getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }
}
