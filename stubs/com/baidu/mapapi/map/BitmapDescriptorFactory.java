// Stand-in for the Baidu map SDK (not served; its renderer is native): overlays are kept in the
// BaiduMap they were added to, with the options given, and nothing is drawn.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return fromBitmap(BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resourceId));
    }

    public static BitmapDescriptor fromView(View view) {
        // an image the size of the view as laid out (React Native lays out the info window views);
        // nothing is drawn, as everywhere in this stand-in
        return new BitmapDescriptor(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
    }
}
