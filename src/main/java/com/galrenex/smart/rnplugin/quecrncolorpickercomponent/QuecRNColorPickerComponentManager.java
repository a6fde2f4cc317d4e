/*
 * Bridges the colour picker view to React Native. React creates one QuecImageView per use and
 * passes each prop to the matching setter. The view's topChange events are received in JavaScript
 * as onChange. The manager holds no state, and each prop setter forwards its value unchanged.
 */
package com.galrenex.smart.rnplugin.quecrncolorpickercomponent;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.galrenex.smart.rnplugin.quecrncolorpickercomponent.view.QuecImageView;

import java.util.Map;

/**
 * The colour picker view (QuecImageView) for React Native: its props, and its topChange event as onChange.
 */
public class QuecRNColorPickerComponentManager extends SimpleViewManager<QuecImageView> {

    @Override
    public String getName() {
        // JavaScript refers to the native component by this name.
        return "QuecRNColorPickerComponent";
    }

    @Override
    protected QuecImageView createViewInstance(ThemedReactContext reactContext) {
        return new QuecImageView(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Registers topChange as a bubbling event whose bubbled handler prop is onChange, so a
        // topChange dispatched by the view reaches the JavaScript onChange prop.
        return MapBuilder.<String, Object>of("topChange", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange")));
    }

    @ReactProp(name = "url")
    public void setUrl(QuecImageView view, String url) {
        view.setUrl(url);
    }

    /**
     * React Native gives an int prop 0 when it is removed, so the view receives 0 rather than
     * keeping its old width.
     */
    @ReactProp(name = "width")
    public void setWidth(QuecImageView view, int width) {
        view.setWidth(width);
    }

    @ReactProp(name = "height")
    public void setHeight(QuecImageView view, int height) {
        view.setHeight(height);
    }

    @ReactProp(name = "bigCircleRadius")
    public void setBigCircleRadius(QuecImageView view, int radius) {
        view.setBigCircleRadius(radius);
    }

    @ReactProp(name = "smallCircleRadius")
    public void setSmallCircleRadius(QuecImageView view, int radius) {
        view.setSmallCircleRadius(radius);
    }

    @ReactProp(name = "innerRingRadius")
    public void setInnerRingRadius(QuecImageView view, int radius) {
        view.setInnerRingRadius(radius);
    }

    @ReactProp(name = "paintRadius")
    public void setPaintRadius(QuecImageView view, int radius) {
        view.setPaintRadius(radius);
    }

    /**
     * The map is handed over as is; the view reads its keys.
     */
    @ReactProp(name = "rgbValue")
    public void setRgbValue(QuecImageView view, ReadableMap rgbValue) {
        view.setRgbValue(rgbValue);
    }

    @ReactProp(name = "type")
    public void setType(QuecImageView view, int type) {
        view.setType(type);
    }

    /**
     * A removed boolean prop arrives as false.
     */
    @ReactProp(name = "value")
    public void setValue(QuecImageView view, boolean value) {
        view.setValue(value);
    }
}
