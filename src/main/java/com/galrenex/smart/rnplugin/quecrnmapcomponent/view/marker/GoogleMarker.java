/*
 * Holds a map marker's properties as a React view and mirrors each change onto a Google Maps
 * Marker once addToMap has created it; until then the setters only store values, and addToMap
 * copies them into the MarkerOptions. Icons come either from a drawable resource name or, for
 * http, https, file and asset URIs, from an asynchronous Fresco fetch whose decoded bitmap
 * replaces the icon when the final image is set. remove takes the marker off the map and cancels
 * pending info-window work. Once an info-window view is assigned, each of its draws schedules a
 * delayed re-show of the info window while the marker is active.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewTreeObserver;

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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.R;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow.GoogleInfoWindow;

import overlay.MapAttachable;

public class GoogleMarker extends QMarker implements MapAttachable<GoogleMap>, ViewTreeObserver.OnDrawListener {
    private LatLng position;

    private String title;
    private float anchorX;
    private float anchorY;
    /**
     * Vertical info-window anchor as a fraction of the icon; the horizontal anchor is always 0.5,
     * so the default places the window at the icon's centre.
     */
    private float infoWindowYOffset = 0.5f;
    private float rotate;
    private float alpha = 1.0f;
    private boolean draggable;
    private boolean flat;
    private boolean active;
    private boolean propActive;
    private float scale = 1f;

    private int iconHeight = 0;

    private int zIndex;

    /**
     * Null before addToMap and after remove; every setter checks it, so values set earlier take
     * effect when addToMap builds the options.
     */
    private Marker marker;

    private GoogleInfoWindow infoWindowView;

    public GoogleMarker(Context context) {
        super(context);
        initDraweeHolder();
        handler = new Handler();
    }

    public LatLng getPosition() {
        return position;

    }

    public String getTitle() {
        return title;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public float getRotate() {
        return rotate;
    }


    public boolean isFlat() {
        return flat;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /**
     * Falls back to the bundled marker drawable when no icon is set, when the resource name was
     * not found, or while a remote fetch is still pending.
     */
    public BitmapDescriptor getIcon() {
        if (this.icon != null) {
            return icon;
        } else {
            return BitmapDescriptorFactory.fromResource(R.drawable.marker);
        }
    }

    public float getScale() {
        return scale;
    }

    public boolean isActive() {
        return active;
    }

    public int getzIndex() {
        return zIndex;
    }

    public float getInfoWindowYOffset() {
        return infoWindowYOffset;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    @Override
    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        if (marker != null) {
            marker.setAnchor(anchorX, anchorY);
        }
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        if (marker != null) {
            if (active) {
                marker.showInfoWindow();
            } else {
                marker.hideInfoWindow();
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (marker != null) {
            marker.setAlpha(alpha);
        }
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        if (marker != null) {
            marker.setDraggable(draggable);
        }
    }

    @Override
    public void setFlat(boolean flat) {
        this.flat = flat;
        if (marker != null) {
            marker.setFlat(flat);
        }
    }


    @Override
    public void setIcon(String uri) {
        // A null URI clears the icon, so getIcon yields the default drawable.
        if (uri == null) {
            this.icon = null;
        } else if (uri.startsWith("http://") ||
                uri.startsWith("https://") ||
                uri.startsWith("file://") ||
                uri.startsWith("asset://")) {
            // The icon field is left unchanged here and is only replaced in onFinalImageSet, so
            // the marker update at the end of this method reapplies the previous or default icon.
            loading = true;
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uri))
                    .build();
            // Closing the earlier fetch first releases its result and ensures onFinalImageSet
            // reads only the latest request's image.
            if (dataSource != null) {
                dataSource.close();
            }
            // The direct fetch lets the listener read the decoded bitmap, while the controller on
            // draweeHolder drives the listener callbacks; both are built from the same request.
            dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setControllerListener(controllerListener)
                    .setOldController(draweeHolder.getController())
                    .build();
            draweeHolder.setController(controller);
        } else {
            // Any other string is treated as a drawable resource name; an unknown name gives null,
            // which falls back to the default icon.
            this.icon = loadBitmapDescriptor(uri);
        }
        if (marker != null) {
            marker.setIcon(getIcon());
        }
    }

    @Override
    public void setInfoWindowYOffset(float infoWindowYOffset) {
        this.infoWindowYOffset = infoWindowYOffset;
        if (this.marker != null) {
            marker.setInfoWindowAnchor(0.5f, infoWindowYOffset);
        }
    }


    @Override
    public void setPropActive(boolean propActive) {
        this.propActive = propActive;
    }

    @Override
    public void setRotate(float rotate) {
        this.rotate = rotate;
        if (marker != null) {
            marker.setRotation(rotate);
        }
    }


    @Override
    public void setTitle(String title) {
        this.title = title;
        if (marker != null) {
            marker.setTitle(title);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
    }

    @Override
    public void setMarkerClickable(boolean clickable) {
    }

    @Override
    public void setPosition(double latitude, double longitude) {
        // The Maps LatLng clamps latitude to [-90, 90] and wraps longitude, so a longitude of 190
        // is stored as -170.
        this.position = new LatLng(latitude, longitude);
        if (this.marker != null) {
            marker.setPosition(position);
        }
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * Returns the same Marker as getMarker, so it is null while the view is not on a map.
     */
    public Object getOverlayView() {
        return marker;
    }

    @Override
    public void addToMap(GoogleMap map) {
        // getPosition stays null until setPosition has been called, and the Maps SDK requires a
        // position to add a marker.
        MarkerOptions options = new MarkerOptions()
                .alpha(getAlpha())
                .icon(getIcon())
                .draggable(isDraggable())
                .flat(isFlat())
                .position(getPosition())
                .rotation(getRotate())
                .title(getTitle())
                .zIndex(getzIndex())
                .anchor(getAnchorX(), getAnchorY());


        marker = map.addMarker(options);
        // The tag carries this view's id, so code holding only the Marker can find the view that
        // owns it.
        marker.setTag(getId());
        // MarkerOptions here carries no info-window anchor, so it is applied once the marker
        // exists, before the info window is shown or hidden.
        marker.setInfoWindowAnchor(0.5f, getInfoWindowYOffset());
        if (isActive()) {
            marker.showInfoWindow();
        } else {
            marker.hideInfoWindow();
        }
    }

    @Override
    public void remove() {
        if (marker != null) {
            if (isActive()) {
                marker.hideInfoWindow();
            }
            marker.remove();
            marker = null;
        }
        // Cancelling the pending re-show keeps a draw that happened just before removal from
        // acting on a later marker.
        handler.removeCallbacks(showInfoWindowTask);
    }


    private DraweeHolder<?> draweeHolder;
    private DataSource<CloseableReference<CloseableImage>> dataSource;
    /**
     * Set when a URI fetch starts and cleared by both listener callbacks.
     */
    private volatile boolean loading = false;
    private BitmapDescriptor icon;
    private final Runnable showInfoWindowTask = new Runnable() {
        public void run() {
            // Conditions are checked when the task runs rather than when it is posted, so
            // deactivating or removing the marker in the meantime skips the re-show.
            if (marker != null && GoogleMarker.this.infoWindowView != null && active) {
                marker.showInfoWindow();
            }
        }
    };
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the view.
     */
    private Handler handler;

    /**
     * Looks up a drawable resource id by name; 0 if there is none.
     */
    private int getDrawableId(String resourceName) {
        return getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
    }


    /**
     * Loads a bitmap descriptor from a drawable resource name.
     */
    private BitmapDescriptor loadBitmapDescriptor(String name) {
        int id = 0;
        id = getDrawableId(name);
        if (id == 0) {
            return null;
        }
        return BitmapDescriptorFactory.fromResource(id);
    }

    private void initDraweeHolder() {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFadeDuration(0)
                .build();
        // The holder is attached right away because a DraweeHolder's controller fetches only while
        // it is attached.
        draweeHolder = DraweeHolder.create(hierarchy, getContext());
        draweeHolder.onAttach();
    }

    private final ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFailure(String id, Throwable throwable) {
            // On failure the icon is left as it was, so the previous or default icon stays on the
            // marker.
            if (dataSource != null) {
                dataSource.close();
            }
            loading = false;
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            CloseableReference<CloseableImage> imageReference = null;
            try {
                // The bitmap is read from the separate direct fetch; if that fetch holds no result
                // yet, getResult gives null and the icon is left unchanged.
                imageReference = dataSource.getResult();
                if (imageReference != null) {
                    CloseableImage image = imageReference.get();
                    // Only static bitmaps are used; animated or other image types leave the icon
                    // unchanged.
                    if (image != null && image instanceof CloseableStaticBitmap) {
                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                        Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                        if (bitmap != null) {
                            // The copy gives the descriptor its own bitmap, because the pipeline's
                            // bitmap is released when imageReference is closed in the finally
                            // block.
                            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            try {
                                icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (GoogleMarker.this.marker != null) {
                                marker.setIcon(getIcon());
                            }
                        }
                    }
                }
            } finally {
                // The finally block releases both the fetch and the image reference on every path,
                // including when creating the descriptor throws.
                dataSource.close();
                if (imageReference != null) {
                    CloseableReference.closeSafely(imageReference);
                }
                loading = false;
            }
        }
    };

    public void setInfoWindowView(GoogleInfoWindow infoWindowView) {
        // Detaches the draw listener and any pending re-show from the previous view before
        // switching to the new one.
        if (this.infoWindowView != null) {
            this.infoWindowView.getViewTreeObserver().removeOnDrawListener(this);
            handler.removeCallbacks(showInfoWindowTask);
        }

        this.infoWindowView = infoWindowView;
        this.infoWindowView.getViewTreeObserver().addOnDrawListener(this);
    }

    public GoogleInfoWindow getInfoWindowView() {
        return infoWindowView;
    }

    @Override
    public void onDraw() {
        if (infoWindowView == null) {
            return;
        }
        // Each draw cancels and reposts the task, so it runs 300 ms after the last draw; with
        // draws at 0, 100 and 250 ms it runs once, at 550 ms. The map draws info windows as
        // snapshots, so showing the window again picks up the view's new content.
        handler.removeCallbacks(showInfoWindowTask);
        handler.postDelayed(showInfoWindowTask, 300);
    }
}
