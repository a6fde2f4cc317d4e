/*
 * Does the same ScannedBarcode adaptation for zzu, but reads its public fields zzd, zza, zzb and
 * zze directly instead of calling methods. The zze field serves both the corner points and the
 * bounding box.
 */
package barcode;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzu;

import scanning.ScannedBarcode;

public final class BarcodeFieldAdapter implements ScannedBarcode {
  private final zzu barcode;

  public BarcodeFieldAdapter(zzu barcode) {
    this.barcode = barcode;
  }

  @Override
  public final int getValueType() {
    return this.barcode.zzd;
  }

  @Override
  public final int getFormat() {
    return this.barcode.zza;
  }

  @Nullable
  @Override
  public final String getRawValue() {
    return this.barcode.zzb;
  }

  @Nullable
  @Override
  public final Rect getBoundingBox() {
    // Null corners give a null box. Otherwise the box spans the extreme x and y values, so (0,5),
    // (8,2) and (3,9) give Rect(0,2,8,9), and an empty array gives an inverted box.
    if (this.barcode.zze == null) {
      return null;
    }
    int xMin = Integer.MAX_VALUE;
    int yMin = Integer.MAX_VALUE;
    int xMax = Integer.MIN_VALUE;
    int yMax = Integer.MIN_VALUE;
    for (int index = 0; index < this.barcode.zze.length; index++) {
      Point point = this.barcode.zze[index];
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
    return this.barcode.zze;
  }
}
