/*
 * Launches device-adding and device-search pages by packing a Bundle of extras and handing a route
 * name to ActivityRouter. Several add methods finish the calling Activity before opening the next
 * page. jumpToDeviceSearch first requests the manual pairing setting asynchronously, shows a
 * loading state meanwhile, and picks the manual or automatic search page from the reply. The three
 * interface methods forward to a navigator stored by setNavigator and do nothing until one is set.
 * One shared instance is created lazily by getInstance.
 */
package smartconfig.route;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.sdk.device.pairing.DevicePairService;
import com.galrenex.sdk.mvvm.activity.QuecBaseCommonActivity;

import java.util.List;

import session.AccountSession;
import callback.DeviceCallback;
import app.log.Logger;
import model.PairingSettingResult;
import router.ActivityRouter;

public class SmartConfigRouter implements SmartConfigNavigator {

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static SmartConfigRouter instance;
    /**
     * Target for the three forwarded interface methods; while null, those methods return without
     * doing anything.
     */
    private SmartConfigNavigator navigator;

    public static SmartConfigRouter getInstance() {
        if (instance == null) {
            instance = new SmartConfigRouter();
        }
        return instance;
    }

    /**
     * 跳转到添加设备页
     *
     * @param pk             产品key
     * @param dk             设备key
     * @param productSn      设备sn
     * @param wifiPassword   WIFI密码
     * @param activationCode 激活码
     * @param mac            MAC地址
     * @param addDeviceType  添加设备类型
     */
    public void startDeviceAdd(Context context, String pk, String dk, String productSn, String wifiPassword, String activationCode, String mac, int addDeviceType) {
        // Every key is written even when the caller passes an empty string, so the add page reads
        // "" rather than a missing extra for unused identifiers.
        Bundle bundle = new Bundle();
        bundle.putString("dk", dk);
        bundle.putString("pk", pk);
        bundle.putString("sn", productSn);
        bundle.putString("pwd", wifiPassword);
        bundle.putString("authCode", activationCode);
        bundle.putString("mac", mac);
        // The wrappers below choose this value: 5 with a device key, 1 with a product SN, 4 with a
        // serial; startCodeEdit and startShareCodeAdd put 6 and 3 themselves.
        bundle.putInt("add_device_type", addDeviceType);
        // The caller is finished before the new page opens, so it is not left beneath the add
        // page; a non-Activity context skips the finish and still navigates.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        ActivityRouter.getInstance().open(context, "quec_smart_configactivity_device_add", bundle);
    }

    /**
     * 跳转到添加设备页
     *
     * @param pk 产品key
     * @param dk 设备key
     */
    public void startDeviceAddByDeviceKey(Context context, String pk, String dk) {
        // Example: (ctx, pk, dk) reaches startDeviceAdd with sn, pwd, authCode and mac all empty
        // and type 5.
        startDeviceAdd(context, pk, dk, "", "", "", "", 5);
    }

    /**
     * 跳转到添加设备页
     *
     * @param pk        产品key
     * @param productSn 设备sn
     */
    public void startDeviceAddByProductSn(Context context, String pk, String productSn) {
        // Only pk and the SN, stored under "sn", carry values; dk is empty.
        startDeviceAdd(context, pk, "", productSn, "", "", "", 1);
    }

    /**
     * 跳转到添加设备页
     *
     * @param serial 生产序列号
     */
    public void startDeviceAddBySerial(Context context, String serial) {
        // The serial travels in the "sn" extra with pk empty, so type 4 is what separates it from
        // the SN path.
        startDeviceAdd(context, "", "", serial, "", "", "", 4);
    }

    /**
     * 跳转到选择产品页
     *
     * @param vin 车辆识别码VIN
     */
    public void startSelectProduct(Context context, String vin) {
        Bundle bundle = new Bundle();
        bundle.putString("vin", vin);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        ActivityRouter.getInstance().open(context, "quec_smart_configactivity_select_product", bundle);
    }

    /**
     * 跳转到编辑添加设备页
     *
     * @param pk  产品key
     * @param vin 车辆识别码VIN
     */
    public void startCodeEdit(Context context, String pk, String vin) {
        Bundle bundle = new Bundle();
        bundle.putString("pk", pk);
        bundle.putString("vin", vin);
        // No dk or sn is put here; the add page gets pk, vin, this flag and type 6.
        bundle.putBoolean("is_code_edit", true);
        bundle.putInt("add_device_type", 6);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        ActivityRouter.getInstance().open(context, "quec_smart_configactivity_device_add", bundle);
    }

