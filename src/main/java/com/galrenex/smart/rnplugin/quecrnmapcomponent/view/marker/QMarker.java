/*
 * Abstract base for map marker views; it declares the property setters that each map-specific
 * marker implements and stores two flags about hiding the info window on map or marker taps.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.marker;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

public abstract class QMarker extends ReactViewGroup {

    /**
     * Both flags default to false and are changed only through the setters below.
     */
    private boolean hideInfoWindowWhenTapOnMap = false;
    private boolean hideInfoWindowWhenTapOnMarker = false;

    public QMarker(Context context) {
        super(context);
    }


    public abstract void setPosition(double latitude, double longitude);


    public abstract void setTitle(String title);


    public abstract void setAnchor(float x, float y);

    public abstract void setInfoWindowYOffset(float offset);


    public abstract void setRotate(float rotation);


    /**
     * Redeclared as abstract so that each subclass applies alpha to its map marker instead of
     * inheriting the view's own fading.
     */
    @Override
    public abstract void setAlpha(float alpha);

    public abstract void setDraggable(boolean draggable);

    public abstract void setFlat(boolean flat);


    public abstract void setIcon(String icon);


    public abstract void setActive(boolean active);


    public abstract void setPropActive(boolean propActive);

    public abstract void setMarkerClickable(boolean isClickable);

    public abstract void setZIndex(int zIndex);

    public void setHideInfoWindowWhenTapOnMap(boolean hideInfoWindowWhenTapOnMap) {
        this.hideInfoWindowWhenTapOnMap = hideInfoWindowWhenTapOnMap;
    }

    public void setHideInfoWindowWhenTapOnMarker(boolean hideInfoWindowWhenTapOnMarker) {
        this.hideInfoWindowWhenTapOnMarker = hideInfoWindowWhenTapOnMarker;
    }

}
