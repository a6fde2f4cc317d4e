/*
 * Tests DeviceListViewModel and the singletons it works with against the local CloudServer:
 * closing device channels on logout, an OTA upgrade plan, a room's device list with rename and
 * common-used, and quick-switch values taken from the data-point cache. Each cloud-backed test
 * signs up its own account with Screens.newUser and seeds devices with FamilyEndpoints.putDevice.
 * Because the server is started once and shared by the whole class, separate accounts keep each
 * test's devices apart. Asynchronous calls are followed by settle so their callbacks and LiveData
 * updates land before the asserts.
 */
package com.galrenex.business.device.list;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;

import android.os.Looper;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.iot.channel.kit.IotChannelManager;
import com.galrenex.sdk.ota.upgrade.model.OtaUpgradeModel;
import com.galrenex.sdk.ota.upgrade.v2.OtaStatus;
import com.galrenex.sdk.ota.upgrade.v2.QuecOtaManager;
import com.galrenex.sdk.ota.upgrade.v2.UpgradeStateDispatcher;
import com.galrenex.sdk.ota.upgrade.v2.UpgradeStateListener;
import com.galrenex.business.device.list.viewmodel.DeviceListViewModel;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import cloud.OtaEndpoints;
import device.DeviceStandIn;
import ota.QuecOTAStateModel;
import app.device.state.DeviceListEvent;
import app.devicelist.DataPointCache;
import devicelist.RefreshType;
import com.galrenex.basic.common.entity.QuickOperationSettingsBean;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import app.service.MainServiceManager;
import family.ApiService;

