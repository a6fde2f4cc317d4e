package com.galrenex.business.device.list;

import static org.junit.Assert.assertEquals;
import static testing.Screens.settle;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.business.device.list.viewmodel.DeviceListViewModel;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import family.ApiService;

/** The device list's data: a room's devices, rename, common-used, as the list's view model gets them from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListViewModelTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  private static List<String> names(DeviceListViewModel vm) {
    List<String> names = new ArrayList<>();
    for (FamilyDeviceModel d : vm.familyDevicePage.getValue().getList()) names.add(d.getDeviceName());
    return names;
  }

  @Test
  public void aRoomListsItsDevicesWhichAreRenamedAndMarkedCommonUsed() throws Exception {
    String email = "devlist@example.com";
    QuecUserService.INSTANCE.sendEmailCode(1, email, r -> { });
    settle();
    QuecUserService.INSTANCE.registerByEmail(email, "Pass1234", CloudServer.lastCode(email), r -> { });
    settle();
    QuecUserService.INSTANCE.loginByEmailPassword(email, "Pass1234", r -> { });
    settle();
    String[] ids = new String[2];
    ApiService.INSTANCE.getCurrentFamily(null, null, r -> ids[0] = r.getData().getFid());
    settle();
    ApiService.INSTANCE.addFamilyRoom(ids[0], "Kitchen", r -> { });
    settle();
    ApiService.INSTANCE.getFamilyRoomList(ids[0], 1, 10, r -> ids[1] = r.getData().getList().get(0).getFrid());
    settle();
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "dl1", "Lamp", ids[0], ids[1]);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "dl2", "Fan", ids[0], null);
    FamilyModel family = new FamilyModel();
    family.setFid(ids[0]);
    RoomModel kitchen = new RoomModel();
    kitchen.setFrid(ids[1]);

    DeviceListViewModel vm = new DeviceListViewModel();
    vm.getFamilyDeviceList(ids[0], false, null, false, null, family, kitchen, 1, 10, 0);
    settle();
    assertEquals(List.of("Lamp"), names(vm));

    FamilyDeviceModel lamp = vm.familyDevicePage.getValue().getList().get(0);
    vm.renameDevice("Desk lamp", 0, lamp);
    settle();
    assertEquals("Desk lamp", vm.renameResult.getValue().first);
    vm.getFamilyDeviceList(ids[0], false, null, false, null, family, kitchen, 1, 10, 0);
    settle();
    assertEquals(List.of("Desk lamp"), names(vm));

    // No room: the family's common-used devices.
    vm.addCommonUsed(family, List.of(lamp));
    settle();
    vm.getFamilyDeviceList(ids[0], false, null, false, null, family, null, 1, 10, 0);
    settle();
    assertEquals(List.of("Desk lamp"), names(vm));
  }
}
