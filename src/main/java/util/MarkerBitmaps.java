package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** The bitmap of the map providers' position marker: a blue dot with a white ring. */
public class MarkerBitmaps {
    public static Bitmap createMarkerBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(24, 24, 22, paint);
        paint.setColor(Color.rgb(0x00, 0x91, 0xFF));
        canvas.drawCircle(24, 24, 16, paint);
        return bitmap;
    }
}
