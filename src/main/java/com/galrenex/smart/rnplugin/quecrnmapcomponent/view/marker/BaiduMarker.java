/*
 * Keeps a map marker's settings in fields and mirrors them onto a Baidu map Marker once one is
 * added; until then setters only store values, which addMarkerToMap reads when it builds the
 * marker. Icons come from a default drawable, a drawable named by string, or a URI fetched through
 * Fresco, and while a fetch runs the loadingIcon flag makes addToMap's overlay refresh re-poll
 * every 200 ms. When the marker is active and attached, an info window is built by snapshotting a
 * custom BaiduInfoWindow view or, without one, from a titled button. Redraws of the custom view
 * are debounced through one Handler to re-snapshot the window, and remove tears down the overlay,
 * listener and queued callbacks.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.marker;

import mapcallbacks.TitleCalloutClickListener;
import mapcallbacks.InfoWindowClickListener;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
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
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow.BaiduInfoWindow;

import overlay.MapAttachable;

public class BaiduMarker extends QMarker implements MapAttachable<BaiduMap>, ViewTreeObserver.OnDrawListener {
    /**
     * Null until addMarkerToMap runs and again after remove; most setters use it to decide whether
     * to push a change live or only store it.
     */
    private Marker overlay;
    private DraweeHolder<?> draweeHolder;
    /**
     * Null means getIcon falls back to the bundled marker drawable.
     */
    private BitmapDescriptor icon;
    private LatLng position;
    private float anchorX;
    private float anchorY;
    private float rotate;
    private boolean flat;
    private boolean draggable;
    private int zIndex;
    private boolean perspective;
    private int yOffset = 0;
    private int infoWindowMinHeight = 100;
    private int infoWindowMinWidth = 200;
    private int infoWindowTextSize = 16;
    private String title;
    /**
     * Set only by the remote-icon load here, so resource icons leave it at 0 and the info window
     * offset then equals yOffset alone.
     */
    private int iconHeight = 0;
    private InfoWindow infoWindow;
    private BaiduInfoWindow infoWindowView;
    private float scale = 1.0f;
    /**
     * Whether the info window should show; propActive is stored separately and not read by this
     * class.
     */
    private boolean active;
    private boolean propActive;

    /**
     * Set by addToMap while an icon is loading; it calls refreshOverlay, which re-posts it, so it
     * polls until loading ends.
     */
    private Runnable pendingUpdate;
    private float alpha = 1.0f;
    private boolean markerClickable = true;
    /**
     * Written from Fresco callbacks and read by refreshOverlay and addToMap, so it is volatile.
     */
    private volatile boolean loadingIcon = false;
    /**
     * Created without a Looper argument, so it runs callbacks on the looper of the thread that
     * constructed the marker.
     */
    private final Handler handler;

    private DataSource<CloseableReference<CloseableImage>> imageDataSource;
    /**
     * Re-snapshots the custom view into the existing InfoWindow in place rather than rebuilding
     * it, and only while active so a hidden window is left alone.
     */
    private final Runnable iconUpdater = new Runnable() {
        @Override
        public void run() {
            if (infoWindow != null && infoWindowView != null) {
                BitmapDescriptor iconBitmap = BitmapDescriptorFactory.fromView(infoWindowView);
                if (iconBitmap != null) {
                    if (active) {
                        infoWindow.setBitmapDescriptor(iconBitmap);
                    }
                }
            }
        }
    };
    /**
     * Fires when the drawee controller set up in setIcon finishes; the bitmap is read from the
     * separate imageDataSource fetch of the same request.
     */
    private final ControllerListener<ImageInfo> imageListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            CloseableReference<CloseableImage> ref = null;
            try {
                ref = imageDataSource.getResult();
                if (null != ref) {
                    CloseableImage image = ref.get();
                    if ((image instanceof CloseableStaticBitmap)) {
                        CloseableStaticBitmap bitmapImage = (CloseableStaticBitmap) image;
                        Bitmap bitmap = bitmapImage.getUnderlyingBitmap();
                        if (bitmap != null) {
                            // The copy is owned by this marker, so it stays usable after the
                            // reference is closed in the finally block below.
                            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                            // Recorded so getInfoWindowYOffset can lift the window above the
                            // loaded icon.
                            setIconHeight(icon.getBitmap().getHeight());

                            if (overlay != null) {
                                overlay.setIcon(getIcon());
                            }
                        }
                    }
                }
            } finally {
                // Clears loadingIcon on every path through the success callback, including when
                // the result is not a static bitmap, so pending polls stop.
                imageDataSource.close();
                if (ref != null) {
                    CloseableReference.closeSafely(ref);
                }
                loadingIcon = false;
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            imageDataSource.close();
            loadingIcon = false;
        }
    };

    public BaiduMarker(Context context) {
        super(context);
        this.initDraweeHolder();
        this.handler = new Handler();
    }

    private void initDraweeHolder() {
        // Fit-center with no fade since the image is only used as a marker bitmap, never shown in
        // a view.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFadeDuration(0);

        GenericDraweeHierarchy hierarchy = builder.build();
        this.draweeHolder = DraweeHolder.create(hierarchy, getContext());
        // The holder is not hosted by a view, so it is attached here so its controller can start
        // requests once setController is called.
        this.draweeHolder.onAttach();
    }

    /**
     * Applies scale and icon, then rebuilds the info window so its offset uses the height of the
     * newly loaded icon.
     */
    private void refreshOverlay() {
        if (!loadingIcon) {
            if (overlay != null) {
                overlay.setScale(getScale());
                overlay.setIcon(getIcon());
            }

            refreshInfoWindow();
        } else {
            // Icon is still being fetched; try again later
            this.handler.postDelayed(pendingUpdate, 200);
        }
    }

    /**
     * If the snapshot returns null, any previously built infoWindow is shown again with its old
     * bitmap and offset.
     */
    private void showInfoWindow() {
        BitmapDescriptor iconBitmap = BitmapDescriptorFactory.fromView(infoWindowView);
        if (iconBitmap != null) {
            infoWindow = new InfoWindow(iconBitmap, getPosition(), getInfoWindowYOffset(), new InfoWindowClickListener(this));
        }

        if (infoWindow != null) {
            overlay.showInfoWindow(infoWindow);
        }
    }

    /**
     * Fallback callout when no custom view is set: a button styled with the callout drawable,
     * sized by the minimum width, height and text size fields, showing the title.
     */
    private void showButtonInfoWindow() {
        Button btn = new Button(getContext());
        btn.setBackgroundResource(R.drawable.callout);
        btn.setMinHeight(getInfoWindowMinHeight());
        btn.setMinWidth(getInfoWindowMinWidth());
        btn.setTextSize(getInfoWindowTextSize());
        btn.setText(getTitle());
        btn.setTextColor(Color.parseColor("#333333"));
        this.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(btn), getPosition(), getInfoWindowYOffset(), new TitleCalloutClickListener(this, btn));
        overlay.showInfoWindow(this.infoWindow);
    }

    private BitmapDescriptor createIconFromResource(String resourceName) {
        int resourceId = getResourceId(resourceName);
        return BitmapDescriptorFactory.fromResource(resourceId);
    }

    /**
     * getIdentifier returns 0 when no drawable has that name; the value is passed on unchecked.
     */
    private int getResourceId(String resourceName) {
        Resources resources = getResources();
        String packageName = getContext().getPackageName();
        return resources.getIdentifier(resourceName, "drawable", packageName);
    }

    /**
     * Posting runs the snapshot later on the UI thread, after the current work, so the view can be
     * laid out before it is turned into a bitmap.
     */
    private void showInfoWindowWhenReady() {
        if (this.infoWindowView != null) {
            this.infoWindowView.post(() -> {
                this.showInfoWindow();
            });
        }
    }

    /**
     * Scale is applied equally to both axes; calling refreshInfoWindow afterwards shows the window
     * at once if setActive(true) came before the marker was attached.
     */
    public void addMarkerToMap(BaiduMap map) {
        MarkerOptions markerOptions = new MarkerOptions()
                .alpha(this.getAlpha())
                .flat(this.getFlat())
                .perspective(this.getPerspective())
                .rotate(this.getRotate())
                .draggable(this.getDraggable())
                .position(this.getPosition())
                .zIndex(this.getZIndex())
                .scaleX(this.getScale())
                .scaleY(this.getScale())
                .icon(this.getIcon())
                .anchor(this.getAnchorX(), this.getAnchorY())
                .clickable(this.isMarkerClickable());
        this.overlay = (Marker) map.addOverlay(markerOptions);
        this.refreshInfoWindow();
    }

    @Override
    public void setAnchor(float x, float y) {
        this.anchorX = x;
        this.anchorY = y;
        if (this.overlay != null) {
            this.overlay.setAnchor(x, y);
        }
    }

    public boolean isMarkerClickable() {
        return this.markerClickable;
    }

    /**
     * Does nothing unless active and attached; otherwise hides the current window and rebuilds it,
     * preferring the custom view and using the title button only when the title is non-empty.
     */
    public void refreshInfoWindow() {
        if (this.active && this.overlay != null) {
            this.overlay.hideInfoWindow();
            if (this.getInfoWindowView() != null) {
                this.showInfoWindowWhenReady();
            } else {
                if (this.getTitle() != null && this.getTitle().length() > 0) {
                    this.showButtonInfoWindow();
                }
            }
        }
    }

    public boolean getActive() {
        return this.active;
    }

    @Override
    public float getAlpha() {
        return this.alpha;
    }

    public float getAnchorX() {
        return this.anchorX;
    }

    public float getAnchorY() {
        return this.anchorY;
    }

    public Boolean getDraggable() {
        return this.draggable;
    }

    public Boolean getFlat() {
        return this.flat;
    }

    /**
     * A new descriptor is made from the default drawable on every call while no icon is set.
     */
    public BitmapDescriptor getIcon() {
        if (this.icon != null) {
            return this.icon;
        } else {
            return BitmapDescriptorFactory.fromResource(R.drawable.marker);
        }
    }

    public int getIconHeight() {
        return this.iconHeight;
    }

    public int getInfoWindowMinHeight() {
        return this.infoWindowMinHeight;
    }

    public int getInfoWindowMinWidth() {
        return this.infoWindowMinWidth;
    }


    public int getInfoWindowTextSize() {
        return this.infoWindowTextSize;
    }


    public View getInfoWindowView() {
        return this.infoWindowView;
    }

    /**
     * Example: yOffset 10 with a loaded icon 64 px tall gives 10 - 64 = -54; with a resource icon,
     * iconHeight stays 0 and the result is just 10.
     */
    public int getInfoWindowYOffset() {
        int iconHeight = this.getIconHeight();
        return this.yOffset - iconHeight;
    }

    public Object getOverlayView() {
        return this.overlay;
    }

    public Boolean getPerspective() {
        return this.perspective;
    }

    public LatLng getPosition() {
        return this.position;
    }

    public boolean getPropActive() {
        return this.propActive;
    }

    public Float getRotate() {
        return this.rotate;
    }

    public float getScale() {
        return this.scale;
    }

    public String getTitle() {
        return this.title;
    }

    public int getZIndex() {
        return this.zIndex;
    }


    /**
     * Debounce: each draw cancels the queued snapshot and re-posts it, so draws at 0, 100 and 300
     * ms yield one snapshot at 800 ms.
     */
    @Override
    public void onDraw() {
        if (infoWindow != null && infoWindowView != null) {
            handler.removeCallbacks(iconUpdater);
            handler.postDelayed(iconUpdater, 500);
        }
    }

    @Override
    public void remove() {
        if (overlay != null) {
            if (this.active) {
                this.overlay.hideInfoWindow();
            }
            overlay.remove();
            overlay = null;
            infoWindow = null;
            if (infoWindowView != null) {
                infoWindowView.getViewTreeObserver().removeOnDrawListener(this);
                infoWindowView = null;
            }
        }
        if (pendingUpdate != null) {
            handler.removeCallbacks(pendingUpdate);
            pendingUpdate = null;
        }
        handler.removeCallbacks(iconUpdater);
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        // Hides the window already built, where one exists. Showing always rebuilds it, which only
        // happens when attached.
        if (infoWindow != null) {
            if (active) {
                this.refreshInfoWindow();
            } else {
                overlay.hideInfoWindow();
            }
        } else {
            this.refreshInfoWindow();
        }
    }

    @Override
    public void setAlpha(float opacity) {
        this.alpha = opacity;
        if (overlay != null) {
            overlay.setAlpha(opacity);
        }
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        if (overlay != null) {
            overlay.setDraggable(draggable);
        }
    }

    @Override
    public void setFlat(boolean flat) {
        this.flat = flat;
        if (overlay != null) {
            overlay.setFlat(flat);
        }
    }

    /**
     * A null string restores the default icon; URI schemes load asynchronously and keep the
     * current icon until the fetch ends; any other string is read as a drawable resource name.
     */
    @Override
    public void setIcon(String icon) {
        if (icon == null) {
            this.icon = null;
        } else if (icon.startsWith("http://") ||
                icon.startsWith("https://") ||
                icon.startsWith("file://") ||
                icon.startsWith("asset://")) {
            // Set before the fetch so refreshOverlay and addToMap wait for it instead of pushing
            // the old icon as final.
            this.loadingIcon = true;

            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(icon))
                    .build();
            // Closing the previous fetch means a second setIcon in quick succession leaves only
            // the newest request's result for the listener to read.
            if (this.imageDataSource != null) {
                this.imageDataSource.close();
            }
            this.imageDataSource = Fresco.getImagePipeline()
                    .fetchDecodedImage(imageRequest, this);

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setControllerListener(this.imageListener)
                    .setOldController(this.draweeHolder.getController())
                    .build();
            // Setting the controller on the attached holder starts the request whose listener
            // later stores the bitmap.
            this.draweeHolder.setController(controller);
        } else {
            this.icon = this.createIconFromResource(icon);
        }

        // For URI icons this pushes the current or default icon now; the loaded one is pushed by
        // the listener.
        if (overlay != null) {
            overlay.setIcon(getIcon());
        }
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    /**
     * Like the other info window setters, rebuilds only when a window exists and the marker is
     * active; otherwise the value is used at the next build.
     */
    public void setInfoWindowMinHeight(int minHeight) {
        this.infoWindowMinHeight = minHeight;
        if (infoWindow != null) {
            if (active) {
                this.refreshInfoWindow();
            }
        }
    }

    public void setInfoWindowMinWidth(int minWidth) {
        this.infoWindowMinWidth = minWidth;
        if (infoWindow != null) {
            if (active) {
                this.refreshInfoWindow();
            }
        }
    }

    public void setInfoWindowTextSize(int infoWindowTextSize) {
        this.infoWindowTextSize = infoWindowTextSize;
        if (infoWindow != null) {
            if (active) {
                this.refreshInfoWindow();
            }
        }
    }

    /**
     * The argument must be non-null since its tree observer is used at once; the old view's
     * listener and queued snapshot are dropped first so stale redraws cannot update the window.
     */
    public void setInfoWindowView(BaiduInfoWindow infoWindowView) {
        if (this.infoWindowView != null) {
            this.infoWindowView.getViewTreeObserver().removeOnDrawListener(this);
            this.handler.removeCallbacks(this.iconUpdater);
        }

        this.infoWindowView = infoWindowView;
        this.infoWindowView.getViewTreeObserver().addOnDrawListener(this);
    }

    @Override
    public void setInfoWindowYOffset(float yOffset) {
        // The cast truncates toward zero, so 12.7 becomes 12 and -3.5 becomes -3; an existing
        // window is moved in place without rebuilding.
        this.yOffset = (int) yOffset;
        if (infoWindow != null) {
            infoWindow.setYOffset(this.getInfoWindowYOffset());
        }
    }

    @Override
    public void setMarkerClickable(boolean clickable) {
        this.markerClickable = clickable;
        if (overlay != null) {
            overlay.setClickable(clickable);
        }
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
        if (overlay != null) {
            overlay.setPerspective(perspective);
        }
    }

    @Override
    public void setPropActive(boolean active) {
        this.propActive = active;
    }

    @Override
    public void setRotate(float rotate) {
        this.rotate = rotate;
        if (overlay != null) {
            overlay.setRotate(rotate);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
        if (overlay != null) {
            overlay.setScale(scale);
        }
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        if (infoWindow != null) {
            if (active) {
                this.refreshInfoWindow();
            }
        }
    }

    /**
     * Stored only; the value takes effect when addMarkerToMap next builds the marker.
     */
    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public void setPosition(double latitude, double longitude) {
        // Moves the info window together with the marker, but only while it is shown.
        this.position = new LatLng(latitude, longitude);
        if (this.overlay != null) {
            if (this.infoWindow != null && this.active) {
                this.infoWindow.setPosition(this.position);
            }

            this.overlay.setPosition(this.position);
        }
    }

    @Override
    public void addToMap(BaiduMap map) {
        if (this.overlay == null) {
            this.addMarkerToMap(map);
        }

        if (loadingIcon) {
            this.pendingUpdate = () -> this.refreshOverlay();
            this.handler.postDelayed(pendingUpdate, 200);
        }
    }
}
