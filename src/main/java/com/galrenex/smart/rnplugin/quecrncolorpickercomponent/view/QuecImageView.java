/*
 * Shows an image scaled to a set width and height inside a margin of paintRadius on every side,
 * lets the user drag over it to pick a pixel's color, and marks the picked point with a round
 * indicator view. Props arrive through the setters, which convert dp to px. onMeasure reports the
 * padded size to the React Native UI manager, and once the view actually reaches that size,
 * onSizeChanged loads and scales the image on a background thread and adds the image and indicator
 * as children. Touches are tested against the picker shape and sent to JavaScript as "topChange"
 * events. An incoming color or position places the indicator, either directly or through handler
 * message 2, which searches the scaled bitmap for the color.
 */
package com.galrenex.smart.rnplugin.quecrncolorpickercomponent.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.galrenex.smart.rnplugin.quecrncolorpickercomponent.R;

import java.util.ArrayList;

/**
 * Coordinates kept in fields are pixels relative to the image's top-left corner, which sits
 * paintRadius inside the view on each side, so paintRadius is added whenever a child is laid out
 * in view space.
 */
public class QuecImageView extends ReactViewGroup {


    //宽，高
    private int width;
    private int height;

    //大圆外半径
    private int bigCircleRadius;
    //内圆半径
    private int smallCircleRadius;

    //中心点坐标
    private int centerX;
    /**
     * Derived in setWidth and setHeight as half the image size, so a 200 px wide image gives
     * centerX 100; circle tests compare image-relative points against this center.
     */
    private int centerY;

    //用于外部传入的颜色选择的位置
    private int firstX;
    /**
     * In pixels; (0, 0) means no position was given, which makes the code search by color instead,
     * and makes handler message 1 hide the indicator.
     */
    private int firstY;


    //图片四周的留白，也是拖动时指示点的半径
    private int paintRadius;
    //松手后指示点的半径
    private int innerRingRadius;

    /**
     * Last touched pixel, clamped into the bitmap. (0, 0) also means no active selection, so when
     * a touch leaves the valid area a nonzero selection yields one "finish" event and is then
     * reset.
     */
    private int selectedX;
    private int selectedY;
    // 1是大圆色环，2是环形色环，3是整个图片区域
    private int pickerType;

    private ReactContext reactContext;

    private String url;

    private float touchX;
    private float touchY;
    /**
     * Packed RGB with the alpha byte masked off, or 0 when all channels are 0; it is the color
     * handed to findColorPoint.
     */
    private int colorValue;//外部传入的颜色值

    private ImageView imageView;
    private View pointerView;
    /**
     * One drawable instance shared by every indicator state, so each setColor call recolors the
     * indicator in place. The cast requires the resource to inflate as a GradientDrawable, or the
     * constructor throws ClassCastException.
     */
    GradientDrawable circleDrawable;

    private boolean value;//为false时不响应按下和拖动
    private Bitmap sourceBitmap;//图片
    /**
     * Written on the loader thread and read on the UI thread; it is scaled to the width and height
     * fields, so touch coordinates map straight onto its pixels.
     */
    private Bitmap scaledBitmap;//缩放过的图片

    private ReadableMap rgbMap;
    private int red;//颜色值
    private int green;//颜色值
    private int blue;//颜色值
    private int[] firstPoint;
    ArrayList<Integer> colors = new ArrayList<>();

