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
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galrenex.app.device.bean.QuecDeviceListParamsModel;
import com.galrenex.app.device.deviceservice.QuecDeviceService;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.device.share.bean.CreateShare;
import com.galrenex.business.smart.config.device.add.DeviceAddActivity;

import com.galrenex.business.scan.code.activity.QuecScanCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cloud.CloudServer;
import cloud.FamilyEndpoints;
import cloud.PairingEndpoints;
import razerdp.basepopup.BasePopupWindow;
import repository.ShareRepository;
import scancode.ScanCodeNavigator;
import testing.Screens;

/** The scanner: codes read from a picked picture are routed by what they are; the camera permission. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }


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
    // Decoding runs in the background: wait until the scanner routed the text (closed or showed its message).
    for (int i = 0; i < 15 && !scanner.isFinishing() && !shows(scanner, "scanErrorPopup"); i++) settle();
  }

  private static boolean shows(Activity a, String field) throws Exception {
    BasePopupWindow p = popup(a, field);
    return p != null && p.isShowing();
  }

  /** The scanner as the home tab opens it; the user picks a picture of the code. */
  private static QuecScanCodeActivity scan(String text) throws Exception {
    ScanCodeNavigator.getInstance().startScan(RuntimeEnvironment.getApplication(), null, null);
    Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(QuecScanCodeActivity.class.getName(), open.getComponent().getClassName());
    QuecScanCodeActivity scanner = Robolectric.buildActivity(QuecScanCodeActivity.class, open).setup().get();
    scanPicture(scanner, text);
    return scanner;
  }

  /** The scanner closed and opened the add-device page, which the user confirms. */
  private static DeviceAddActivity confirmAddPage(Activity scanner) throws Exception {
    assertTrue(scanner.isFinishing());
    Intent next = shadowOf(scanner).getNextStartedActivity();
    assertEquals(DeviceAddActivity.class.getName(), next.getComponent().getClassName());
    DeviceAddActivity add = Robolectric.buildActivity(DeviceAddActivity.class, next).setup().get();
    view(add, "btnConfirm").performClick();
    settle();
    return add;
  }

  private static List<String> deviceKeys() throws InterruptedException {
    List<String> dks = new ArrayList<>();
    QuecDeviceService.INSTANCE.queryDeviceList(new QuecDeviceListParamsModel(), r -> {
      for (QuecDeviceModel d : r.getData().getList()) dks.add(d.getDeviceKey());
    });
    settle();
    return dks;
  }

  @Test
  public void scannedTextsAreRouted() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    Screens.newUser("owner@scan.com");
    FamilyEndpoints.putDevice("owner@scan.com", "pkLamp", "dkScanLamp", "Hall lamp", null, null);
    String[] shareCode = new String[1];
    ShareRepository.getInstance().createShareCode(new CreateShare(0, "pkLamp", "dkScanLamp", 0, 0), r -> shareCode[0] = r.getData());
    settle();
    Screens.newUser("scan@code.com");

    // Any other text: the scanner stays and shows the code's own message.
    QuecScanCodeActivity other = scan("hello, not a device code");
    BasePopupWindow error = popup(other, "scanErrorPopup");
    assertTrue(error.isShowing());
    assertEquals("This code is not a device code",
        ((TextView) error.getContentView().findViewById(R$id.tv_title)).getText().toString());
    assertFalse(other.isFinishing());

    // A device code: the add-device page binds the device by its keys.
    PairingEndpoints.make("p11se1", "dkScan01", "SN-S01", "authS1");
    confirmAddPage(scan("pk=p11se1&dk=dkScan01&v=1"));
    assertTrue(deviceKeys().contains("dkScan01"));

    // A share code: the add-device page accepts the share and the shared device joins the list.
    DeviceAddActivity accept = confirmAddPage(scan(shareCode[0]));
    assertEquals(shareCode[0], ((TextView) view(accept, "tvDeviceCode")).getText().toString());
    assertTrue(accept.isFinishing());
    assertTrue(deviceKeys().contains("dkScanLamp"));
  }

  /** The user answers the system's camera request the permission helper made. */
  private static void answer(Activity a, int result) throws InterruptedException {
    ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
    assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
    a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
    settle();
  }

  @Test
  public void cameraPermissionDeniedThenGranted() throws Exception {
    ActivityController<QuecScanCodeActivity> c = Robolectric.buildActivity(QuecScanCodeActivity.class).setup();
    settle();
    BasePopupWindow ask = popup(c.get(), "permissionPopup");
    assertTrue(ask.isShowing());
    TextView tip = ask.getContentView().findViewById(R$id.tvTips);
    assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("The camera is needed to scan the device code."));

    // "Go to settings": the permission dialog tells why while the system asks; the user denies.
    ClickableSpan go = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0];
    go.onClick(tip);
    Dialog why = ShadowDialog.getLatestDialog();
    assertTrue(why.isShowing());
    assertEquals("Allow camera access to scan codes", ((TextView) view(why.getWindow().getDecorView(), "title")).getText().toString());
    answer(c.get(), PackageManager.PERMISSION_DENIED);
    assertFalse(why.isShowing());
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(c.get()).getNextStartedActivity().getAction());
    assertTrue(ask.isShowing());

    // Asked again, the user grants: the popup closes and the camera starts.
    go.onClick(tip);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    answer(c.get(), PackageManager.PERMISSION_GRANTED);
    assertFalse(ask.isShowing());
  }
}
