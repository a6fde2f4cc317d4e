/*
 * Drives a device's panel through Robolectric, either from a device-list tap or as a group's tab,
 * and then inspects what the app prepared for React Native. The bundle path comes from the
 * fragment's view model, and the module name, props and packages come from its private root view.
 * openFromDeviceList captures the intent the facade starts and builds that activity from it.
 * loadUntilReactNative absorbs the LinkageError thrown at React Native's first native call, so the
 * fragment can be read after that stop. The After hook turns download failure off again because
 * two tests turn it on.
 */
package com.galrenex.business.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo;
import com.galrenex.business.panel.bean.QuecBundleInfo;
import com.galrenex.business.panel.ui.QuecRNActivity;
import com.galrenex.business.panel.ui.QuecRNFragment;
import com.galrenex.business.panel.viewmodel.RNFragmentViewModel;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.smart.rnplugin.quecrndevicemodule.QuecRNDeviceModulePackage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.PanelEndpoints;
import panel.PanelNavigator;
import testing.Screens;

/**
 * A device's React Native panel: its info from the cloud, the downloaded and unpacked bundle, and
 * what reaches React Native. React Native's native runtime does not load on the JVM, so each run
 * stops at React Native's own first native call; the tests then read what the app handed over.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePanelTest {

  @BeforeClass
  public static void cloud() {
    // Starting the cloud server once for the class gives the panel-info and bundle-download
    // requests somewhere to go.
    CloudServer.start();
  }

  @After
  public void storageBack() {
    // offlineThePanelOpensFromItsOfflineCopy and aFailedDownloadShowsThePanelError both turn
    // failing downloads on; a leftover true would break downloads in whichever test runs next.
    PanelEndpoints.failDownloads(false);
  }

  /** Lets the panel load until React Native's first native call stops the run. */
  private static void loadUntilReactNative() throws Exception {
    // Waits for at most four settle rounds. The first LinkageError ends the wait early, and if
    // none comes the method simply returns, so the assertions see whatever state loading reached.
    for (int i = 0; i < 4; i++) {
      try {
        settle();
      } catch (LinkageError reactNativeNativeCall) {
        return;
      }
    }
  }

  /** Opens the panel as a tap in the device list does and returns the panel fragment. */
  private static QuecRNFragment openFromDeviceList(DeviceModel device) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Clears queued starts so that the intent read below is the one this tap produced; the offline
    // test opens the same panel twice.
    shadowOf(app).clearNextStartedActivities();
    DeviceListFacade.getInstance().openDeviceDetail(app, device);
    Intent intent = shadowOf(app).getNextStartedActivity();
    org.robolectric.android.controller.ActivityController<QuecRNActivity> controller = Robolectric.buildActivity(QuecRNActivity.class, intent);
    // Takes the instance before setup so the screen is still in hand when setup itself throws.
    QuecRNActivity screen = controller.get();
    try {
      // When a bundle is already on disk, React Native can be reached inside setup, so setup sits
      // in the same catch as the wait.
      controller.setup();
      loadUntilReactNative();
    } catch (LinkageError reactNativeNativeCall) {
      // an offline copy reaches React Native while the screen starts
    }
    // The panel fragment is expected to be the activity's first fragment.
    return (QuecRNFragment) screen.getSupportFragmentManager().getFragments().get(0);
  }

  private static ReactRootView rootView(QuecRNFragment fragment) throws Exception {
    // reactRootView is private, so reflection reads the root view the fragment built before React
    // Native stopped the run.
    Field field = QuecRNFragment.class.getDeclaredField("reactRootView");
    field.setAccessible(true);
    return (ReactRootView) field.get(fragment);
  }

  private static QuecBundleInfo bundle(Fragment fragment) {
    // A provider scoped to the fragment returns the fragment's own view model; the value is null
    // when no bundle info was posted.
    return new ViewModelProvider(fragment).get(RNFragmentViewModel.class).getBundleInfoLiveData().getValue();
  }

  private static DeviceModel device(String dk, String gdid) {
    DeviceModel device = new DeviceModel();
    // Every test device uses the switch product key; only the group test passes a non-null gdid.
    device.setProductKey(DeviceEndpoints.SWITCH_PK);
    device.setDeviceKey(dk);
    device.setGdid(gdid);
    return device;
  }

  @Test
  public void aDevicesPanelHandsReactNativeTheDownloadedBundleAndTheDevice() throws Exception {
    Screens.newUser("panel@example.com");

    QuecRNFragment fragment = openFromDeviceList(device("panel-dk1", null));

    File bundleFile = new File(bundle(fragment).getPath());
    assertEquals("index.android.bundle", bundleFile.getName());
    // The bundle is unpacked to index.android.bundle, and its text names the product key, which
    // shows it came from this product's download.
    assertTrue(new String(Files.readAllBytes(bundleFile.toPath())).contains("panel product-" + DeviceEndpoints.SWITCH_PK));
    ReactRootView root = rootView(fragment);
    assertEquals("QuecRNAPP", root.getJSModuleName());
    Bundle props = root.getAppProperties();
    // The device reaches React Native as a JSON string under the device prop.
    assertEquals("panel-dk1", new JSONObject(props.getString("device")).getString("deviceKey"));
    boolean devicePackage = false;
    // The flag becomes true if any registered package is the device module package.
    for (ReactPackage p : root.getReactInstanceManager().getPackages()) {
      devicePackage |= p instanceof QuecRNDeviceModulePackage;
    }
    assertTrue(devicePackage);
  }

  @Test
  public void aGroupsPanelOpensInThePanelTab() throws Exception {
    Screens.newUser("group-panel@example.com");
    QuecDevicePanelInfo info = new QuecDevicePanelInfo();
    info.setDevice(GsonUtil.INSTANCE.toJson2(device("group-dk", "gd-1")));
    Bundle args = new Bundle();
    // Mode 2 plus the serialized info is the argument set this test gives the navigator; the
    // device travels inside the info as JSON text.
    args.putInt("device_panel_mode", 2);
    args.putSerializable("device_panel_info", info);
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Fragment tab = PanelNavigator.getInstance().getPanelFragment(host, args);
    // commitNow attaches the tab synchronously, so loading has begun before the wait.
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    loadUntilReactNative();

    // For a group, the bundle text names the gdid rather than the product key.
    assertTrue(new String(Files.readAllBytes(new File(bundle(tab).getPath()).toPath())).contains("panel group-gd-1"));
    ReactRootView root = rootView((QuecRNFragment) tab);
    assertEquals("gd-1", new JSONObject(root.getAppProperties().getString("device")).getString("gdid"));
  }

  @Test
  public void offlineThePanelOpensFromItsOfflineCopy() throws Exception {
    Screens.newUser("panel-offline@example.com");
    openFromDeviceList(device("panel-dk3", null));
    // The first open stored the bundle. With no network and failing downloads, the second open can
    // only succeed from that stored copy.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
    PanelEndpoints.failDownloads(true);

    QuecRNFragment fragment = openFromDeviceList(device("panel-dk3", null));

    assertTrue(new File(bundle(fragment).getPath()).exists());
    assertEquals("QuecRNAPP", rootView(fragment).getJSModuleName());
  }

  @Test
  public void aFailedDownloadShowsThePanelError() throws Exception {
    Screens.newUser("panel-fail@example.com");
    PanelEndpoints.failDownloads(true);

    QuecRNFragment fragment = openFromDeviceList(device("panel-dk2", null));

    // With downloads failing, no bundle info is posted. The error dialog's message view, found by
    // resource name, must begin with the load-error text.
    assertNull(bundle(fragment));
    Dialog dialog = ShadowDialog.getLatestDialog();
    String message = ((TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier("message", "id", dialog.getContext().getPackageName()))).getText().toString();
    assertTrue(message, message.startsWith("Panel bundle load error"));
  }
}
