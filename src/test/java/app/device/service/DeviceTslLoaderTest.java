/*
 * Checks under Robolectric, against the CloudServer started once for the class, that
 * DeviceTslLoader returns a group's properties in order along with the group's current values. The
 * test creates a user and two devices of one product, groups them and changes one device's value.
 * It then starts the loader and waits with settle before asserting. Each cloud call answers
 * asynchronously, so every step that depends on an earlier one waits on settle first.
 */
package app.device.service;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static testing.Screens.settle;

import com.galrenex.app.device.bean.QuecProductTSLPropertyModel;
import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.sdk.group.bean.QuecGroupCreateBean;
import com.galrenex.sdk.group.bean.QuecGroupCreateDeviceBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import cloud.GroupEndpoints;
import device.DeviceStandIn;
import listener.ProductLoadListener;
import repository.DeviceGroupRepository;

/** DeviceTslLoader: a group's product TSL joined with the group's current values. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTslLoaderTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  private static QuecGroupCreateDeviceBean device(String dk) {
    QuecGroupCreateDeviceBean d = new QuecGroupCreateDeviceBean();
    d.setProductKey(DeviceEndpoints.SWITCH_PK);
    d.setDeviceKey(dk);
    return d;
  }

  @Test
  public void groupPropertiesWithValues() throws Exception {
    String email = "tslloader@example.com";
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "tsl1", "Lamp one", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "tsl2", "Lamp two", null, null);
    QuecGroupCreateBean create = new QuecGroupCreateBean();
    create.setDeviceList(Arrays.asList(device("tsl1"), device("tsl2")));
    DeviceGroupRepository.INSTANCE.createGroup(create, r -> { });
    // createGroup answers asynchronously, so settle waits for it before the groups are listed.
    settle();
    List<String> groups = GroupEndpoints.groups();
    // Takes the last group listed as the one just created.
    String gdid = groups.get(groups.size() - 1);
    // Sets tsl1's property with id 2 to 40, which the loader reports as level with value "40".
    DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "tsl1").change(2, 40L);

    List<QuecProductTSLPropertyModel> loaded = new ArrayList<>();
    // The code list is empty, and the assertions expect both switch and level back.
    new DeviceTslLoader.Builder().setProductKey(DeviceEndpoints.SWITCH_PK).setGdid(gdid).setCodeList("")
        .setCallback(new ProductLoadListener() {
          @Override
          public void onSuccess(List<QuecProductTSLPropertyModel> models) {
            loaded.addAll(models);
          }

          @Override
          public void onError(Throwable error) {
            // Any error fails the test from inside the callback.
            throw new AssertionError(error);
          }
        }).build().start();
    settle();

    assertEquals(2, loaded.size());
    assertEquals("switch", loaded.get(0).getCode());
    // switch was never changed, so the loader gives its value as "false".
    assertEquals("false", loaded.get(0).getAttributeValue());
    assertEquals("level", loaded.get(1).getCode());
    assertEquals("40", loaded.get(1).getAttributeValue());
  }
}
