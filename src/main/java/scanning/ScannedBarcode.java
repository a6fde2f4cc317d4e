package scanning;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Nullable;

/** One decoded barcode as the scanner hands it out: its kind, format, text and where it lies. */
public interface ScannedBarcode {
    int getValueType();

    int getFormat();

    @Nullable
    String getRawValue();

    @Nullable
    Rect getBoundingBox();

    @Nullable
    Point[] getCornerPoints();
}
