/*
 * Declares three page-launching operations, each taking an activity and a QuecSimpleCallBack;
 * SmartConfigRouter forwards its own calls of these to whatever implementation was passed to its
 * setNavigator.
 */
package smartconfig.route;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.business.device.list.api.model.DeviceModel;

import java.util.List;

public interface SmartConfigNavigator {

     void startDeviceSelection(FragmentActivity activity, List<DeviceModel> list, QuecSimpleCallBack callBack);

     void startPairingFlow(Activity activity, String ssid, String bssid, QuecSimpleCallBack callBack);

     void startCodeFlow(Activity activity, String ssid, String bssid, QuecSimpleCallBack callBack);

}
