/*
 * Adapts a wrapped zzyb object to ScannedBarcode. Value type, format and raw value come straight
 * from its zzb, zza and zzm methods, and both the corner points and the bounding box come from
 * zzo.
 */
package barcode;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzyb;

import scanning.ScannedBarcode;

public final class BarcodeAdapter implements ScannedBarcode {
  private final zzyb barcode;

  public BarcodeAdapter(zzyb barcode) {
    this.barcode = barcode;
  }

  @Override
  public final int getValueType() {
    return this.barcode.zzb();
  }

  @Override
  public final int getFormat() {
    return this.barcode.zza();
  }

  @Nullable
  @Override
  public final String getRawValue() {
    return this.barcode.zzm();
  }

  @Nullable
  @Override
  public final Rect getBoundingBox() {
    // The box spans the smallest and largest corner coordinates, so (10,20), (50,15), (55,60) and
    // (12,65) give Rect(10,15,55,65). An empty array skips the loop and returns Rect(MAX_VALUE,
    // MAX_VALUE, MIN_VALUE, MIN_VALUE).
    Point[] cornerPoints = this.barcode.zzo();
    if (cornerPoints == null) {
      return null;
    }
    int xMin = Integer.MAX_VALUE;
    int yMin = Integer.MAX_VALUE;
    int xMax = Integer.MIN_VALUE;
    int yMax = Integer.MIN_VALUE;
    for (int index = 0; index < cornerPoints.length; index++) {
      Point point = cornerPoints[index];
      xMin = Math.min(xMin, point.x);
      xMax = Math.max(xMax, point.x);
      yMin = Math.min(yMin, point.y);
      yMax = Math.max(yMax, point.y);
    }
    return new Rect(xMin, yMin, xMax, yMax);
  }

  @Nullable
  @Override
  public final Point[] getCornerPoints() {
    return this.barcode.zzo();
  }
}