    public QuecImageView(ReactContext context) {
        super(context);
        reactContext = context;
        // ViewGroups skip their own drawing by default; this turns drawing back on.
        setWillNotDraw(false);
        imageView = new ImageView(context);
        pointerView = new View(context);
        circleDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.quec_background);
    }

    /**
     * Divides by display density and rounds half up, e.g. 300 px at density 3.0 gives (int)(100 +
     * 0.5) = 100; used to report coordinates to JavaScript in dp.
     */
    public static int pxToDp(ReactContext context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Accepts points up to one pixel past the right and bottom edges and the outer radius, and
     * hides the indicator for anything else. Type 3 accepts the whole rectangle, and an unknown
     * type returns without touching visibility.
     */
    private void updatePointer(int firstX, int firstY) {
        Log.e("getFirstPoint", "x==" + firstX + "/y==" + firstY + "/width==" + width + "/height==" + height);
        if (!(firstX <= width + 1 && firstY <= height + 1 && firstX >= 0 && firstY >= 0)) {
            pointerView.setVisibility(GONE);
            return;
        } else {
            if (pickerType == 1) {
                // Compares squared distances so no square root is needed: with center (100, 100)
                // and radius 100, point (180, 170) gives 6400 + 4900 = 11300 > 101² = 10201, so
                // the indicator is hidden.
                if ((firstX - centerX) * (firstX - centerX) + (firstY - centerY) * (firstY - centerY) > (bigCircleRadius + 1) * (bigCircleRadius + 1)) {
                    pointerView.setVisibility(GONE);
                    return;
                }
            } else if (pickerType == 2) {
                if ((firstX - centerX) * (firstX - centerX) + (firstY - centerY) * (firstY - centerY) > (bigCircleRadius + 1) * (bigCircleRadius + 1)) {
                    pointerView.setVisibility(GONE);
                    return;
                } else if ((firstX - centerX) * (firstX - centerX) + (firstY - centerY) * (firstY - centerY) < (smallCircleRadius) * (smallCircleRadius)) {
                    pointerView.setVisibility(GONE);
                    return;
                }
            } else if (pickerType != 3) {
                return;
            }
        }
        // Message 1 reads the fields firstX and firstY, not these parameters; every caller passes
        // those same fields.
        handler.sendEmptyMessage(1);
    }


    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that constructs the
     * view. Message 1 draws the indicator at firstX/firstY, and message 2 looks the stored color
     * up in the bitmap. Message 2 does nothing while scaledBitmap is null; loadImage sends it
     * again once the image is ready.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (pointerView != null) {
                    // (0, 0) is treated as no position rather than the image's corner pixel.
                    if (firstX == 0 && firstY == 0) {
                        pointerView.setVisibility(GONE);
                    } else {
                        pointerView.setVisibility(VISIBLE);
                        int color = 0;
                        if (scaledBitmap != null) {
                            try {
                                int x = firstX;
                                int y = firstY;
                                // Clamps an edge coordinate to the last pixel so getPixel stays in
                                // range. A getPixel failure is swallowed and leaves color at 0.
                                if (firstX >= width) {
                                    x = width - 1;
                                }
                                if (firstY >= height) {
                                    y = height - 1;
                                }
                                color = scaledBitmap.getPixel(x, y);
                                Log.e("color1=", "r==" + Color.red(color) + "g==" + Color.green(color) + "b==" + Color.blue(color));
                            } catch (Exception e) {
                            }
                            // If getPixel throws, color stays 0, a fully transparent fill.
                            circleDrawable.setColor(color);
                        } else {
                            Log.e("error", "no newBitmap");
                        }
                        pointerView.measure(MeasureSpec.makeMeasureSpec(
                                innerRingRadius * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                                innerRingRadius * 2, MeasureSpec.EXACTLY));
                        // Centers a 2 * innerRingRadius square on the point in view space, e.g.
                        // firstX 50, paintRadius 20, innerRingRadius 12 gives left 58 and right
                        // 82, centered on 70 = 50 + 20.
                        pointerView.layout(firstX + paintRadius - innerRingRadius, firstY + paintRadius - innerRingRadius,
                                firstX + paintRadius - innerRingRadius + innerRingRadius * 2, firstY + paintRadius - innerRingRadius + innerRingRadius * 2);
                        pointerView.setBackground(circleDrawable);
                        pointerView.setElevation(20);       //设置高程值形成阴影立体感
                        pointerView.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                outline.setOval(0, 0, view.getWidth(), view.getHeight());    //设置圆形轮廓
                            }
                        });
                        // The oval outline together with clipping makes the square view render as
                        // a circle.
                        pointerView.setClipToOutline(true);
                    }
                }
            } else if (msg.what == 2) {
                if (scaledBitmap != null) {
                    firstPoint = ColorPickerBitmapUtils.findColorPoint(scaledBitmap, colorValue);
                    // A null result or -1 in the first slot leaves firstX and firstY unchanged, so
                    // the indicator is not moved.
                    if (firstPoint != null && firstPoint[0] != -1) {
                        firstX = firstPoint[0];
                        firstY = firstPoint[1];
                        Log.e("getNetOrBitmap", "firstX==" + firstX + "/firstY==" + firstY);
                        updatePointer(firstX, firstY);
                    }
                }
            }
        }
    };

    public static int dpToPx(ReactContext context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by density and rounds half up, e.g. 50 dp at density 2.75 gives (int)(137.5 +
        // 0.5) = 138 px.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Runs on a new thread each call, and onSizeChanged calls it each time the target size is
     * reached. A null URL throws inside the try and is only printed. The width and height fields
     * are read when the thread runs.
     */
    private void loadImage(final String imageUrl) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // These scheme prefixes go to the URI loader; any other string is handed to
                    // the local loader with the application context.
                    if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://") || imageUrl.startsWith("file://") || imageUrl.startsWith("asset://")) {
                        sourceBitmap = ColorPickerBitmapUtils.loadBitmapFromUri(imageUrl);
                    } else {
                        sourceBitmap = ColorPickerBitmapUtils.loadLocalBitmap(reactContext.getApplicationContext(), imageUrl);
                    }
                    if (sourceBitmap != null) {
                        scaledBitmap = scaleBitmap(sourceBitmap, width, height);
                        if (scaledBitmap != null) {
                            // Setting the bitmap and placing the indicator must happen on the UI
                            // thread, not on this loader thread.
                            reactContext.runOnUiQueueThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(scaledBitmap);
                                    Log.e("getNetOrBitmap", "2222222222");
                                    if (firstX == 0 && firstY == 0) {       //没有外部传入的位置时按颜色值查找位置
                                        handler.sendEmptyMessage(2);
                                    } else {
                                        updatePointer(firstX, firstY);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept: a 400x300 source scaled to
     * 200x200 uses factors 0.5 and about 0.667. The final true asks for filtered, smoother
     * sampling.
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        float width = origin.getWidth();
        float height = origin.getHeight();
        Log.e("zoomImage", "height=" + height + "/width=" + width);
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);//长和宽放大缩小的比例
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
        Log.e("zoomImage", "height=" + newBM.getHeight() + "/width=" + newBM.getWidth());
        return newBM;
    }

    /**
     * Needs a loaded scaledBitmap and x, y inside it, or getPixel throws; the touch code clamps
     * the point before calling. The payload is {color: {r, g, b, a, x, y, status}}, with x and y
     * in dp relative to the image corner.
     */
    private void sendColorEvent(int x, int y, String status) {
        WritableMap colorMap = Arguments.createMap();
        WritableMap event = Arguments.createMap();
        int color = scaledBitmap.getPixel(x, y);
        colorMap.putInt("r", Color.red(color));
        colorMap.putInt("g", Color.green(color));
        colorMap.putInt("b", Color.blue(color));
        colorMap.putInt("a", Color.alpha(color));
        colorMap.putInt("x", pxToDp(reactContext, x));
        colorMap.putInt("y", pxToDp(reactContext, y));
        colorMap.putString("status", status);
        event.putMap("color", colorMap);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "topChange", event);
    }

    /**
     * Children are placed by explicit measure and layout calls elsewhere, so nothing is laid out
     * here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.e("onLayout", "getWidth =" + getWidth() + "/getHeight=" + getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Asks the UI manager on the native modules thread to size this node to the image plus the
        // margin on both sides, e.g. a 200x200 px image with paintRadius 20 becomes 240x240.
        reactContext.runOnNativeModulesQueueThread(
                new GuardedRunnable(reactContext) {
                    @Override
                    public void runGuarded() {
                        reactContext.getNativeModule(UIManagerModule.class).updateNodeSize(getId(), width + paintRadius * 2, height + paintRadius * 2);
                    }
                });
        Log.e("onMeasure", "getWidth =" + getWidth() + "/getHeight=" + getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Work starts only once the real size matches that padded size, so the size props and
        // paintRadius must be set before layout produces it.
        if (getWidth() == width + paintRadius * 2 && getHeight() == height + paintRadius * 2) {
            loadImage(url);
            imageView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            imageView.layout(paintRadius, paintRadius, width + paintRadius, height + paintRadius);
            // The check stops the children from being added twice when the size is reached again;
            // adding a child that already has a parent throws IllegalStateException.
            if (imageView.getParent() == null) {
                addView(imageView);
                addView(pointerView);
            }
            invalidate();
        }
        Log.e("onSizeChanged", "getWidth =" + getWidth() + "/getHeight=" + getHeight());
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shifts the touch into image coordinates by removing the margin.
        touchX = event.getX() - paintRadius;
        touchY = event.getY() - paintRadius;
        Log.e("onTouchEvent", "x1=" + touchX + "/ y1=" + touchY);
        // Keeps scrolling parents from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);//不让父布局拦截触摸事件

        // Outside the image rectangle, any active selection gets one "finish" event and the
        // indicator shrinks to its release size there. It returns true so the rest of the gesture
        // keeps arriving.
        if (touchX > width || touchY > height || touchX < 0 || touchY < 0) {
            if (selectedX != 0 || selectedY != 0) {
                sendColorEvent(selectedX, selectedY, "finish");
                pointerView.measure(MeasureSpec.makeMeasureSpec(
                        innerRingRadius * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                        innerRingRadius * 2, MeasureSpec.EXACTLY));
                pointerView.layout(selectedX + paintRadius - innerRingRadius, selectedY + paintRadius - innerRingRadius, selectedX + paintRadius + innerRingRadius, selectedY + paintRadius + innerRingRadius);
                selectedX = 0;
                selectedY = 0;
            }
            return true;
        }
        if (pickerType == 1) {
            // This disc test has no extra pixel of tolerance, unlike the one in updatePointer.
            if ((touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY) > bigCircleRadius * bigCircleRadius) {
                if (selectedX != 0 || selectedY != 0) {
                    sendColorEvent(selectedX, selectedY, "finish");
                    pointerView.measure(MeasureSpec.makeMeasureSpec(
                            innerRingRadius * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                            innerRingRadius * 2, MeasureSpec.EXACTLY));
                    pointerView.layout(selectedX + paintRadius - innerRingRadius, selectedY + paintRadius - innerRingRadius, selectedX + paintRadius + innerRingRadius, selectedY + paintRadius + innerRingRadius);
                    selectedX = 0;
                    selectedY = 0;
                }
                return true;
            }
        } else if (pickerType == 2) {
            if ((touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY) > bigCircleRadius * bigCircleRadius || (touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY) < (smallCircleRadius) * (smallCircleRadius)) {
                if (selectedX != 0 || selectedY != 0) {
                    sendColorEvent(selectedX, selectedY, "finish");
                    pointerView.measure(MeasureSpec.makeMeasureSpec(
                            innerRingRadius * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                            innerRingRadius * 2, MeasureSpec.EXACTLY));
                    pointerView.layout(selectedX + paintRadius - innerRingRadius, selectedY + paintRadius - innerRingRadius, selectedX + paintRadius + innerRingRadius, selectedY + paintRadius + innerRingRadius);
                    selectedX = 0;
                    selectedY = 0;
                }
                return true;
            }
        } else if (pickerType != 3) {
            return true;
        }
        // Touches before the image has loaded are consumed and ignored.
        if (scaledBitmap == null) {
            return true;
        }
        // Truncates, then clamps, because the bounds test lets a point equal to the width through:
        // touchX 200.0 with width 200 becomes 199.
        selectedX = (int) touchX;
        selectedY = (int) touchY;
        if (selectedY >= scaledBitmap.getHeight()) {
            selectedY = scaledBitmap.getHeight() - 1;
        }
        if (selectedX >= scaledBitmap.getWidth()) {
            selectedX = scaledBitmap.getWidth() - 1;
        }
        int pixel = scaledBitmap.getPixel(selectedX, selectedY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // When value is false, returning false on ACTION_DOWN means Android delivers no
                // further events of that gesture to this view. ACTION_UP is not gated by this
                // flag.
                if (!value) {
                    return false;
                }
                pointerView.setVisibility(VISIBLE);
                pointerView.measure(MeasureSpec.makeMeasureSpec(paintRadius * 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(paintRadius * 2, MeasureSpec.EXACTLY));
                // The drag indicator has diameter 2 * paintRadius and is laid out at the selection
                // in image coordinates, so its center falls on the finger: selectedX 50 with
                // paintRadius 20 spans 50 to 90, centered on 70, the touch in view space.
                pointerView.layout(selectedX, selectedY, selectedX + paintRadius * 2, selectedY + paintRadius * 2);
                circleDrawable.setColor(pixel);
                pointerView.setBackground(circleDrawable);
                pointerView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setOval(0, 0, view.getWidth(), view.getHeight());    //设置圆形轮廓
                    }
                });
                pointerView.setClipToOutline(true);
                sendColorEvent(selectedX, selectedY, "notFinished");
                break;
            case MotionEvent.ACTION_UP:
                // On release the indicator shrinks to 2 * innerRingRadius, centered on the same
                // point.
                pointerView.measure(MeasureSpec.makeMeasureSpec(
                        innerRingRadius * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                        innerRingRadius * 2, MeasureSpec.EXACTLY));
                pointerView.layout(selectedX + paintRadius - innerRingRadius, selectedY + paintRadius - innerRingRadius, selectedX + paintRadius + innerRingRadius, selectedY + paintRadius + innerRingRadius);
                circleDrawable.setColor(pixel);
                pointerView.setBackground(circleDrawable);
                pointerView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setOval(0, 0, view.getWidth(), view.getHeight());    //设置圆形轮廓
                    }
                });
                pointerView.setClipToOutline(true);
                sendColorEvent(selectedX, selectedY, "finish");
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel changes nothing, so the selection and the indicator stay as they were.
                break;
        }

        return true;
    }

    public void setBigCircleRadius(int bigCircleRadius) {
        // Stored in px; compared against squared distances from the image center.
        this.bigCircleRadius = dpToPx(reactContext, bigCircleRadius);
    }

    public void setHeight(int height) {
        this.height = dpToPx(reactContext, height);
        // centerY follows the new height so the circle tests stay centered.
        this.centerY = this.height / 2;
    }

    public void setInnerRingRadius(int innerRingRadius) {
        this.innerRingRadius = dpToPx(reactContext, innerRingRadius);
        Log.e("setInnerRingRadius", this.innerRingRadius + "");
    }

    public void setPaintRadius(int paintRadius) {
        this.paintRadius = dpToPx(reactContext, paintRadius);
    }

    /**
     * Channels missing from the map keep their previous values, while the position always resets
     * to (0, 0) first. For example r 255, g 128, b 0 gives Color.rgb = 0xFFFF8000, and masking
     * leaves 0xFF8000.
     */
    public void setRgbValue(ReadableMap rgbValue) {
        this.rgbMap = rgbValue;
        if (rgbValue == null) {
            return;
        }
        firstX = 0;
        firstY = 0;
        if (rgbValue.hasKey("r")) {
            this.red = rgbValue.getInt("r");
            Log.e("setRgbValue", "r==" + red);
        }
        if (rgbValue.hasKey("g")) {
            this.green = rgbValue.getInt("g");
            Log.e("setRgbValue", "g==" + green);
        }
        if (rgbValue.hasKey("b")) {
            this.blue = rgbValue.getInt("b");
            Log.e("setRgbValue", "b==" + blue);
        }
        if (rgbValue.hasKey("x")) {
            Log.e("setRgbValue", "x==" + rgbValue.getInt("x"));
            this.firstX = dpToPx(reactContext, rgbValue.getInt("x"));
        }
        if (rgbValue.hasKey("y")) {
            Log.e("setRgbValue", "y==" + rgbValue.getInt("y"));
            this.firstY = dpToPx(reactContext, rgbValue.getInt("y"));
        }
        if (red == 0 && green == 0 && blue == 0) {
            colorValue = 0;
        } else {
            colorValue = Color.rgb(red, green, blue) & 0xFFFFFF;
        }
        // A positive position places the indicator directly; otherwise message 2 searches the
        // bitmap for colorValue.
        if (firstX > 0 || firstY > 0) {
            updatePointer(firstX, firstY);
        } else {
            handler.sendEmptyMessage(2);
        }
        Log.e("setRgbValue", "colorValue=" + colorValue);
    }

    public void setSmallCircleRadius(int smallCircleRadius) {
        this.smallCircleRadius = dpToPx(reactContext, smallCircleRadius);
    }

    public void setType(int type) {
        // 1 selects on a disc, 2 on a ring between the two radii, and 3 on the whole image; any
        // other value disables selection.
        pickerType = type;
    }

    public void setUrl(String url) {
        // Only stored here; loading waits until onSizeChanged sees the target size.
        this.url = url;
        Log.e("url === ", url);
    }

    public void setValue(boolean value) {
        this.value = value;
        Log.e("setValue", this.value + "");
    }

    public void setWidth(int width) {
        // centerX follows the new width, just as centerY follows the height.
        this.width = dpToPx(reactContext, width);
        this.centerX = this.width / 2;
    }
}
