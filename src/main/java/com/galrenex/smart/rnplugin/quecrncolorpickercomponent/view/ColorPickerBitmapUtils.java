package com.galrenex.smart.rnplugin.quecrncolorpickercomponent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap helpers of the colour picker: loading the picker image and finding a colour in it.
 */
public class ColorPickerBitmapUtils {

    /** The first pixel (scanning rows) whose RGB equals rgb, as {x, y}; {-1, -1} if none. */
    public static int[] findColorPoint(Bitmap bitmap, int rgb) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if ((bitmap.getPixel(x, y) & 0xFFFFFF) == rgb) {
                    return new int[]{x, y};
                }
            }
        }
        return new int[]{-1, -1};
    }

    /** An image from an http(s) or file URI. */
    public static Bitmap loadBitmapFromUri(String uri) throws Exception {
        if (uri.startsWith("file://")) {
            return BitmapFactory.decodeFile(Uri.parse(uri).getPath());
        }
        try (InputStream in = new URL(uri).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** An image from the app's drawables, by name. */
    public static Bitmap loadLocalBitmap(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }
}