    /**
     * MATTER标准设备添加
     */
    public void startMatterAdd(Context context, String matterCode) {
        // Unlike the add methods above, the calling activity is not finished here.
        Bundle bundle = new Bundle();
        bundle.putString("matter_code", matterCode);
        ActivityRouter.getInstance().open(context, "quec_smart_configactivity_matter_device_add", bundle);
    }

    /**
     * 通过分享码跳转到添加设备页
     *
     * @param shareCode 分享码
     */
    public void startShareCodeAdd(Context context, String shareCode) {
        // The caller stays open, and the share code is the only identifier supplied.
        Bundle bundle = new Bundle();
        bundle.putString("share_code", shareCode);
        bundle.putInt("add_device_type", 3);
        ActivityRouter.getInstance().open(context, "quec_smart_configactivity_device_add", bundle);
    }

    /**
     * 跳转到 “进入手动搜索配网流程” ，
     * 或 “进入自动搜索配网流程”
     *
     * @param context 上下文
     */
    public void jumpToDeviceSearch(Context context, int i) {
        long appId = QuecOemAppConfig.INSTANCE.getConfigId();
        String domain = AccountSession.getUserDomain();
        Logger.debug("SmartConfigServiceManager", "(跳转手动配网)jumpDeviceSearch,appId=" + appId + ",userDomain=" + domain);
        // The loading indicator exists only for a QuecBaseCommonActivity; any other context
        // navigates without one.
        QuecBaseCommonActivity pageActivity = context instanceof QuecBaseCommonActivity ? (QuecBaseCommonActivity) context : null;
        if (pageActivity != null) {
            pageActivity.setLoading(true);
        }
        // The reply arrives later through the callback, and both branches clear the loading state
        // before opening a page.
        DevicePairService.INSTANCE.getManualPairConfig(appId, domain, new DeviceCallback<PairingSettingResult>() {
            @Override
            public void onSuccess(@Nullable PairingSettingResult deviceStatus) {
                if (pageActivity != null) {
                    pageActivity.setLoading(false);
                }
                // Only status 1 selects the manual search page; a null result or any other status
                // falls back to the automatic page.
                if (deviceStatus != null && deviceStatus.getStatus() == 1) {
                    //跳转到手动配网页
                    ActivityRouter.getInstance().open(context, "quec_smart_configACTIVITY_SEARCH_HAND", new Bundle());
                } else {
                    ActivityRouter.getInstance().open(context, "quec_smart_configACTIVITY_SEARCH", new Bundle());
                }
            }

            @Override
            public void onError(int code, @Nullable String msg, @Nullable Exception e) {
                if (pageActivity != null) {
                    pageActivity.setLoading(false);
                }
                // A failed request also opens the automatic search page, so both callbacks end on
                // a search page.
                ActivityRouter.getInstance().open(context, "quec_smart_configACTIVITY_SEARCH", new Bundle());
            }
        });
    }

    /**
     * Replaces any earlier navigator; passing null makes the forwarded methods no-ops again.
     */
    public void setNavigator(SmartConfigNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void startDeviceSelection(FragmentActivity activity, List<DeviceModel> list, QuecSimpleCallBack callBack) {
        // Without a navigator the call is dropped and the callback is never invoked.
        if (navigator != null) {
            navigator.startDeviceSelection(activity, list, callBack);
        }
    }

    @Override
    public void startCodeFlow(Activity activity, String ssid, String bssid, QuecSimpleCallBack callBack) {
        // Same null check as above: no navigator means no page and no callback.
        if (navigator != null) {
            navigator.startCodeFlow(activity, ssid, bssid, callBack);
        }
    }

    @Override
    public void startPairingFlow(Activity activity, String ssid, String bssid, QuecSimpleCallBack callBack) {
        // Forwards the Wi-Fi ssid and bssid unchanged to the registered navigator.
        if (navigator != null) {
            navigator.startPairingFlow(activity, ssid, bssid, callBack);
        }
    }
}
