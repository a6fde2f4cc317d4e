package com.galrenex.business.scan.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.galrenex.business.scan.code.activity.QuecScanCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import razerdp.basepopup.BasePopupWindow;
import scancode.ScanCodeNavigator;

/** The scanner: codes read from a picked picture are routed by what they are; the camera permission. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeTest {

  private static BasePopupWindow popup(Activity a, String field) throws Exception {
    Field f = a.getClass().getDeclaredField(field);
    f.setAccessible(true);
    return (BasePopupWindow) f.get(a);
  }

  /** The user picks a picture holding a QR code of the text; the scanner decodes it with ZXing. */
  private static void scanPicture(Activity scanner, String text) throws Exception {
    BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
    BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
    File png = File.createTempFile("code", ".png");
    ImageIO.write(image, "png", png);
    view(scanner, "img_album").performClick();
    Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
    shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    settle();
  }

  @Test
  public void scannedTextsAreRouted() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    final String[] seen = new String[1];
    ScanCodeNavigator.getInstance().startScan(RuntimeEnvironment.getApplication(), null, code -> {
      seen[0] = code;
      return true;
    });
    Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(QuecScanCodeActivity.class.getName(), open.getComponent().getClassName());

    // Any other text: the scanner stays and shows the code's own message.
    ActivityController<QuecScanCodeActivity> c = Robolectric.buildActivity(QuecScanCodeActivity.class, open).setup();
    scanPicture(c.get(), "hello, not a device code");
    assertEquals("hello, not a device code", seen[0]);
    BasePopupWindow error = popup(c.get(), "scanErrorPopup");
    assertTrue(error.isShowing());
    assertEquals("This code is not a device code",
        ((TextView) error.getContentView().findViewById(R$id.tv_title)).getText().toString());
    assertFalse(c.get().isFinishing());

    // A share code: the scanner hands it to the add-device page and closes.
    ActivityController<QuecScanCodeActivity> c2 = Robolectric.buildActivity(QuecScanCodeActivity.class, open).setup();
    scanPicture(c2.get(), "0123456789abcdef0123456789abcdef");
    assertEquals("0123456789abcdef0123456789abcdef", seen[0]);
    assertTrue(c2.get().isFinishing());
    assertTrue(popup(c2.get(), "scanErrorPopup") == null);
  }

  @Test
  public void cameraPermissionDeniedThenGranted() throws Exception {
    ActivityController<QuecScanCodeActivity> c = Robolectric.buildActivity(QuecScanCodeActivity.class).setup();
    settle();
    BasePopupWindow ask = popup(c.get(), "permissionPopup");
    assertTrue(ask.isShowing());
    String tip = ((TextView) ask.getContentView().findViewById(R$id.tvTips)).getText().toString();
    assertTrue(tip, tip.startsWith("The camera is needed to scan the device code."));

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    c.pause().resume();
    settle();
    assertFalse(ask.isShowing());
  }
}
