package com.galrenex.business.wifiSwitch.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.business.wifiSwitch.module.ui.activity.QuecDeviceWifiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import razerdp.basepopup.BasePopupWindow;

/** The device Wi-Fi switch screen: the device's current network, and switching needs a link to the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWifiSwitchTest {

  @Test
  public void switchingAsksToConnectToTheDeviceFirst() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuecDeviceWifiListActivity.class)
        .putExtra("productKey", "pkWifi").putExtra("deviceKey", "dkWifi")
        .putExtra("oldSsid", "Home").putExtra("signal_strength", "-50");
    QuecDeviceWifiListActivity a = Robolectric.buildActivity(QuecDeviceWifiListActivity.class, intent).setup().get();
    settle();
    assertEquals("Home", ((TextView) view(a, "currentSsidText")).getText().toString());
    // No Bluetooth or Wi-Fi link to the device: its list does not come, the screen stops loading.
    assertEquals(View.GONE, view(a, "loadingView").getVisibility());

    View root = a.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    RecyclerView list = (RecyclerView) view(a, "wifiRecycler");
    assertEquals("Other network", ((TextView) view(list.getChildAt(0), "tvSsid")).getText().toString());
    list.getChildAt(0).performClick();
    settle();

    Field f = QuecDeviceWifiListActivity.class.getDeclaredField("connectWifiBlePop");
    f.setAccessible(true);
    BasePopupWindow connect = (BasePopupWindow) f.get(a);
    assertTrue(connect.isShowing());
    assertEquals("Connect to the device first",
        ((TextView) connect.getContentView().findViewById(R.id.tvPopTitle)).getText().toString());
  }
}