/** The device list's data: a room's devices, rename, common-used, as the list's view model gets them from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListViewModelTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * Reads the page currently held in familyDevicePage; its value is null until a list has loaded,
   * so call this only after a load has settled.
   */
  private static List<String> names(DeviceListViewModel vm) {
    List<String> names = new ArrayList<>();
    for (FamilyDeviceModel d : vm.familyDevicePage.getValue().getList()) names.add(d.getDeviceName());
    return names;
  }


  @Test
  public void loggingOutClosesTheDeviceChannels() throws Exception {
    Screens.newUser("devlist-logout@example.com");
    FamilyEndpoints.putDevice("devlist-logout@example.com", DeviceEndpoints.SWITCH_PK, "lo1", "Lamp", null, null);
    DeviceModel lamp = new DeviceModel();
    lamp.setProductKey(DeviceEndpoints.SWITCH_PK);
    lamp.setDeviceKey("lo1");
    lamp.setCapabilitiesBitmask(1); // cloud only
    DeviceListFacade.getInstance().setDeviceListener(RuntimeEnvironment.getApplication(), new DeviceListEvent(List.of(lamp)));
    // Channel names join product key and device key with an underscore, e.g. the switch product
    // key followed by "_lo1".
    String channel = DeviceEndpoints.SWITCH_PK + "_lo1";
    // Polls at most 400 rounds, each advancing the main looper by 50 ms and sleeping 20 ms of real
    // time, so at most 20 s of looper time or about 8 s of wall time; it stops as soon as the lamp
    // is subscribed.
    for (int i = 0; i < 400 && !IotChannelManager.getInstance().isWsSubscribed(lamp); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // the channel's delayed steps run
      Thread.sleep(20);
    }
    // If the loop ran out without a subscription, this assertion is where the test fails.
    assertTrue(IotChannelManager.getInstance().getChannelStatus(channel).isActive());

    MainServiceManager.getInstance().onLogout(RuntimeEnvironment.getApplication());
    settle();
    assertFalse(IotChannelManager.getInstance().getChannelStatus(channel).isActive());
  }

  @Test
  public void aDeviceWithAnUpgradePlanIsUpgradedWhenTheUserConfirms() throws Exception {
    Screens.newUser("devlist-ota@example.com");
    FamilyEndpoints.putDevice("devlist-ota@example.com", DeviceEndpoints.SWITCH_PK, "ota1", "Lamp", null, null);
    // Gives the device a cloud upgrade plan with id 77 and target version 2.0.0, which the check
    // below reads back.
    OtaEndpoints.setPlan(DeviceEndpoints.SWITCH_PK, "ota1", 77L, "2.0.0");
    QuecOtaManager.INSTANCE.checkDeviceUpgrade(DeviceEndpoints.SWITCH_PK, "ota1", true);
    settle();
    long planId = QuecOtaManager.INSTANCE.getPlan(DeviceEndpoints.SWITCH_PK, "ota1").getPlanId();
    assertEquals(77L, planId);

    DeviceListViewModel vm = new DeviceListViewModel();
    List<OtaStatus.OtaState> states = new ArrayList<>();
    // Collects states in the order they are reported, so index 0 below is the first state after
    // the upgrade starts.
    UpgradeStateListener listener = states::add;
    vm.setOtaUpgradeListener(listener);
    vm.startOtaUpgrade(List.of(new OtaUpgradeModel(DeviceEndpoints.SWITCH_PK, "ota1", planId, true, 1)));
    settle();
    // Removed before the success state is dispatched below, so that later state is not added to
    // the list.
    vm.removeOtaUpgradeListener(listener);
    assertEquals(OtaStatus.OtaState.OtaStateCode.QuecOTAUpgrading, states.get(0).getState());
    // Screens.await keeps checking until the device reports the plan's target version, 2.0.0.
    assertTrue(Screens.await(() -> "2.0.0".equals(DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "ota1").version())));
    // The list's panel check reads the device's state from QuecOtaManager, which follows each report.
    assertEquals(QuecOTAStateModel.OtaUpgradeState.QuecOTAUpgrading, QuecOtaManager.INSTANCE.getOtaState(DeviceEndpoints.SWITCH_PK, "ota1").getState());
    // A success state is dispatched directly, and QuecOtaManager's stored state is expected to
    // follow it once settled.
    new UpgradeStateDispatcher(true).onStateChanged(new OtaStatus.OtaState(DeviceEndpoints.SWITCH_PK, "ota1", OtaStatus.OtaState.OtaStateCode.QuecOTAUpgradeSuccess));
    settle();
    assertEquals(QuecOTAStateModel.OtaUpgradeState.QuecOTAUpgradeSuccess, QuecOtaManager.INSTANCE.getOtaState(DeviceEndpoints.SWITCH_PK, "ota1").getState());
  }

  @Test
  public void aRoomListsItsDevicesWhichAreRenamedAndMarkedCommonUsed() throws Exception {
    String email = "devlist@example.com";
    Screens.newUser(email);
    // A one-element holder per value lets the callbacks write results: index 0 gets the family id
    // and index 1 the room id.
    String[] ids = new String[2];
    ApiService.INSTANCE.getCurrentFamily(null, null, r -> ids[0] = r.getData().getFid());
    settle();
    ApiService.INSTANCE.addFamilyRoom(ids[0], "Kitchen", r -> { });
    settle();
    // Takes the first room on page 1 of size 10 as the Kitchen room added just above.
    ApiService.INSTANCE.getFamilyRoomList(ids[0], 1, 10, r -> ids[1] = r.getData().getList().get(0).getFrid());
    settle();
    // Lamp is placed in the family and the Kitchen room, Fan in the family with no room, so a
    // Kitchen query should list only Lamp.
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "dl1", "Lamp", ids[0], ids[1]);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "dl2", "Fan", ids[0], null);
    FamilyModel family = new FamilyModel();
    family.setFid(ids[0]);
    RoomModel kitchen = new RoomModel();
    kitchen.setFrid(ids[1]);

    DeviceListViewModel vm = new DeviceListViewModel();
    // Loads page 1 with size 10 for the family and the Kitchen room.
    vm.getFamilyDeviceList(ids[0], false, null, false, null, family, kitchen, 1, 10, 0);
    settle();
    assertEquals(List.of("Lamp"), names(vm));

    FamilyDeviceModel lamp = vm.familyDevicePage.getValue().getList().get(0);
    vm.renameDevice("Desk lamp", 0, lamp);
    settle();
    // renameResult is a pair whose first value holds the new name.
    assertEquals("Desk lamp", vm.renameResult.getValue().first);
    // Reloads from the cloud, so the new name shown comes from the server and not only from the
    // local model.
    vm.getFamilyDeviceList(ids[0], false, null, false, null, family, kitchen, 1, 10, 0);
    settle();
    assertEquals(List.of("Desk lamp"), names(vm));

    // No room: the family's common-used devices.
    vm.addCommonUsed(family, List.of(lamp));
    settle();
    // With a null room the list is the family's common-used devices; only the lamp was marked, so
    // Fan must not appear.
    vm.getFamilyDeviceList(ids[0], false, null, false, null, family, null, 1, 10, 0);
    settle();
    assertEquals(List.of("Desk lamp"), names(vm));
  }

  @Test
  public void aNetworkRefreshShowsTheQuickSwitchValueCachedForAWifiDevice() {
    DeviceModel lamp = new DeviceModel();
    lamp.setProductKey(DeviceEndpoints.SWITCH_PK);
    lamp.setDeviceKey("qs1");
    // A different capability value from the cloud-only 1 used in the logout test.
    lamp.setCapabilitiesBitmask(2);
    QuickOperationSettingsBean.QuickSwitchBean quickSwitch = new QuickOperationSettingsBean.QuickSwitchBean();
    // Id 1 matches the cached data point's id below; the quick switch takes its value from the
    // data point with the same id.
    quickSwitch.setId(1);
    QuickOperationSettingsBean settings = new QuickOperationSettingsBean();
    settings.setQuickSwitch(new ArrayList<>(List.of(quickSwitch)));
    lamp.setQuickOperationSettings(settings);
    QuecIotDataPointsModel.DataModel on = new QuecIotDataPointsModel.DataModel();
    on.setId(1);
    on.setValue(true);
    // The cache key uses the same product-key, underscore, device-key form as the channel names.
    DataPointCache.getDataPoints().put(DeviceEndpoints.SWITCH_PK + "_qs1", new ArrayList<>(List.of(on)));

    // No settle follows, so the cached value must already be copied into the quick switch when
    // this call returns.
    new DeviceListViewModel().applyRefreshCache(List.of(lamp), RefreshType.refreshNetWorkType);
    assertEquals(Boolean.TRUE, quickSwitch.getValue());
  }
}
