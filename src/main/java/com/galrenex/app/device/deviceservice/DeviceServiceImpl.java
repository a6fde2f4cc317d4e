/*
 * Wraps the device cloud API as one method per endpoint: most methods put their arguments into a
 * string map, send it through the HttpService that HeaderManager creates, using a fixed
 * DeviceApiUrls address and HTTP verb, and hand the reply text to the caller's IHttpCallBack
 * unparsed. Structured payloads are serialized to JSON and travel under the single key json.
 * Offline support appears in a few places: the two nested callbacks store code-200 answers for TSL
 * and business attributes in DeviceServiceCache, and the cached query methods read them back when
 * a network check reports no connection. The gateway child list is cached separately in
 * PreferenceStore. getProductTSLWithCache and the deprecated TSL-value method call the IDevService
 * registered in ServiceManager, not this instance, and the latter merges a TSL fetch with a
 * business-attribute fetch into one typed JSON array.
 */
package com.galrenex.app.device.deviceservice;

import tsl.ProductLoadListener;

import app.http.HttpService;
import app.http.JsonCallback;
import network.HeaderManager;
import http.HttpMethod;
import api.DeviceApiUrls;
import preference.PreferenceStore;
import config.AppConfig;
import query.DeviceEventQuery;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrenex.app.device.bean.ArraySpecs;
import com.galrenex.app.device.bean.ArrayStructSpecs;
import com.galrenex.app.device.bean.BatchControlDevice;
import com.galrenex.app.device.bean.BatchDeleteCloudTiming;
import com.galrenex.app.device.bean.BatchParam;
import com.galrenex.app.device.bean.BindingPureBtDeviceParam;
import com.galrenex.app.device.bean.BooleanSpecs;
import com.galrenex.app.device.bean.BusinessValue;
import com.galrenex.app.device.bean.CloudTiming;
import com.galrenex.app.device.bean.CloudTimingList;
import com.galrenex.app.device.bean.DeviceAssociationBean;
import com.galrenex.app.device.bean.DeviceChartListBean;
import com.galrenex.app.device.bean.DeviceCodeList;
import com.galrenex.app.device.bean.DeviceCompareBean;
import com.galrenex.app.device.bean.DeviceDisassociationBean;
import com.galrenex.app.device.bean.DeviceUpgrade;
import com.galrenex.app.device.bean.FetchPlan;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.ModelBridgeBasic;
import com.galrenex.app.device.bean.NumSpecs;
import com.galrenex.app.device.bean.OfflineReminder;
import com.galrenex.app.device.bean.PlanUpdateStatus;
import com.galrenex.app.device.bean.PureBtDeviceBean;
import com.galrenex.app.device.bean.TSLEvent;
import com.galrenex.app.device.bean.TSLService;
import com.galrenex.app.device.bean.TextSpecs;
import com.galrenex.app.device.bean.TrackBean;
import com.galrenex.app.device.bean.UnbindingDeviceBean;
import com.galrenex.app.device.bean.UpdateGroup;
import com.galrenex.app.device.bean.UpgradeDeviceBean;
import com.galrenex.app.device.bean.UpgradePlan;
import com.galrenex.app.device.manager.ProductTslLoader;
import com.galrenex.app.device.param.AddDeviceParam;
import com.galrenex.app.device.utils.KeyAliasUtils;
import com.galrenex.app.device.utils.JsonUtils;
import com.galrenex.app.device.utils.ModelParser;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.device.utils.SignUtils;
import com.galrenex.app.device.utils.TslCacheUtils;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.quecnetwork.v2.NetworkClient;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.basic.common.utils.DeviceServiceCache;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.QuecNetworkUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;

/**
 * Holds no instance fields: every call builds a fresh parameter map, asks HeaderManager for an
 * HttpService for that one request and reports only through the callback it was given. The only
 * shared pieces are the static helpers and the two nested callback classes at the end, which write
 * to DeviceServiceCache.
 */
@Deprecated
public class DeviceServiceImpl implements IDevService {

    /**
     * Writes the message and then one debug line for each remaining frame of the current thread's
     * stack, in the style of a Java stack trace, so the log shows which code path reached a
     * request. The request does not depend on it; in this class batchUnbindingDevice is its only
     * caller.
     */
    public static void logTrace(String message) {
        Logger.debug("IDevServiceImpl", "Trace: " + message);
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            // The first four entries of the array are skipped so the printout starts near the
            // caller instead of at the frames for getStackTrace and this helper; which frame comes
            // first after that depends on how the runtime fills the array.
            if (i >= 4) {
                String className = stackTrace[i].getClassName();
                // The text after the last dot is used as a file name: com.galrenex.app.Foo gives
                // Foo, a name with no dot makes lastIndexOf return -1 so the substring starts at 0
                // and keeps the whole name, and a nested class a.B$C prints as B$C.java.
                String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
                // Each line reads like className:method(Simple.java:line), for example
                // com.x.Foo:bar(Foo.java:42); the line number is printed exactly as the frame
                // reports it, negative or not.
                Logger.debug("IDevServiceImpl", className + ":" +
                        stackTrace[i].getMethodName() + "(" + simpleClassName + ".java:" +
                        stackTrace[i].getLineNumber() + ")");
            }
        }
    }

    /**
     * Accepts a shared device group by POST with shareCode as its only field; there is no local
     * check, so whatever shareCode holds is put into the map as is.
     */
    @Override
    public void acceptDeviceGroupShare(String shareCode, final IHttpCallBack callBack) {
        Map params = new HashMap();
        params.put("shareCode", shareCode);
        // onText hands the raw text to onSuccess and onError passes the Throwable on, with no look
        // at the code field inside the text, so a reply that carries an error code still arrives
        // through onSuccess. Nearly every method below uses this same adapter.
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.acceptDeviceGroupShareUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Accepts a shared device by POST. shareCode is always sent; deviceName is added only when
     * TextUtils.isEmpty is false, so for arguments ("abc", "") the map holds only shareCode=abc.
     */
    @Override
    public void acceptShareDevice(String shareCode, String deviceName, final IHttpCallBack callBack) {
        Map params = new HashMap();
        if (!TextUtils.isEmpty(deviceName)) {
            params.put("deviceName", deviceName);
        }
        params.put("shareCode", shareCode);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.shareDeviceUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Creates a cloud timing rule by POST. The bean goes through JsonUtils.toJson first and
     * KeyAliasUtils.shortenKey then rewrites that JSON text, so aliasing sees the field names as
     * JsonUtils writes them; the result is the only entry, under json.
     */
    @Override
    public void addCornJob(CloudTiming cloudTimingBean, final IHttpCallBack callBack) {
        Map params = new HashMap();
        //json序列化缩短key
        params.put("json", KeyAliasUtils.shortenKey(JsonUtils.toJson(cloudTimingBean)));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.addCornJobUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Creates a device group by POST with name as its only field; no local state changes, so
     * anything shown as a group list must be refreshed from the reply or a new query.
     */
    @Override
    public void addDeviceGroup(String name, final IHttpCallBack callBack) {
        Map params = new HashMap();
        params.put("name", name);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.addDeviceGroupUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Adds devices to a group by POST: the device list travels as JSON in the json field, while
     * dgid goes into the URL query string rather than the map.
     */
    @Override
    public void addDeviceToGroup(String dgid, List<AddDeviceParam> list, final IHttpCallBack callBack) {
        // A new Gson with default settings serializes the list, so null fields of each
        // AddDeviceParam are left out of the JSON and an empty list becomes [].
        String jsonString = new Gson().toJson(list);
        Map params = new HashMap();
        params.put("json", jsonString);
        // dgid is joined to the URL by plain concatenation, so its text lands in the query as the
        // caller gave it; for dgid 12 the address ends in ?dgid=12.
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.addDeviceToGroupUrl() + "?dgid=" + dgid, HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Adds devices to an upgrade plan by POST. fid and the device list are wrapped in one
     * DeviceUpgrade bean and serialized by JsonUtils under json; deleteDeviceUpgrade builds the
     * same payload and differs only in URL and verb.
     */
    @Override
    public void addDeviceUpgrade(String fid, List<AddDeviceParam> deviceParams, final IHttpCallBack callBack) {
        DeviceUpgrade deviceUpgradeBean = new DeviceUpgrade();
        deviceUpgradeBean.setFid(fid);
        deviceUpgradeBean.setDeviceList(deviceParams);
        Map params = new HashMap();
        params.put("json", JsonUtils.toJson(deviceUpgradeBean));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.addDeviceUpgradeUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Sends one control payload to many devices by POST: the arguments are copied into a
     * BatchParam, serialized with a default Gson and sent under json, with data passed through
     * exactly as the caller formatted it.
     */
    @Override
    public void batchControlDevice(String data, List<BatchControlDevice> list, int cacheTime, int isCache, int isCover, int dataFormat, int type, final IHttpCallBack callBack) {
        BatchParam batchParam = new BatchParam();
        batchParam.setData(data);
        batchParam.setDeviceList(list);
        // cacheTime, isCache, isCover and dataFormat are copied only when positive, so 0 or a
        // negative number leaves that BatchParam field untouched; with cacheTime 0 and isCache 1,
        // only isCache is set.
        if (cacheTime > 0) {
            batchParam.setCacheTime(cacheTime);
        }
        if (isCache > 0) {
            batchParam.setIsCache(isCache);
        }
        if (isCover > 0) {
            batchParam.setIsCover(isCover);
        }
        if (dataFormat > 0) {
            batchParam.setDataFormat(dataFormat);
        }
        // type has no positive-only guard and is always copied, 0 included.
        batchParam.setType(type);
        String jsonString = new Gson().toJson(batchParam);
        Map params = new HashMap();
        params.put("json", jsonString);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.batchControlDeviceUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Deletes several cloud timings in one DELETE call; the BatchDeleteCloudTiming bean is
     * serialized by JsonUtils into json without the key shortening that addCornJob and setCronJob
     * apply.
     */
    @Override
    public void batchDeleteCronJob(BatchDeleteCloudTiming list, final IHttpCallBack callBack) {
        Map params = new HashMap();
        params.put("json", JsonUtils.toJson(list));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.batchDeleteCronJobUrl(), HttpMethod.DELETE, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Unbinds several devices in one DELETE call: a plain map with an optional fid and the device
     * list under pkdkDtoList is serialized by GsonUtil.toJson2 and sent as the single json field.
     */
    @Override
    public void batchUnbindingDevice(String fid, List<UnbindingDeviceBean> list, final IHttpCallBack callBack) {
        Map map = new HashMap();
        // fid is left out when null or empty, in which case the JSON object holds only
        // pkdkDtoList.
        if (!TextUtils.isEmpty(fid)) {
            map.put("fid", fid);
        }
        map.put("pkdkDtoList", list);
        Map params = new HashMap();
        params.put("json", GsonUtil.INSTANCE.toJson2(map));
        // The call chain is logged before the request is built so the log shows which path asked
        // for the batch unbind; nothing after it reads its output.
        logTrace("batchUnbindingDevice2");
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.batchUnbindlingDeviceUrl(), HttpMethod.DELETE, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Binds a device found over Bluetooth by POST; authCode, pk, dk and pwd are all put into the
     * map without any emptiness check, so none of them is optional at this layer.
     */
    @Override
    public void bindDeviceByBlueTooth(String authCode, String pk, String dk, String pwd, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("authCode", authCode);
        map.put("pk", pk);
        map.put("dk", dk);
        map.put("pwd", pwd);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.bindDeviceBtUrl(), HttpMethod.POST, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Binds a pure-Bluetooth device through NetworkClient instead of HeaderManager, so the outcome
     * arrives as a QuecResult through QuecSimpleCallBack rather than as raw text through
     * IHttpCallBack.
     */
    @Override
    public void bindDeviceByPureBt(BindingPureBtDeviceParam params, final QuecSimpleCallBack back) {
        // The request bean is passed as is, with null as the fourth argument, and each result is
        // mapped into a new QuecResult carrying its success flag, 0 as the second value, and the
        // server's code and message.
        NetworkClient.INSTANCE.requestWithSimpleResult(DeviceApiUrls.deviceBindingByPureBtUrl(), HttpMethod.POST, params
                , null, result -> back.onResult(new QuecResult<>(result.isSuccess(), 0, result.getCode(), result.getMsg())));
    }

    /**
     * Binds a Wi-Fi device by POST with pk, dk and authCode always present and deviceName added
     * only when non-empty; the two capabilitiesBitmask variants send to the same URL with one more
     * field.
     */
    @Override
    public void bindDeviceByWifi(String deviceName, String pk, String dk, String authCode, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("dk", dk);
        map.put("authCode", authCode);
        if (!TextUtils.isEmpty(deviceName)) {
            map.put("deviceName", deviceName);
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.bindDeviceWifiUrl(), HttpMethod.POST, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Builds the bindDeviceByWifi map plus capabilitiesBitmask as decimal text; a bitmask of 5 is
     * sent as "5", and 0 is still sent as "0" because nothing filters it.
     */
    @Override
    public void bindDeviceByWifiWithCapabilitiesBitmask(String deviceName, String pk, String dk, String authCode, int capabilitiesBitmask, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("dk", dk);
        map.put("authCode", authCode);
        if (!TextUtils.isEmpty(deviceName)) {
            map.put("deviceName", deviceName);
        }
        map.put("capabilitiesBitmask", String.valueOf(capabilitiesBitmask));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.bindDeviceWifiUrl(), HttpMethod.POST, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Binds by serial number through POST; pk and sn are always sent and deviceName only when
     * non-empty.
     */
    @Override
    public void bindDeviceSn(String pk, String sn, String deviceName, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("sn", sn);
        if (!TextUtils.isEmpty(deviceName)) {
            map.put("deviceName", deviceName);
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.bindDeviceSnUrl(), HttpMethod.POST, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Lets the owner revoke a share by DELETE, identified only by shareCode; cancelShareByReceiver
     * sends the same single field to a different URL.
     */
    @Override
    public void cancelShareByOwner(String shareCode, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("shareCode", shareCode);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.ownerUserUnshareDeviceUrl(), HttpMethod.DELETE, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Lets the receiving user drop a share by DELETE; only the URL distinguishes it from
     * cancelShareByOwner.
     */
    @Override
    public void cancelShareByReceiver(String shareCode, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("shareCode", shareCode);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.shareUserUnshareDeviceUrl(), HttpMethod.DELETE, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Renames a device by PUT; deviceName, pk and dk are always sent, so a null or empty
     * deviceName is not filtered the way the bind methods filter it.
     */
    @Override
    public void changeDeviceInfo(String deviceName, String pk, String dk, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("deviceName", deviceName);
        map.put("pk", pk);
        map.put("dk", dk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.setDeviceInfoUrl(), HttpMethod.PUT, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Renames a shared device by PUT, identified by shareCode; deviceName is sent without any
     * emptiness check.
     */
    @Override
    public void changeShareDeviceName(String deviceName, String shareCode, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("deviceName", deviceName);
        map.put("shareCode", shareCode);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.changeShareDeviceNameUrl(), HttpMethod.PUT, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Sends pk and dk by POST to the close-finish-tips URL; the signature lists dk before pk, but
     * the map uses named keys, so the argument order matters only to callers.
     */
    @Override
    public void closeFinishTips(String dk, String pk, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("dk", dk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.closeFinishTipsUrl(), HttpMethod.POST, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Deletes a device group by DELETE with dgid as its only field; unlike deleteDeviceToGroup,
     * dgid goes into the map, not the URL.
     */
    @Override
    public void deleteDeviceGroup(String dgid, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("dgid", dgid);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.deleteDeviceGroupUrl(), HttpMethod.DELETE, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Removes devices from a group by DELETE; as in addDeviceToGroup, the list is default-Gson
     * JSON under json and dgid is appended to the URL query.
     */
    @Override
    public void deleteDeviceToGroup(String dgid, List<AddDeviceParam> list, final IHttpCallBack callBack) {
        String jsonString = new Gson().toJson(list);
        Map params = new HashMap();
        params.put("json", jsonString);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.deleteDeviceToGroupUrl() + "?dgid=" + dgid, HttpMethod.DELETE, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Removes devices from an upgrade plan by DELETE with the same DeviceUpgrade payload as
     * addDeviceUpgrade: fid plus device list, serialized by JsonUtils under json.
     */
    @Override
    public void deleteDeviceUpgrade(String fid, List<AddDeviceParam> deviceParams, final IHttpCallBack callBack) {
        DeviceUpgrade deviceUpgradeBean = new DeviceUpgrade();
        deviceUpgradeBean.setFid(fid);
        deviceUpgradeBean.setDeviceList(deviceParams);
        Map params = new HashMap();
        params.put("json", JsonUtils.toJson(deviceUpgradeBean));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.deleteDeviceUpgradeUrl(), HttpMethod.DELETE, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads association settings for a product by GET; the key here is productKey, not the short
     * pk that most other calls use.
     */
    @Override
    public void deviceAssociationConfig(String productKey, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("productKey", productKey);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.associationConfigsUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Creates device associations by POST; the whole DeviceAssociationBean is serialized by
     * GsonUtil.toJson2 and sent as the single json field.
     */
    @Override
    public void deviceAssociationWithList(DeviceAssociationBean bean, final IHttpCallBack callBack) {
        String jsonString = GsonUtil.INSTANCE.toJson2(bean);
        Map map = new HashMap();
        map.put("json", jsonString);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.associationUrl(), HttpMethod.POST, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Removes associations by DELETE, with the DeviceDisassociationBean serialized by
     * GsonUtil.toJson2 under json in the same way deviceAssociationWithList does.
     */
    @Override
    public void deviceDisassociation(DeviceDisassociationBean bean, final IHttpCallBack callBack) {
        String jsonString = GsonUtil.INSTANCE.toJson2(bean);
        Map map = new HashMap();
        map.put("json", jsonString);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.disassociationUrl(), HttpMethod.DELETE, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Lists the users a device group is shared with, by GET keyed on dgid.
     */
    @Override
    public void deviceGroupShareUserList(String dgid, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("dgid", dgid);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.deviceGroupShareUserListUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Fetches panel translations by GET; the id argument is sent under the key panelId.
     */
    @Override
    public void getAppPanelI18n(String id, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("panelId", id);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getAppPanelI18nUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads the automatic-upgrade switch of one device by GET; setAutoUpgradeSwitch writes it with
     * the same pk and dk keys plus autoUpgrade.
     */
    @Override
    public void getAutoUpgradeSwitch(String dk, String pk, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("dk", dk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getAutoUpgradeSwitchUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Queries upgrade details for many devices at once by POST, carrying the list as default-Gson
     * JSON under json instead of as query parameters.
     */
    @Override
    public void getBatchUpgradeDetailsWithList(List<UpgradeDeviceBean> list, final IHttpCallBack callBack) {
        String jsonString = new Gson().toJson(list);
        Map params = new HashMap();
        params.put("json", jsonString);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.v2BatchUpgradeDetailsUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Checks an app version by POST with appId, appType and appVersion all sent as given, without
     * emptiness checks.
     */
    @Override
    public void getCheckOemAppVersion(String appId, String appType, String appVersion, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("appId", appId);
        map.put("appType", appType);
        map.put("appVersion", appVersion);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.oemAppVersionCheckUrl(), HttpMethod.POST, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads one cloud timing by GET; the id argument is sent under the key ruleId.
     */
    @Override
    public void getCronJobInfo(String id, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("ruleId", id);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getCronJobInfoUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Lists cloud timings by GET, sending the bean's fields as request parameters rather than as a
     * json body.
     */
    @Override
    public void getCronJobList(CloudTimingList bean, final IHttpCallBack callBack) {
        // JsonUtils.toStringMap flattens the bean into string pairs and KeyAliasUtils.shortenKeys
        // renames those keys, the same aliasing step that addCornJob and setCronJob apply to their
        // JSON text.
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getCronJobListUrl(), HttpMethod.GET, KeyAliasUtils.shortenKeys(JsonUtils.toStringMap(bean)), new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads association info by GET using the long keys productKey and deviceKey; codeList and fid
     * are always put into the map, even when null or empty.
     */
    @Override
    public void getDeviceAssociationInfo(String codeList, String dk, String pk, String fid, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("productKey", pk);
        map.put("deviceKey", dk);
        map.put("codeList", codeList);
        map.put("fid", fid);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getDeviceAssociationInfoUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Delegates to the five-argument overload with null deviceKey and null checkExistInCloud, so
     * only pk and, when familyId is not null, fid are sent.
     */
    @Override
    public void getDeviceInfoByBinding(String productKey, String familyId, IHttpCallBack callBack) {
        getDeviceInfoByBinding(productKey, null, familyId, null, callBack);
    }

    /**
     * Pages through devices not yet in a group by GET; page and pageSize are always sent as
     * decimal text, 0 included.
     */
    @Override
    public void getDeviceListByNotInDeviceGroup(int page, int pageSize, String dgid, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("dgid", dgid);
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getDeviceListByNotInDeviceGroupUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Lists the users a device is shared with, by GET keyed on pk and dk.
     */
    @Override
    public void getDeviceShareUserList(String pk, String dk, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("dk", dk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.deviceShareUserListUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads a device's time zone by GET; setDeviceTimeZone writes it with the same pk and dk keys.
     */
    @Override
    public void getDeviceTimeZone(String pk, String dk, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("dk", dk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getDeviceTimeZoneUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads the upgrade plan of one device by GET, using the long keys deviceKey and productKey.
     */
    @Override
    public void getDeviceUpgradePlan(String deviceKey, String productKey, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("deviceKey", deviceKey);
        map.put("productKey", productKey);
        // upgradeFinishTips is fixed at "1" on every call; this method gives callers no way to
        // send another value.
        map.put("upgradeFinishTips", "1");
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getDeviceUpgradePlanUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Pages the child devices of a gateway by GET; pk and dk are always sent.
     */
    @Override
    public void getGatewayChildList(String pk, String dk, int page, int pageSize, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("dk", dk);
        // page and pageSize are sent only when positive, so 0 leaves them out; page 2 with
        // pageSize 0 sends only page=2.
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pageSize", String.valueOf(pageSize));
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getGatewayDeviceChildListUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Cached variant of getGatewayChildList: when the PreferenceStore flag isOnline reads false it
     * answers from the preference cache without any request, otherwise it requests as usual and
     * stores each reply text.
     */
    @Override
    public void getGatewayChildListWithCache(String pk, String dk, int page, int pageSize, final IHttpCallBack callBack) {
        // Boolean.FALSE is the default handed to the store; whenever false comes back, the method
        // never reaches the network.
        if (!PreferenceStore.getInstance().get("isOnline", Boolean.FALSE)) {
            // The key combines only pk and dk, for example device_gate_way_list_p1_d1 for pk p1
            // and dk d1; page and pageSize take no part in it.
            String cacheKey = "device_gate_way_list_" + pk + "_" + dk;
            String cachedList = PreferenceStore.getInstance().get(cacheKey, "");
            if (!TextUtils.isEmpty(cachedList)) {
                callBack.onSuccess(cachedList);
                return;
            } else {
                // An empty cache still reports success, with an empty string, so callers must read
                // "" as no data rather than wait for onError.
                callBack.onSuccess("");
                return;
            }
        }
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("dk", dk);
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pageSize", String.valueOf(pageSize));
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getGatewayDeviceChildListUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                // The reply is forwarded first and then stored whatever its code field says,
                // replacing any text already held under the same pk and dk key.
                callBack.onSuccess(response);
                String cacheKey = "device_gate_way_list_" + pk + "_" + dk;
                PreferenceStore.getInstance().putString(cacheKey, response);
            }
        });
    }

    /**
     * Pages the devices of one group by GET; pk narrows the list only when non-empty, while dgid,
     * page and pageSize are always sent.
     */
    @Override
    public void getGroupDeviceList(String groupId, String pk, int page, int pageSize, final IHttpCallBack callBack) {
        Map map = new HashMap();
        if (!TextUtils.isEmpty(pk)) {
            map.put("pk", pk);
        }
        map.put("dgid", groupId);
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getGroupDeviceListUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads the latest upgrade details of one device by GET with productKey and deviceKey;
     * getBatchUpgradeDetailsWithList covers many devices by POST instead.
     */
    @Override
    public void getLatestUpgradeDetails(String deviceKey, String productKey, final IHttpCallBack callBack) {
        Map params = new HashMap();
        params.put("productKey", productKey);
        params.put("deviceKey", deviceKey);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.batchUpgradeDetailsUrl(), HttpMethod.GET, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads a device's location track by GET; pk, dk and both timestamps are always taken from the
     * bean, and locateTypes, gatewayPk and gatewayDk are added only when non-empty.
     */
    @Override
    public void getLocationHistory(TrackBean bean, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", bean.getPk());
        map.put("dk", bean.getDk());
        if (!TextUtils.isEmpty(bean.getLocateTypes())) {
            map.put("locateTypes", bean.getLocateTypes());
        }
        map.put("startTimestamp", bean.getStartTimestamp());
        map.put("endTimestamp", bean.getEndTimestamp());
        if (!TextUtils.isEmpty(bean.getGatewayPk())) {
            map.put("gatewayPk", bean.getGatewayPk());
        }
        if (!TextUtils.isEmpty(bean.getGatewayDk())) {
            map.put("gatewayDk", bean.getGatewayDk());
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getLocationHistoryUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads a device's offline-reminder setting by GET with productKey and deviceKey;
     * setOfflineReminder writes it as a JSON body instead of plain fields.
     */
    @Override
    public void getOfflineReminderInfo(String productKey, String deviceKey, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("productKey", productKey);
        map.put("deviceKey", deviceKey);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getOfflineReminderInfoUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads a product's cloud-timing limit by GET keyed on pk.
     */
    @Override
    public void getProductCornJobLimit(String pk, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getProductCornJobLimitUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Fetches the product description by GET keyed on pk, from the product manual address.
     */
    @Override
    public void getProductDescription(String pk, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getProductManualUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads the TSL text that ProductTslCallback stored and turns it into property, event and
     * service lists without any network call. Any failure while parsing ends in the catch below,
     * which still calls the listener, with three empty lists.
     */
    @Override
    public void getProductTSLFromLocalCache(String productKey, ProductLoadListener callback) {
        String tslJson = DeviceServiceCache.loadTsl(productKey);
        try {
            JSONObject jsonObject = new JSONObject(tslJson);
            // getInt throws when code is absent or not numeric, which also leads to the catch;
            // only code 200 goes on, and any other code returns without calling the listener.
            int code = jsonObject.getInt("code");
            if (code == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray properties = data.optJSONArray("properties");
                JSONArray events = data.optJSONArray("events");
                JSONArray services = data.optJSONArray("services");

                List<ModelBasic> propertiesList = null;
                List<TSLEvent> eventsList = null;
                List<TSLService> servicesList = null;

                // Properties go through ModelParser.parseProperties with the JSONArray itself,
                // while events and services below are mapped by Gson into their bean lists; an
                // absent or empty array leaves its list null for now.
                if (properties != null && properties.length() > 0) {
                    propertiesList = ModelParser.parseProperties(properties);
                }

                if (events != null && events.length() > 0) {
                    Type eventType = new TypeToken<List<TSLEvent>>() {
                    }.getType();
                    Gson gson = new Gson();
                    eventsList = gson.fromJson(events.toString(), eventType);
                }

                if (services != null && services.length() > 0) {
                    Type serviceType = new TypeToken<List<TSLService>>() {
                    }.getType();
                    Gson gson = new Gson();
                    servicesList = gson.fromJson(services.toString(), serviceType);
                }

                // Null or empty lists are swapped for new empty ArrayLists so the listener always
                // gets three non-null lists; a TSL holding only properties yields (parsed
                // properties, [], []).
                if (eventsList == null || eventsList.size() == 0) {
                    eventsList = new ArrayList<>();
                }
                if (propertiesList == null || propertiesList.size() == 0) {
                    propertiesList = new ArrayList<>();
                }
                if (servicesList == null || servicesList.size() == 0) {
                    servicesList = new ArrayList<>();
                }
                callback.onLoaded(propertiesList, eventsList, servicesList);
            }
        } catch (Exception e) {
            // On any exception the listener still receives three empty lists before the error is
            // logged, so callers waiting on onLoaded are always answered on this path.
            callback.onLoaded(new ArrayList<ModelBasic>(), new ArrayList<TSLEvent>(), new ArrayList<TSLService>());
            Logger.error("IDevServiceImpl", e);
        }
    }

    /**
     * Builds a ProductTslLoader from the arguments and starts it at once; fetching and delivery to
     * tslCallback all happen inside the loader.
     */
    @Override
    public void getProductTSLValueWithProductKey(String productKey, String deviceKey, String deviceName , String moduleId, List<String> propertyCodeList, List<String> eventCodeList, listener.ProductLoadListener tslCallback) {
        new ProductTslLoader.Builder().setDeviceKey(deviceKey).setModuleId(moduleId).setProductKey(productKey)
                .setDeviceName(deviceName).setAttributeKeys(propertyCodeList).setAttributeValues(eventCodeList)
                .setCallback(tslCallback).build().start();
    }

    /**
     * Gets the TSL through queryProductTSLWithCache, so the cloud is used when online and
     * DeviceServiceCache when not, then splits the data object into the three lists for the
     * listener.
     */
    @Override
    public void getProductTSLWithCache(String productKey, final ProductLoadListener callback) {
        // The service is looked up in ServiceManager instead of using this, so whichever
        // IDevService is registered there answers, and the QuecBaseApp instance serves as context
        // because none is passed in.
        IDevService iDevService = ServiceManager.getInstance().get(IDevService.class);
        Context application = QuecBaseApp.getInstance();
        iDevService.queryProductTSLWithCache(application, productKey, new IHttpCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 for a missing code, so such a reply simply goes unanswered
                    // here, whereas getProductTSLFromLocalCache uses getInt and turns the same
                    // case into an exception.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Only code 200 with a non-empty data object marks the product as cached
                        // and reaches onLoaded; the empty string that the offline path returns
                        // makes the JSONObject constructor throw and takes the catch branch.
                        if (data != null && data.length() != 0) {
                            TslCacheUtils.markCached(productKey);
                            //设备属性列表
                            List<ModelBasic> propertiesList = ModelParser.parseProperties(data);
                            //设备事件列表
                            List<TSLEvent> eventsList = ModelParser.parseEvents(data);
                            //设备服务列表
                            List<TSLService> servicesList = ModelParser.parseServices(data);
                            callback.onLoaded(propertiesList, eventsList, servicesList);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure answers with three empty lists, as
                    // getProductTSLFromLocalCache does, and is then logged.
                    callback.onLoaded(new ArrayList<ModelBasic>(), new ArrayList<TSLEvent>(), new ArrayList<TSLService>());
                    Logger.error("IDevServiceImpl", e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures of the cached query print their trace and are then handed to
                // the listener's onError, the only path that calls it.
                e.printStackTrace();
                callback.onError(e);
            }
        });
    }

    /**
     * Reads chart data for one property by GET. countType and timeGranularity are numbers here,
     * sent only when positive and turned into text by + "", so countType 3 becomes "3"; the
     * gateway pair is added only when non-empty.
     */
    @Override
    public void getPropertyChartList(DeviceChartListBean bean, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", bean.getPk());
        map.put("dk", bean.getDk());
        map.put("attributeCode", bean.getAttributeCode());
        if (bean.getCountType() > 0) {
            map.put("countType", bean.getCountType() + "");
        }
        if (bean.getTimeGranularity() > 0) {
            map.put("timeGranularity", bean.getTimeGranularity() + "");
        }
        map.put("startTimestamp", bean.getStartTimestamp());
        map.put("endTimestamp", bean.getEndTimestamp());
        if (!TextUtils.isEmpty(bean.getGatewayPk())) {
            map.put("gatewayPk", bean.getGatewayPk());
        }
        if (!TextUtils.isEmpty(bean.getGatewayDk())) {
            map.put("gatewayDk", bean.getGatewayDk());
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getPropertyChartListUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads comparison statistics for one property by GET. timeGranularity is text here and goes
     * under the plural key timeGranularities when non-empty; countType is sent only when positive,
     * and the gateway pair only when non-empty.
     */
    @Override
    public void getPropertyCompare(DeviceCompareBean bean, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", bean.getPk());
        map.put("dk", bean.getDk());
        map.put("attributeCode", bean.getAttributeCode());
        map.put("currentTimestamp", bean.getCurrentTimestamp());
        if (bean.getCountType() > 0) {
            map.put("countType", bean.getCountType() + "");
        }
        if (!TextUtils.isEmpty(bean.getTimeGranularity())) {
            map.put("timeGranularities", bean.getTimeGranularity());
        }
        if (!TextUtils.isEmpty(bean.getGatewayPk())) {
            map.put("gatewayPk", bean.getGatewayPk());
        }
        if (!TextUtils.isEmpty(bean.getGatewayDk())) {
            map.put("gatewayDk", bean.getGatewayDk());
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getPropertyStatisticsUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Pages raw values of one property by GET; page and pageSize are always sent as decimal text,
     * and the gateway pair is added only when non-empty.
     */
    @Override
    public void getPropertyDataList(DeviceCodeList list, final IHttpCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("pk", list.getPk());
        map.put("dk", list.getDk());
        map.put("attributeCode", list.getAttributeCode());
        map.put("startTimestamp", list.getStartTimestamp());
        map.put("endTimestamp", list.getEndTimestamp());
        map.put("page", String.valueOf(list.getPage()));
        map.put("pageSize", String.valueOf(list.getPageSize()));
        if (!TextUtils.isEmpty(list.getGatewayPk())) {
            map.put("gatewayPk", list.getGatewayPk());
        }
        if (!TextUtils.isEmpty(list.getGatewayDk())) {
            map.put("gatewayDk", list.getGatewayDk());
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getPropertyDataListUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Requests reset credentials for several pure-Bluetooth devices by POST, with the list
     * serialized by GsonUtil.toJson2 under json.
     */
    @Override
    public void getPureBtResetCredentials(List<PureBtDeviceBean> params, final IHttpCallBack callBack) {
        String json = GsonUtil.INSTANCE.toJson2(params);
        Map<String, String> map = new HashMap<>();
        map.put("json", json);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.batchGetPureBtResetCredentialsUrl(), HttpMethod.POST, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Fetches panel translations for a product and language by GET; pk and language are always
     * sent.
     */
    @Override
    public void getQueryProductPanelLanguage(String pk, String language, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("language", language);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.productPanelI18nUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads the upgrade details of one device within one plan by GET, using productKey, deviceKey
     * and planId.
     */
    @Override
    public void getUpgradeDetailsByPlanId(String deviceKey, String productKey, String planId, final IHttpCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("productKey", productKey);
        map.put("deviceKey", deviceKey);
        map.put("planId", planId);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getUpgradeDetailsByPlanIdUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Pages the devices that have upgrades under a fid by GET; page and pageSize are always sent.
     */
    @Override
    public void getUpgradeDeviceList(String fid, int page, int pageSize, final IHttpCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("fid", fid);
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getUpgradeDeviceListUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Takes the same fid, page and pageSize as getUpgradeDeviceList but sends them to the address
     * for devices that have an upgrade plan.
     */
    @Override
    public void getUpgradePlanDeviceList(String fid, int page, int pageSize, final IHttpCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("fid", fid);
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.haveUpgradePlanDeviceListUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads the upgrade status of one device by GET keyed on dk and pk.
     */
    @Override
    public void getUpgradeStatus(String dk, String pk, final IHttpCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("dk", dk);
        map.put("pk", pk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getUpgradeStatusUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads the user-level upgrade switch by GET; the request carries an empty parameter map of
     * its own.
     */
    @Override
    public void getUserDeviceUpgradeSwitch(final IHttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getUserDeviceUpgradeSwitchUrl(), HttpMethod.GET, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Asks by GET about device upgrades under a fid; any count stays inside the reply text for the
     * caller to read.
     */
    @Override
    public void getUserIsHaveDeviceUpgrade(String fid, final IHttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("fid", fid);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getDeviceUpgradeNumberUrl(), HttpMethod.GET, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Lists device events by POST: a DeviceEventQuery holding codes, keys, paging and time range
     * is serialized by a default Gson under json.
     */
    @Override
    public void listDeviceEvent(List<String> codes, String pk, String dk, long startTimestamp, long endTimestamp, int start, int end, final IHttpCallBack callBack) {

        String url = DeviceApiUrls.deviceEventListUrl();
        DeviceEventQuery query = new DeviceEventQuery();
        query.setCodeList(codes);
        query.setProductKey(pk);
        query.setDeviceKey(dk);
        // start is stored as the page and end as the page size, so start 1 and end 20 ask for page
        // 1 with 20 entries; both timestamps pass through unchanged as longs.
        query.setPage(start);
        query.setPageSize(end);
        query.setStartTime(startTimestamp);
        query.setEndTime(endTimestamp);
        String json = new Gson().toJson(query);
        Map<String, String> params = new HashMap<>();
        params.put("json", json);
        HeaderManager.getInstance().create(HttpService.class).request(url, HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });

    }

    /**
     * Revokes a share from the owner's side by DELETE using shareCode, at a different address from
     * cancelShareByOwner while sending the same field.
     */
    @Override
    public void owerUserUnshare(String shareCode, final IHttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("shareCode", shareCode);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.owerUserUnshareUrl(), HttpMethod.DELETE, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads the details of a shared device group the user is accepting, by GET with shareCode.
     */
    @Override
    public void queryAcceptSharedDeviceGroup(String shareCode, final IHttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("shareCode", shareCode);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.shareUserGetAcceptingDeviceGroupInfoUrl(), HttpMethod.GET, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Builds the map for the map-based overload: usage and platform become decimal text, panelId
     * and appVersion are sent as given.
     */
    @Override
    public void queryAvailablePanelVersionById(String panelId, int usage, String page, String appVersion, int platform, final IHttpCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("panelId", panelId);
        map.put("usage", String.valueOf(usage));
        map.put("appVersion", appVersion);
        map.put("platform", String.valueOf(platform));
        queryAvailablePanelVersionById(map, callBack);
    }

    /**
     * Reads business attribute values of a device by GET; each list argument is joined into
     * comma-separated text, pk and dk are always sent, and every other key is added only when its
     * text is non-empty.
     */
    @Override
    public void queryBusinessAttributes(List<String> codes, String pk, String dk, List<String> gatewayPk, String gatewayDk, String name, final IHttpCallBack callBack) {

        Map<String, String> map = new HashMap<>();
        String codeStr = null;
        String typeStr = null;

        // Each entry is followed by a comma and the final character is cut off, so [a, b] becomes
        // a,b; an empty or null list leaves codeStr null and codeList is not sent.
        if (codes != null && codes.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String str : codes) {
                builder.append(str);
                builder.append(",");
            }
            String codeStr2 = builder.toString();
            //去除最后一个逗号
            codeStr = codeStr2.substring(0, codeStr2.length() - 1);
        }

        // The second list is joined the same way; a list holding one empty string leaves "" after
        // the cut and is then dropped by the isEmpty checks below.
        if (gatewayPk != null && gatewayPk.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String str : gatewayPk) {
                builder.append(str);
                builder.append(",");
            }
            String typeStr2 = builder.toString();
            //去除最后一个逗号
            typeStr = typeStr2.substring(0, typeStr2.length() - 1);
        }

        if (!TextUtils.isEmpty(gatewayDk)) {
            map.put("gatewayPk", gatewayDk);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("gatewayDk", name);
        }
        if (!TextUtils.isEmpty(codeStr)) {
            map.put("codeList", codeStr);
        }
        if (!TextUtils.isEmpty(typeStr)) {
            map.put("type", typeStr);
        }
        map.put("pk", pk);
        map.put("dk", dk);

        HeaderManager.getInstance().create(HttpService.class).request(
                DeviceApiUrls.getDeviceBusinessAttributesUrl(),
                HttpMethod.GET,
                map,
                new JsonCallback<String>() {
                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onText(String response) {
                        callBack.onSuccess(response);
                    }
                });
    }

    @Override
    public void queryBusinessAttributesWithCache(final Context context, final List<String> codes, final String pk, final String dk, List<String> gatewayPk, final String gatewayDk, String name, final IHttpCallBack callBack) {
        // The outer instance is captured because this inside the anonymous callback would mean the
        // callback object; it is handed to BusinessAttributesCallback.
        final DeviceServiceImpl this_ = this;
        // Cached variant of queryBusinessAttributes: an asynchronous network check decides between
        // the stored answer for the current uid and a fresh request whose code-200 reply
        // BusinessAttributesCallback stores before forwarding.
        QuecNetworkUtil.checkNetworkStatusAsync(new QuecNetworkUtil.NetworkStatusCallback() {

            @Override
            public void onResult(boolean isNetWorkActive) {
                // Everything below, the request included, runs when the asynchronous check reports
                // back, so this method returns before any answer exists.
                if (!isNetWorkActive) {
                    //离线状态
                    String xuid = PreferenceStore.getInstance().get("uid", "");
                    // Without a stored uid there is no cache key, so offline callers get ""; with
                    // one, the lookup uses uid, pk, dk, gatewayDk and name in the same order
                    // BusinessAttributesCallback saves them.
                    if (!TextUtils.isEmpty(xuid)) {
                        String json = DeviceServiceCache.loadBusinessAttributes(xuid, pk, dk, gatewayDk, name);
                        if (!TextUtils.isEmpty(json)) {
                            callBack.onSuccess(json);
                        } else {
                            callBack.onSuccess("");
                        }
                    } else {
                        callBack.onSuccess("");
                    }
                    // The offline branch always ends with onSuccess, never onError, so "" is how
                    // callers learn that nothing was cached.
                    return;
                }
                // The online branch rebuilds the same map as queryBusinessAttributes, so a change
                // to one should be made to both or cached and uncached calls will send different
                // keys.
                Map<String, String> map = new HashMap<>();
                String codeStr = null;
                String typeStr = null;

                if (codes != null && codes.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (String str : codes) {
                        builder.append(str);
                        builder.append(",");
                    }
                    String codeStr2 = builder.toString();
                    //去除最后一个逗号
                    codeStr = codeStr2.substring(0, codeStr2.length() - 1);
                }

                if (gatewayPk != null && gatewayPk.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (String str : gatewayPk) {
                        builder.append(str);
                        builder.append(",");
                    }
                    String typeStr2 = builder.toString();
                    //去除最后一个逗号
                    typeStr = typeStr2.substring(0, typeStr2.length() - 1);
                }

                if (!TextUtils.isEmpty(gatewayDk)) {
                    map.put("gatewayPk", gatewayDk);
                }
                if (!TextUtils.isEmpty(name)) {
                    map.put("gatewayDk", name);
                }
                if (!TextUtils.isEmpty(codeStr)) {
                    map.put("codeList", codeStr);
                }
                if (!TextUtils.isEmpty(typeStr)) {
                    map.put("type", typeStr);
                }
                map.put("pk", pk);
                map.put("dk", dk);

                // Only the callback differs from the uncached method; it keeps pk, dk, gatewayDk
                // and name so the saved entry matches the key the offline branch reads.
                HeaderManager.getInstance().create(HttpService.class).request(
                        DeviceApiUrls.getDeviceBusinessAttributesUrl(),
                        HttpMethod.GET,
                        map,
                        new BusinessAttributesCallback(this_, callBack, context, pk, dk, gatewayDk, name));
            }
        }, context);

    }

    /**
     * Reads one device group by GET keyed on dgid.
     */
    @Override
    public void queryDeviceGroup(String dgid, final IHttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("dgid", dgid);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.deviceGroupInfoUrl(), HttpMethod.GET, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Pages the user's device groups by GET; page and pageSize are always sent.
     */
    @Override
    public void queryDeviceGroupList(int page, int pageSize, final IHttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.deviceGroupListUrl(), HttpMethod.GET, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reads device details by GET; pk, dk and shareCode are each added only when non-empty, so any
     * combination of them, down to an empty map, can be sent.
     */
    @Override
    public void queryDeviceInfo(String pk, String dk, String shareCode, final IHttpCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(pk)) {
            map.put("pk", pk);
        }
        if (!TextUtils.isEmpty(dk)) {
            map.put("dk", dk);
        }
        if (!TextUtils.isEmpty(shareCode)) {
            map.put("shareCode", shareCode);
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.deviceInfoUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Asks for an upgrade plan by POST with a signed FetchPlan, serialized by a default Gson under
     * json and labelled with signType SHA256.
     */
    @Override
    public void queryFetchPlan(String productKey, String deviceKey, final IHttpCallBack callBack) {
        FetchPlan fetchPlan = new FetchPlan();
        fetchPlan.setSignType("SHA256");
        fetchPlan.setDeviceKey(deviceKey);
        fetchPlan.setProductKey(productKey);
        // The signed text is productKey, then deviceKey, then the secret from AppConfig, joined
        // with no separator; reportUpgradeStatus signs the same text, so reordering here changes
        // the signature.
        fetchPlan.setSignature(SignUtils.sign(productKey + deviceKey + AppConfig.getSecret()));
        String json = new Gson().toJson(fetchPlan);
        Map<String, String> params = new HashMap<>();
        params.put("json", json);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getFetchPlanUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Lists the groups that contain a device, by GET keyed on pk and dk.
     */
    @Override
    public void queryGroupListByDevice(String pk, String dk, final IHttpCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("pk", pk);
        map.put("dk", dk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getDeviceGroupListUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Packs the six panel-path arguments into a map, each sent as given, and delegates to the
     * map-based overload.
     */
    @Override
    public void queryProductPanelPath(String appId, String appVersion, String language, String pk, String platform, String whitelist, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("appId", appId);
        map.put("appVersion", appVersion);
        map.put("language", language);
        map.put("pk", pk);
        map.put("platform", platform);
        map.put("whitelist", whitelist);
        queryProductPanelPath(map, callBack);
    }

    /**
     * Fetches a product's TSL by GET with no caching; queryProductTSLWithCache is the variant that
     * stores and reuses answers.
     */
    @Override
    public void queryProductTSL(String pk, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.productTslUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Answers with TSL text: from DeviceServiceCache when the network check reports no connection,
     * otherwise from the cloud through ProductTslCallback, which stores code-200 replies for the
     * next offline call.
     */
    @Override
    public void queryProductTSLWithCache(final Context context, final String productKey, final IHttpCallBack callBack) {
        final DeviceServiceImpl this_ = this;
        //检测网络状态
        QuecNetworkUtil.checkCurrentNetworkStatus(new QuecNetworkUtil.NetworkStatusCallback() {
            @Override
            public void onResult(boolean isNetWorkActive) {
                // The result comes from QuecNetworkUtil.checkCurrentNetworkStatus, a different
                // check from the one queryBusinessAttributesWithCache uses, and the branch is
                // chosen inside its callback.
                if (!isNetWorkActive) {
                    //离线状态
                    String json = DeviceServiceCache.loadTsl(productKey);
                    // A missing cache entry becomes "", so the callback always sees a non-null
                    // string and an empty one means nothing was cached.
                    json = json == null ? "" : json;
                    callBack.onSuccess(json);
                    return;
                }
                Map map = new HashMap();
                map.put("pk", productKey);
                // The reply is not parsed here; ProductTslCallback decides whether to store it and
                // then forwards it unchanged.
                HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.productTslUrl(), HttpMethod.GET, map, new ProductTslCallback(this_, context, productKey, callBack));
            }
        });

    }

    /**
     * Delegates to queryUserDeviceListV2 with no model filter, isAssociation false and an empty
     * secondItemCode, so the request carries isAssociation=false and an empty secondItemCode while
     * pkList is left out.
     */
    @Override
    public void queryUserDeviceList(String deviceName, int page, int pageSize, final IHttpCallBack callBack) {
        queryUserDeviceListV2("",false,"",deviceName,page,pageSize,callBack);
    }


    /**
     * Pages the user's devices by GET; deviceName and pkList are filtered by isEmpty, while
     * isAssociation and secondItemCode are always put into the map, the latter even when null.
     */
    @Override
    public void queryUserDeviceListV2(String modelIds, boolean isAssociation, String secondItemCode, String deviceName, int page, int pageSize, final IHttpCallBack callBack) {
        Map map = new HashMap();
        if (!TextUtils.isEmpty(deviceName)) {
            map.put("deviceName", deviceName);
        }
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        // String.valueOf turns the boolean into "true" or "false".
        map.put("isAssociation", String.valueOf(isAssociation));
        map.put("secondItemCode", secondItemCode);
        if (!TextUtils.isEmpty(modelIds)) {
            map.put("pkList", modelIds);
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.userDeviceListUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Sends bindingCode, pk, pwd and random by GET to the random-data encryption address and
     * returns the server's answer as text; nothing here encrypts locally.
     */
    @Override
    public void randomDataEncryption(String bindingCode, String pk, String pwd, String random, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("bindingCode", bindingCode);
        map.put("pk", pk);
        map.put("pwd", pwd);
        map.put("random", random);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.randomDataEncryptionUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Reports an upgrade status by POST with a signed PlanUpdateStatus serialized by a default
     * Gson under json; status is copied without any range check.
     */
    @Override
    public void reportUpgradeStatus(String productKey, String deviceKey, String componentNo, int status, final IHttpCallBack callBack) {
        PlanUpdateStatus planUpdateStatus = new PlanUpdateStatus();
        planUpdateStatus.setReportStatus(status);
        planUpdateStatus.setDeviceKey(deviceKey);
        planUpdateStatus.setProductKey(productKey);
        planUpdateStatus.setComponentNo(componentNo);
        // Signs the same productKey + deviceKey + secret text as queryFetchPlan; no signType is
        // set on this bean.
        planUpdateStatus.setSignature(SignUtils.sign(productKey + deviceKey + AppConfig.getSecret()));
        String json = new Gson().toJson(planUpdateStatus);
        Map<String, String> params = new HashMap<>();
        params.put("json", json);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.reportUpgradeStatusUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Writes the automatic-upgrade switch by PUT; autoUpgrade is passed through as text, so its
     * format is up to the caller.
     */
    @Override
    public void setAutoUpgradeSwitch(String autoUpgrade, String dk, String pk, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("dk", dk);
        map.put("autoUpgrade", autoUpgrade);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.setAutoUpgradeSwitchUrl(), HttpMethod.PUT, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Updates a cloud timing by PUT with the same aliased JSON body that addCornJob posts, so both
     * calls send one key naming.
     */
    @Override
    public void setCronJob(CloudTiming cloudTimingBean, final IHttpCallBack callBack) {
        Map params = new HashMap();
        //json序列化缩短key
        params.put("json", KeyAliasUtils.shortenKey(JsonUtils.toJson(cloudTimingBean)));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.setCronJobUrl(), HttpMethod.PUT, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Writes a device's time zone by PUT; timeZone is always sent, timeZoneId only when non-empty.
     */
    @Override
    public void setDeviceTimeZone(String pk, String dk, String timeZone, String timeZoneId, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("dk", dk);
        map.put("timeZone", timeZone);
        if (!TextUtils.isEmpty(timeZoneId)) {
            map.put("timeZoneId", timeZoneId);
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.setDeviceTimeZoneUrl(), HttpMethod.PUT, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Builds an OfflineReminder bean from the arguments and posts it as default-Gson JSON under
     * json.
     */
    @Override
    public void setOfflineReminder(int onLineState, String productKey, String deviceKey, final IHttpCallBack callBack) {
        OfflineReminder offlineReminderBean = new OfflineReminder();
        // The int is stored as text through + "", so 1 becomes "1" and 0 becomes "0"; no range
        // check is made.
        offlineReminderBean.setEnableOfflineReminder(onLineState + "");
        offlineReminderBean.setDeviceKey(deviceKey);
        offlineReminderBean.setProductKey(productKey);
        Map map = new HashMap();
        map.put("json", new Gson().toJson(offlineReminderBean));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.setOfflineReminderUrl(), HttpMethod.POST, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Writes the user-level upgrade switch by PUT as "true" or "false".
     */
    @Override
    public void setUserDeviceUpgradeSwitch(boolean nextUpgrade, final IHttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("userUpgradeSwitch", String.valueOf(nextUpgrade));
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.setUserDeviceUpgradeSwitchUrl(), HttpMethod.PUT, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Creates a share for one device by POST; acceptingExpireAt is always sent, even when 0.
     */
    @Override
    public void shareDeviceInfo(long acceptingExpireAt, String pk, String dk, int coverMark, long sharingExpireAt, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("acceptingExpireAt", String.valueOf(acceptingExpireAt));
        map.put("pk", pk);
        map.put("dk", dk);
        // coverMark and sharingExpireAt are added only when positive, so coverMark 1 with
        // sharingExpireAt 0 adds only coverMark.
        if (coverMark > 0) {
            map.put("coverMark", String.valueOf(coverMark));
        }
        if (sharingExpireAt > 0) {
            map.put("sharingExpireAt", String.valueOf(sharingExpireAt));
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.deviceShareInfoUrl(), HttpMethod.POST, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Creates a share for a device group by POST with the same expiry and coverMark rules as
     * shareDeviceInfo, using dgid in place of pk and dk.
     */
    @Override
    public void shareGroupInfo(long acceptingExpireAt, String dgid, int coverMark, long sharingExpireAt, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("acceptingExpireAt", String.valueOf(acceptingExpireAt));
        map.put("dgid", dgid);
        if (coverMark > 0) {
            map.put("coverMark", String.valueOf(coverMark));
        }
        if (sharingExpireAt > 0) {
            map.put("sharingExpireAt", String.valueOf(sharingExpireAt));
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.groupShareInfoUrl(), HttpMethod.POST, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Lets the receiver rename a shared group by POST; both fields are sent as given.
     */
    @Override
    public void shareUserSetDeviceGroupName(String deviceGroupName, String shareCode, final IHttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceGroupName", deviceGroupName);
        params.put("shareCode", shareCode);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.shareUserSetDeviceGroupNameUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Lets the receiver rename a shared device by POST, with deviceName, shareCode, pk and dk all
     * sent.
     */
    @Override
    public void shareUserSetDeviceName(String deviceName, String pk, String dk, String shareCode, final IHttpCallBack callBack) {
        Map params = new HashMap();
        params.put("deviceName", deviceName);
        params.put("shareCode", shareCode);
        params.put("pk", pk);
        params.put("dk", dk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.shareUserSetDeviceNameUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Drops a received share by DELETE using shareCode alone.
     */
    @Override
    public void shareUserUnshare(String shareCode, final IHttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("shareCode", shareCode);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.shareUserUnshareUrl(), HttpMethod.DELETE, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Unbinds one device by DELETE with only pk and dk; the six-argument overload uses the same
     * address and adds isInit and optional reset fields.
     */
    @Override
    public void unBindDevice(String pk, String dk, final IHttpCallBack callBack) {
        Map params = new HashMap();
        params.put("pk", pk);
        params.put("dk", dk);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.unbundlingDeviceDkUrl(), HttpMethod.DELETE, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Updates a device group by PUT; name and dgid are always sent, and each other UpdateGroup
     * field is added only when non-empty.
     */
    @Override
    public void updateDeviceGroup(UpdateGroup bean, final IHttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("name", bean.getName());
        params.put("dgid", bean.getDgid());
        // Because empty fields are skipped, passing "" for an optional field leaves it out of the
        // request rather than sending an empty value.
        if (!TextUtils.isEmpty(bean.getAddress())) {
            params.put("address", bean.getAddress());
        }
        if (!TextUtils.isEmpty(bean.getContactPhoneList())) {
            params.put("contactPhoneList", bean.getContactPhoneList());
        }
        if (!TextUtils.isEmpty(bean.getCoordinate())) {
            params.put("coordinate", bean.getCoordinate());
        }
        if (!TextUtils.isEmpty(bean.getCoordinateSystem())) {
            params.put("coordinateSystem", bean.getCoordinateSystem());
        }
        if (!TextUtils.isEmpty(bean.getDescription())) {
            params.put("description", bean.getDescription());
        }
        if (!TextUtils.isEmpty(bean.getExtend())) {
            params.put("extend", bean.getExtend());
        }
        if (!TextUtils.isEmpty(bean.getManager())) {
            params.put("manager", bean.getManager());
        }
        if (!TextUtils.isEmpty(bean.getManagerType())) {
            params.put("managerType", bean.getManagerType());
        }
        if (!TextUtils.isEmpty(bean.getParentId())) {
            params.put("parentId", bean.getParentId());
        }

        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.setDeviceGroupUrl(), HttpMethod.PUT, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });

    }

    /**
     * Confirms upgrades for several plans by POST with the list as default-Gson JSON under json.
     */
    @Override
    public void userBatchConfirmUpgradeWithList(List<UpgradePlan> list, final IHttpCallBack callBack) {
        String jsonString = new Gson().toJson(list);
        Map<String, String> params = new HashMap<>();
        params.put("json", jsonString);
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.userBatchConfirmUpgradeUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Wraps the single plan in a one-element list and reuses the batch call, so the server always
     * receives an array.
     */
    @Override
    public void userConfirmUpgrade(UpgradePlan upgradePlan, IHttpCallBack back) {
        List<UpgradePlan> upgradePlans = new ArrayList<>();
        upgradePlans.add(upgradePlan);
        userBatchConfirmUpgradeWithList(upgradePlans, back);
    }

    /**
     * Gets device info by product key.
     *
     * @param productKey        product key
     * @param deviceKey         device key, sent only when not null
     * @param familyId          family id, sent only when not null
     * @param checkExistInCloud whether to check if the device exists in the cloud, sent only when not null
     * @param callBack          result callback
     */
    @Override
    public void getDeviceInfoByBinding(String productKey, String deviceKey, String familyId, Boolean checkExistInCloud, IHttpCallBack callBack) {
        // Only null is filtered here, not empty text, so an empty deviceKey or familyId is still
        // sent; Boolean.TRUE is sent as "true".
        Map<String, String> map = new HashMap<>();
        map.put("pk", productKey);
        if (deviceKey != null) {
            map.put("dk", deviceKey);
        }
        if (familyId != null) {
            map.put("fid", familyId);
        }
        if (checkExistInCloud != null) {
            map.put("checkExistInCloud", checkExistInCloud.toString());
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getDeviceInfoByBindingUrl(), HttpMethod.GET, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable t) {
                callBack.onError(t);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * 解绑设备
     */
    @Override
    public void unBindDevice(String pk, String dk, boolean unBind, String tslRandom, String secretRegMac, IHttpCallBack back) {
        // isInit is always sent, as "true" or "false" from the boolean; random and
        // pureBtResetCredentials are added only when non-empty, so with both empty the map is the
        // two-argument unBindDevice map plus isInit.
        Map<String, String> map = new HashMap<>();
        map.put("pk", pk);
        map.put("dk", dk);
        map.put("isInit", String.valueOf(unBind));
        if (!TextUtils.isEmpty(tslRandom))
            map.put("random", tslRandom);
        if (!TextUtils.isEmpty(secretRegMac))
            map.put("pureBtResetCredentials", secretRegMac);

        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.unbundlingDeviceDkUrl(), HttpMethod.DELETE, map, new JsonCallback<String>() {
            @Override
            public void onError(Throwable e) {
                back.onError(e);
            }

            @Override
            public void onText(String response) {
                back.onSuccess(response);
            }
        });
    }

    /**
     * Sends the prepared map by GET exactly as given; the six-argument overload is one way to
     * build it.
     */
    @Override
    public void queryAvailablePanelVersionById(Map<String, String> map, final IHttpCallBack callBack) {
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.getAvailablePanelVersionByIdUrl(),
                HttpMethod.GET, map, new JsonCallback<String>() {
                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onText(String response) {
                        callBack.onSuccess(response);
                    }
                });
    }

    /**
     * Sends the same fields as bindDeviceByWifiWithCapabilitiesBitmask; the bitmask becomes text
     * through + "" here and String.valueOf there, which give the same digits.
     */
    @Override
    public void bindDeviceByWifi(String deviceName, String pk, String dk, String authCode
            , int capabilitiesBitmask, final IHttpCallBack callBack) {
        Map map = new HashMap();
        map.put("pk", pk);
        map.put("dk", dk);
        map.put("authCode", authCode);
        map.put("capabilitiesBitmask", capabilitiesBitmask + "");
        if (!TextUtils.isEmpty(deviceName)) {
            map.put("deviceName", deviceName);
        }
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.bindDeviceWifiUrl(), HttpMethod.POST, map, new JsonCallback<String>() {

            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onText(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Sends the prepared map by GET to the product panel address; the six-argument overload builds
     * it from named arguments.
     */
    @Override
    public void queryProductPanelPath(Map<String, String> map, final IHttpCallBack callBack) {
        HeaderManager.getInstance().create(HttpService.class).request(DeviceApiUrls.appQueryProductPanelUrl(),
                HttpMethod.GET, map, new JsonCallback<String>() {
                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onText(String response) {
                        callBack.onSuccess(response);
                    }
                });
    }

    /**
     * Merges a device's TSL with its stored business attribute values into one JSON array of typed
     * property entries. It reads the TSL through queryProductTSLWithCache, then queries business
     * attributes, builds one bridge entry per property and serializes each with an attributeValue
     * converted by dataType. The array text reaches callBack.onSuccess; empty answers become ""
     * and failures become onError.
     */
    @Deprecated
    @Override
    public void getProductTSLValueWithProductKey(Context context, final String productKey, final String deviceKey, String gatewayPk, String gatewayDk, final IHttpCallBack callBack) {
        // The service comes from ServiceManager, so both nested queries run through the registered
        // IDevService and its offline caching.
        final IDevService service = ServiceManager.getInstance().get(IDevService.class);

        service.queryProductTSLWithCache(context,
                productKey,
                new IHttpCallBack() {
                    @Override
                    public void onSuccess(String resultTSL) {
                        Logger.debug("IDevServiceImpl", "queryProductTSLWithCache onSuccess");
                        try {
                            JSONObject jsonObject = new JSONObject(resultTSL);
                            int code = jsonObject.optInt("code");
                            // A TSL code other than 200 ends in onSuccess(""), while code 200 with
                            // an empty or absent data object returns without calling callBack.
                            if (code == 200) {
                                JSONObject tslData = jsonObject.optJSONObject("data");
                                if (tslData == null || tslData.length() == 0) {
                                    return;
                                }
                                //设置该产品已缓存过物模型
                                TslCacheUtils.markCached(productKey);
                                //设备属性列表
                                List<ModelBasic> propertiesList = ModelParser.parseProperties(tslData.getJSONArray("properties"));

                                // Empty lists make the business query send neither codeList nor
                                // type; gatewayPk and gatewayDk are passed through in the order
                                // the signature lists them.
                                List<String> codeList = new ArrayList<>();
                                List<String> gatewayPkList = new ArrayList<>();
                                //查询所有业务属性
                                service.queryBusinessAttributesWithCache(context, codeList, productKey, deviceKey, gatewayPkList, gatewayPk, gatewayDk, new IHttpCallBack() {
                                    @Override
                                    public void onSuccess(String response) {


                                        Logger.debug("IDevServiceImpl", "queryBusinessAttributesWithCache onSuccess");
                                        try {

                                            // An empty reply, which is how the offline path
                                            // reports nothing cached, becomes onSuccess("") before
                                            // any parsing.
                                            if (!TextUtils.isEmpty(response)) {
                                                JSONObject jsonObject2 = new JSONObject(response);
                                                if (tslData.length() != 0) {
                                                    int code = jsonObject2.optInt("code");
                                                    if (code == 200) {

                                                        JSONObject attributesData = jsonObject2.optJSONObject("data");
                                                        // A 200 answer with no data also resolves with ""; a
                                                        // non-200 answer is turned into onError with the
                                                        // server's msg further down.
                                                        if (attributesData == null || attributesData.length() == 0) {
                                                            callBack.onSuccess("");
                                                            return;
                                                        }
                                                        // Each BusinessValue in customizeTslInfo carries a
                                                        // resourceCode matching a property code, the value
                                                        // as text and its dataType; an absent or empty array
                                                        // leaves valueList empty, so every property goes
                                                        // through the no-value pass.
                                                        JSONArray array = attributesData.optJSONArray("customizeTslInfo");
                                                        Type type = new TypeToken<List<BusinessValue>>() {
                                                        }.getType();
                                                        List<BusinessValue> valueList = new ArrayList<>();
                                                        Gson gson = new Gson();
                                                        if (array != null && array.length() > 0) {
                                                            valueList = gson.fromJson(array.toString(), type);
                                                        }
                                                        // newCopyList starts as a shallow copy of the
                                                        // properties and loses each one that has a value;
                                                        // properties a, b, c with a value only for b leave
                                                        // [a, c].
                                                        List<ModelBasic> newCopyList = new ArrayList<>();
                                                        newCopyList.addAll(propertiesList);
                                                        Log.d("IDevServiceImpl", "newCopyList s1--:" + newCopyList.size());
                                                        // Every property whose code equals the value's
                                                        // resourceCode is removed, so duplicate codes in the
                                                        // TSL all count as having a value; the work grows
                                                        // with values times properties.
                                                        for (BusinessValue businessValue : valueList) {
                                                            String resourceCode = businessValue.getResourceCode();
                                                            Iterator<ModelBasic> modelBasicIterator = newCopyList.iterator();
                                                            while (modelBasicIterator.hasNext()) {
                                                                ModelBasic modelBasic = modelBasicIterator.next(); // 获取当前元素
                                                                if (modelBasic.getCode().equals(resourceCode)) {
                                                                    // 满足条件的元素删除  
                                                                    modelBasicIterator.remove();
                                                                    // 使用迭代器的remove()方法可以安全地删除元素  
                                                                }
                                                            }
                                                        }
                                                        Log.d("IDevServiceImpl", "newCopyList s2--:" + newCopyList.size());

                                                        // First pass: one bridge entry per value whose code
                                                        // matches a property. The branch is picked by the
                                                        // BusinessValue's dataType, not the property's, and
                                                        // a type matching no branch adds nothing.
                                                        List<ModelBridgeBasic> modelBridgeBasics = new ArrayList<>();
                                                        for (BusinessValue businessValue : valueList) {
                                                            String resourceValue = businessValue.getResourceValce();
                                                            String dataType = businessValue.getDataType();
                                                            String resourceCode = businessValue.getResourceCode();
                                                            // The full propertiesList is searched, not
                                                            // newCopyList, because the matching properties were
                                                            // just removed from the copy.
                                                            for (ModelBasic basic : propertiesList) {
                                                                if (resourceCode.equals(basic.getCode())) {
                                                                    ModelBridgeBasic bridgeBasic = new ModelBridgeBasic<>();
                                                                    bridgeBasic.setId(basic.getId());
                                                                    bridgeBasic.setCode(basic.getCode());
                                                                    bridgeBasic.setName(basic.getName());
                                                                    bridgeBasic.setSubType(basic.getSubType());
                                                                    bridgeBasic.setDataType(basic.getDataType());
                                                                    // BOOL and ENUM keep the whole spec list; INT, FLOAT
                                                                    // and DOUBLE keep only the first spec cast to
                                                                    // NumSpecs, TEXT the first cast to TextSpecs, and
                                                                    // DATE keeps none.
                                                                    if (dataType.equals("BOOL") || dataType.equals("ENUM")) {
                                                                        bridgeBasic.setSpecs(basic.getSpecs());
                                                                        bridgeBasic.setAttributeValue(resourceValue);
                                                                        modelBridgeBasics.add(bridgeBasic);
                                                                    } else if (dataType.equals("INT") || dataType.equals("FLOAT") || dataType.equals("DOUBLE")) {
                                                                        List<NumSpecs> numSpecs = new ArrayList<>();
                                                                        numSpecs.add((NumSpecs) basic.getSpecs().get(0));
                                                                        bridgeBasic.setSpecs(numSpecs);
                                                                        bridgeBasic.setAttributeValue(resourceValue);
                                                                        modelBridgeBasics.add(bridgeBasic);
                                                                    } else if (dataType.equals("DATE")) {
                                                                        bridgeBasic.setAttributeValue(resourceValue);
                                                                        modelBridgeBasics.add(bridgeBasic);
                                                                    } else if (dataType.equals("TEXT")) {
                                                                        List<TextSpecs> textSpecsList = new ArrayList<>();
                                                                        textSpecsList.add((TextSpecs) basic.getSpecs().get(0));
                                                                        bridgeBasic.setSpecs(textSpecsList);
                                                                        bridgeBasic.setAttributeValue(resourceValue);
                                                                        modelBridgeBasics.add(bridgeBasic);
                                                                    } else if (dataType.equals("ARRAY")) {
                                                                        // For ARRAY the first spec describes the array; when
                                                                        // its element type is STRUCT it is treated as
                                                                        // ArrayStructSpecs so the member specs stay
                                                                        // reachable during serialization.
                                                                        ArraySpecs arraySpecs = (ArraySpecs) basic.getSpecs().get(0);
                                                                        if ("STRUCT".equals(arraySpecs.dataType)) {
                                                                            ArrayStructSpecs arrayStructSpecs = (ArrayStructSpecs) arraySpecs;
                                                                            List<ArrayStructSpecs> arrayStructSpecsList = new ArrayList<>();
                                                                            arrayStructSpecsList.add(arrayStructSpecs);
                                                                            bridgeBasic.setSpecs(arrayStructSpecsList);
                                                                            bridgeBasic.setAttributeValue(resourceValue);
                                                                            modelBridgeBasics.add(bridgeBasic);
                                                                        } else {
                                                                            List<ArraySpecs> arraySpecsList = new ArrayList<>();
                                                                            arraySpecsList.add(arraySpecs);
                                                                            bridgeBasic.setSpecs(arraySpecsList);
                                                                            bridgeBasic.setAttributeValue(resourceValue);
                                                                            modelBridgeBasics.add(bridgeBasic);
                                                                        }
                                                                    } else if (dataType.equals("STRUCT")) {
                                                                        // For STRUCT the stored value is parsed as a JSON
                                                                        // object keyed by member code, and one child entry
                                                                        // is built for each member spec of the property.
                                                                        List<ModelBridgeBasic> bridgeBasicList = new ArrayList<>();
                                                                        // A value that is not a JSON object throws here and
                                                                        // fails the whole merge through the outer catch.
                                                                        JSONObject obj = new JSONObject(resourceValue);
                                                                        List<ModelBasic> modelBasics = basic.getSpecs();
                                                                        for (ModelBasic m : modelBasics) {
                                                                            String aycode = m.getCode();
                                                                            // A member present in the object gets its value
                                                                            // through getString, so 25 becomes "25"; an absent
                                                                            // member is still listed without a value, and
                                                                            // members of other types than BOOL, ENUM, INT,
                                                                            // FLOAT, DOUBLE, DATE or TEXT are dropped. Value
                                                                            // {"t":25} with members t and h gives t "25" and h
                                                                            // with no value.
                                                                            if (obj.has(aycode)) {
                                                                                ModelBridgeBasic resultBasic = new ModelBridgeBasic<>();
                                                                                resultBasic.setId(m.getId());
                                                                                resultBasic.setCode(m.getCode());
                                                                                resultBasic.setName(m.getName());
                                                                                resultBasic.setDataType(m.getDataType());
                                                                                resultBasic.setAttributeValue(obj.getString(aycode));
                                                                                String dataType1 = m.getDataType();
                                                                                if (dataType1.equals("BOOL") || dataType1.equals("ENUM")) {
                                                                                    resultBasic.setSpecs(m.getSpecs());
                                                                                    bridgeBasicList.add(resultBasic);
                                                                                } else if (dataType1.equals("INT") || dataType1.equals("FLOAT") || dataType1.equals("DOUBLE")) {
                                                                                    List<NumSpecs> numSpecsList = new ArrayList<>();
                                                                                    numSpecsList.add((NumSpecs) m.getSpecs().get(0));
                                                                                    resultBasic.setSpecs(numSpecsList);
                                                                                    bridgeBasicList.add(resultBasic);
                                                                                } else if (dataType1.equals("DATE")) {
                                                                                    bridgeBasicList.add(resultBasic);
                                                                                } else if (dataType1.equals("TEXT")) {
                                                                                    List<TextSpecs> textSpecsList = new ArrayList<>();
                                                                                    textSpecsList.add((TextSpecs) m.getSpecs().get(0));
                                                                                    resultBasic.setSpecs(textSpecsList);
                                                                                    bridgeBasicList.add(resultBasic);
                                                                                }
                                                                            } else {
                                                                                ModelBridgeBasic resultBasic = new ModelBridgeBasic<>();
                                                                                resultBasic.setId(m.getId());
                                                                                resultBasic.setCode(m.getCode());
                                                                                resultBasic.setName(m.getName());
                                                                                resultBasic.setDataType(m.getDataType());
                                                                                String dataType1 = m.getDataType();
                                                                                if (dataType1.equals("BOOL") || dataType1.equals("ENUM")) {
                                                                                    resultBasic.setSpecs(m.getSpecs());
                                                                                    bridgeBasicList.add(resultBasic);
                                                                                } else if (dataType1.equals("INT") || dataType1.equals("FLOAT") || dataType1.equals("DOUBLE")) {
                                                                                    List<NumSpecs> numSpecsList = new ArrayList<>();
                                                                                    numSpecsList.add((NumSpecs) m.getSpecs().get(0));
                                                                                    resultBasic.setSpecs(numSpecsList);
                                                                                    bridgeBasicList.add(resultBasic);
                                                                                } else if (dataType1.equals("DATE")) {
                                                                                    bridgeBasicList.add(resultBasic);
                                                                                } else if (dataType1.equals("TEXT")) {
                                                                                    List<TextSpecs> textSpecsList = new ArrayList<>();
                                                                                    textSpecsList.add((TextSpecs) m.getSpecs().get(0));
                                                                                    resultBasic.setSpecs(textSpecsList);
                                                                                    bridgeBasicList.add(resultBasic);
                                                                                }
                                                                            }
                                                                        }
                                                                        // The children become the struct entry's specs, and
                                                                        // the struct entry itself gets no attributeValue;
                                                                        // its values live in the children.
                                                                        bridgeBasic.setSpecs(bridgeBasicList);
                                                                        modelBridgeBasics.add(bridgeBasic);
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // 没有业务属性值的属性也加入列表
                                                        for (ModelBasic basic : newCopyList) {
                                                            // Second pass: properties without a stored value,
                                                            // typed by the property's own dataType, get the same
                                                            // spec trimming as the first pass but no
                                                            // attributeValue.
                                                            String dataType = basic.getDataType();
                                                            ModelBridgeBasic bridgeBasic = new ModelBridgeBasic<>();
                                                            bridgeBasic.setId(basic.getId());
                                                            bridgeBasic.setCode(basic.getCode());
                                                            bridgeBasic.setName(basic.getName());
                                                            bridgeBasic.setSubType(basic.getSubType());
                                                            bridgeBasic.setDataType(basic.getDataType());
                                                            if (dataType.equals("BOOL") || dataType.equals("ENUM")) {
                                                                bridgeBasic.setSpecs(basic.getSpecs());
                                                                modelBridgeBasics.add(bridgeBasic);
                                                            } else if (dataType.equals("INT") || dataType.equals("FLOAT") || dataType.equals("DOUBLE")) {
                                                                List<NumSpecs> numSpecs = new ArrayList<>();
                                                                numSpecs.add((NumSpecs) basic.getSpecs().get(0));
                                                                bridgeBasic.setSpecs(numSpecs);
                                                                modelBridgeBasics.add(bridgeBasic);
                                                            } else if (dataType.equals("DATE")) {
                                                                modelBridgeBasics.add(bridgeBasic);
                                                            } else if (dataType.equals("TEXT")) {
                                                                List<TextSpecs> textSpecsList = new ArrayList<>();
                                                                textSpecsList.add((TextSpecs) basic.getSpecs().get(0));
                                                                bridgeBasic.setSpecs(textSpecsList);
                                                                modelBridgeBasics.add(bridgeBasic);
                                                            } else if (dataType.equals("ARRAY")) {
                                                                ArraySpecs arraySpecs = (ArraySpecs) basic.getSpecs().get(0);
                                                                Log.e("dataType", "dataType=" + arraySpecs.dataType);
                                                                if ("STRUCT".equals(arraySpecs.dataType)) {
                                                                    ArrayStructSpecs arrayStructSpecs = (ArrayStructSpecs) arraySpecs;
                                                                    List<ArrayStructSpecs> arrayStructSpecsList = new ArrayList<>();
                                                                    arrayStructSpecsList.add(arrayStructSpecs);
                                                                    bridgeBasic.setSpecs(arrayStructSpecsList);
                                                                    modelBridgeBasics.add(bridgeBasic);
                                                                } else {
                                                                    List<ArraySpecs> arraySpecsList = new ArrayList<>();
                                                                    arraySpecsList.add(arraySpecs);
                                                                    bridgeBasic.setSpecs(arraySpecsList);
                                                                    modelBridgeBasics.add(bridgeBasic);
                                                                }
                                                            } else if (dataType.equals("STRUCT")) {
                                                                List<ModelBridgeBasic> bridgeBasicList = new ArrayList<>();
                                                                List<ModelBasic> modelBasics = basic.getSpecs();
                                                                for (ModelBasic m : modelBasics) {
                                                                    ModelBridgeBasic resultBasic = new ModelBridgeBasic<>();
                                                                    resultBasic.setId(m.getId());
                                                                    resultBasic.setCode(m.getCode());
                                                                    resultBasic.setName(m.getName());
                                                                    resultBasic.setDataType(m.getDataType());
                                                                    // Members without a stored value get "" here; the
                                                                    // serializer treats empty text like a missing value,
                                                                    // so both cases end without an attributeValue key.
                                                                    resultBasic.setAttributeValue("");
                                                                    String dataType1 = m.getDataType();
                                                                    if (dataType1.equals("BOOL") || dataType1.equals("ENUM")) {
                                                                        resultBasic.setSpecs(m.getSpecs());
                                                                        bridgeBasicList.add(resultBasic);
                                                                    } else if (dataType1.equals("INT") || dataType1.equals("FLOAT") || dataType1.equals("DOUBLE")) {
                                                                        List<NumSpecs> numSpecsList = new ArrayList<>();
                                                                        numSpecsList.add((NumSpecs) m.getSpecs().get(0));
                                                                        resultBasic.setSpecs(numSpecsList);
                                                                        bridgeBasicList.add(resultBasic);
                                                                    } else if (dataType1.equals("DATE")) {
                                                                        bridgeBasicList.add(resultBasic);
                                                                    } else if (dataType1.equals("TEXT")) {
                                                                        List<TextSpecs> textSpecsList = new ArrayList<>();
                                                                        textSpecsList.add((TextSpecs) m.getSpecs().get(0));
                                                                        resultBasic.setSpecs(textSpecsList);
                                                                        bridgeBasicList.add(resultBasic);
                                                                    }
                                                                }
                                                                bridgeBasic.setSpecs(bridgeBasicList);
                                                                modelBridgeBasics.add(bridgeBasic);
                                                            }
                                                        }
                                                        // Logs how many entries both passes produced, before
                                                        // serialization drops any of unlisted type.
                                                        Log.d("IDevServiceImpl", "size--:" + modelBridgeBasics.size());

                                                        // Serialization pass: every bridge entry becomes an
                                                        // object with id, name, code, dataType and subType,
                                                        // plus a typed attributeValue and specs shaped by
                                                        // its dataType; entries whose type matches no branch
                                                        // are skipped.
                                                        JSONArray jsonArray = new JSONArray();
                                                        for (ModelBridgeBasic modelBridgeBasic : modelBridgeBasics) {
                                                            String dataType = modelBridgeBasic.getDataType();
                                                            JSONObject object = new JSONObject();
                                                            object.put("id", modelBridgeBasic.getId());
                                                            object.put("name", modelBridgeBasic.getName());
                                                            object.put("code", modelBridgeBasic.getCode());
                                                            object.put("dataType", modelBridgeBasic.getDataType());
                                                            object.put("subType", modelBridgeBasic.getSubType());
                                                            if (dataType.equals("BOOL") || dataType.equals("ENUM")) {
                                                                List<BooleanSpecs> booleanSpecsList = (List<BooleanSpecs>) modelBridgeBasic.getSpecs();
                                                                // With org.json, putting null removes the key, so an
                                                                // empty value leaves attributeValue out of the
                                                                // object instead of writing JSON null.
                                                                if (TextUtils.isEmpty(modelBridgeBasic.getAttributeValue())) {
                                                                    object.put("attributeValue", null);
                                                                } else {
                                                                    // BOOL text goes through Boolean.parseBoolean, so
                                                                    // "true" in any case gives true and anything else,
                                                                    // "1" included, gives false; ENUM text must be an
                                                                    // integer such as "2", or parseInt throws and the
                                                                    // whole call ends in onError.
                                                                    if (dataType.equals("BOOL")) {
                                                                        object.put("attributeValue", Boolean.parseBoolean(modelBridgeBasic.getAttributeValue()));
                                                                    } else if (dataType.equals("ENUM")) {
                                                                        object.put("attributeValue", Integer.parseInt(modelBridgeBasic.getAttributeValue()));
                                                                    }
                                                                }
                                                                JSONArray specs = new JSONArray();
                                                                // Each BOOL or ENUM spec is written as its own
                                                                // dataType, name and value.
                                                                for (BooleanSpecs booleanSpecs : booleanSpecsList) {
                                                                    JSONObject object18 = new JSONObject();
                                                                    object18.put("dataType", booleanSpecs.getDataType());
                                                                    object18.put("name", booleanSpecs.getName());
                                                                    object18.put("value", booleanSpecs.getValue());
                                                                    specs.put(object18);
                                                                }
                                                                object.put("specs", specs);
                                                                jsonArray.put(object);
                                                            } else if (dataType.equals("INT") || dataType.equals("FLOAT") || dataType.equals("DOUBLE")) {
                                                                // INT text is parsed with parseInt and FLOAT or
                                                                // DOUBLE with parseDouble, so "21.5" on an INT
                                                                // property throws and fails the whole call.
                                                                if (TextUtils.isEmpty(modelBridgeBasic.getAttributeValue())) {
                                                                    object.put("attributeValue", null);
                                                                } else {
                                                                    if (dataType.equals("INT")) {
                                                                        object.put("attributeValue", Integer.parseInt(modelBridgeBasic.getAttributeValue()));
                                                                    } else if (dataType.equals("FLOAT") || dataType.equals("DOUBLE")) {
                                                                        object.put("attributeValue", Double.parseDouble(modelBridgeBasic.getAttributeValue()));
                                                                    }
                                                                }
                                                                List<NumSpecs> numSpecsList = (List<NumSpecs>) modelBridgeBasic.getSpecs();
                                                                // Only the first NumSpecs is read, the single spec
                                                                // kept by the earlier passes, and written as unit,
                                                                // min, max and step.
                                                                NumSpecs numSpecs = numSpecsList.get(0);
                                                                JSONArray specs = new JSONArray();
                                                                JSONObject object18 = new JSONObject();
                                                                object18.put("unit", numSpecs.getUnit());
                                                                object18.put("min", numSpecs.getMin());
                                                                object18.put("max", numSpecs.getMax());
                                                                object18.put("step", numSpecs.getStep());
                                                                specs.put(object18);
                                                                object.put("specs", specs);
                                                                jsonArray.put(object);
                                                            } else if (dataType.equals("DATE")) {
                                                                // DATE values are copied as text without conversion
                                                                // and carry no specs.
                                                                if (TextUtils.isEmpty(modelBridgeBasic.getAttributeValue())) {
                                                                    object.put("attributeValue", null);
                                                                } else {
                                                                    object.put("attributeValue", modelBridgeBasic.getAttributeValue());
                                                                }
                                                                jsonArray.put(object);
                                                            } else if (dataType.equals("TEXT")) {
                                                                if (TextUtils.isEmpty(modelBridgeBasic.getAttributeValue())) {
                                                                    object.put("attributeValue", null);
                                                                } else {
                                                                    object.put("attributeValue", modelBridgeBasic.getAttributeValue());
                                                                }
                                                                // TEXT writes its value as text and one spec holding
                                                                // only length.
                                                                List<TextSpecs> textSpecs = (List<TextSpecs>) modelBridgeBasic.getSpecs();
                                                                TextSpecs specs18 = textSpecs.get(0);
                                                                JSONArray specs = new JSONArray();
                                                                JSONObject object18 = new JSONObject();
                                                                object18.put("length", specs18.getLength());
                                                                specs.put(object18);
                                                                object.put("specs", specs);
                                                                jsonArray.put(object);
                                                            } else if (dataType.equals("ARRAY")) {
                                                                // Only an ArraySpecs first spec is serialized;
                                                                // anything else leaves this entry out of the array.
                                                                Object mObject = modelBridgeBasic.getSpecs().get(0);
                                                                if (mObject instanceof ArraySpecs) {
                                                                    ArraySpecs arraySpecs = (ArraySpecs) mObject;
                                                                    // Struct array: attributeValue is a JSON array of
                                                                    // elements {id, value}, where value is itself JSON
                                                                    // text for an array of {id, value} members.
                                                                    if ("STRUCT".equals(arraySpecs.dataType)) {
                                                                        ArrayStructSpecs arrayStructSpecs = (ArrayStructSpecs) arraySpecs;
                                                                        List<ModelBasic> basics = arrayStructSpecs.getSpecs();
                                                                        JSONArray specs = new JSONArray();
                                                                        String attributeValue = modelBridgeBasic.getAttributeValue();
                                                                        if (!TextUtils.isEmpty(attributeValue)) {
                                                                            JSONArray jsonArray1 = new JSONArray(attributeValue);
                                                                            for (int i = 0; i < jsonArray1.length(); i++) {
                                                                                JSONObject jsonObject = (JSONObject) jsonArray1.get(i);
                                                                                JSONObject jsonObject1 = new JSONObject();
                                                                                JSONArray jsonArray3 = new JSONArray();
                                                                                jsonObject1.put("id", jsonObject.getInt("id"));
                                                                                String value = jsonObject.getString("value");
                                                                                JSONArray jsonArray2 = new JSONArray(value);
                                                                                for (int j = 0; j < jsonArray2.length(); j++) {
                                                                                    JSONObject itemObject = (JSONObject) jsonArray2.get(j);
                                                                                    JSONObject valueObject = new JSONObject();
                                                                                    int id = itemObject.getInt("id");
                                                                                    // Each member value is matched to the struct spec
                                                                                    // with the same id and typed by it: INT and ENUM
                                                                                    // through getInt, BOOL through parseBoolean, FLOAT
                                                                                    // and DOUBLE through parseDouble, others as text.
                                                                                    // Element id 1 whose text holds member id 2 with
                                                                                    // value "7", member 2 being INT, becomes
                                                                                    // {"id":1,"value":[{"id":2,"value":7}]}.
                                                                                    for (ModelBasic basic : basics) {
                                                                                        String dataType1 = basic.getDataType();
                                                                                        if (basic.getId() == id) {
                                                                                            valueObject.put("id", id);
                                                                                            //int、enum取值
                                                                                            if (dataType1.equals("INT") || dataType1.equals("ENUM")) {
                                                                                                valueObject.put("value", itemObject.getInt("value"));
                                                                                            } else if (dataType1.equals("BOOL")) {
                                                                                                valueObject.put("value", Boolean.parseBoolean(itemObject.getString("value")));
                                                                                            } else if (dataType1.equals("FLOAT") || dataType1.equals("DOUBLE")) {
                                                                                                valueObject.put("value", Double.parseDouble(itemObject.getString("value")));
                                                                                            } else {
                                                                                                valueObject.put("value", itemObject.getString("value"));
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    // A member whose id matches no spec is still added,
                                                                                    // as an empty object.
                                                                                    jsonArray3.put(valueObject);
                                                                                }
                                                                                //添加结构物模型数组
                                                                                jsonObject1.put("value", jsonArray3);
                                                                                specs.put(jsonObject1);
                                                                            }
                                                                            // The converted elements replace the raw text, so
                                                                            // attributeValue becomes a real JSON array rather
                                                                            // than a string.
                                                                            object.put("attributeValue", specs);
                                                                        } else {
                                                                            object.put("attributeValue", null);
                                                                        }
                                                                        JSONObject object18 = new JSONObject();
                                                                        // size is held as text in the spec and parsed here,
                                                                        // so "10" becomes 10 and non-numeric text fails the
                                                                        // whole call.
                                                                        object18.put("size", Integer.parseInt(arrayStructSpecs.getSize()));
                                                                        object18.put("dataType", arrayStructSpecs.getDataType());
                                                                        JSONArray jsonArray1 = new JSONArray();
                                                                        JSONArray specs1 = new JSONArray();
                                                                        // Member specs are written in the same shapes as
                                                                        // top-level properties; members of type ARRAY or
                                                                        // STRUCT are left out of specs.
                                                                        for (ModelBasic basic : basics) {
                                                                            String dataType1 = basic.getDataType();
                                                                            JSONObject object1 = new JSONObject();
                                                                            object1.put("id", basic.getId());
                                                                            object1.put("name", basic.getName());
                                                                            object1.put("dataType", basic.getDataType());
                                                                            object1.put("subType", basic.getSubType());
                                                                            object1.put("code", basic.getCode());
                                                                            if (dataType1.equals("BOOL") || dataType1.equals("ENUM")) {
                                                                                List<BooleanSpecs> booleanSpecsList1 = basic.getSpecs();
                                                                                JSONArray jsonArray2 = new JSONArray();
                                                                                for (BooleanSpecs booleanSpecs : booleanSpecsList1) {
                                                                                    JSONObject object15 = new JSONObject();
                                                                                    object15.put("dataType", booleanSpecs.getDataType());
                                                                                    object15.put("name", booleanSpecs.getName());
                                                                                    object15.put("value", booleanSpecs.getValue());
                                                                                    jsonArray2.put(object15);
                                                                                }
                                                                                object1.put("specs", jsonArray2);
                                                                                specs1.put(object1);
                                                                            } else if (dataType1.equals("INT") || dataType1.equals("FLOAT") || dataType1.equals("DOUBLE")) {
                                                                                List<NumSpecs> numSpecs1 = (List<NumSpecs>) basic.getSpecs();
                                                                                NumSpecs numSpecs2 = numSpecs1.get(0);
                                                                                JSONArray jsonArray2 = new JSONArray();
                                                                                JSONObject object15 = new JSONObject();
                                                                                object15.put("unit", numSpecs2.getUnit());
                                                                                object15.put("min", numSpecs2.getMin());
                                                                                object15.put("max", numSpecs2.getMax());
                                                                                object15.put("step", numSpecs2.getStep());
                                                                                jsonArray2.put(object15);
                                                                                object1.put("specs", jsonArray2);
                                                                                specs1.put(object1);
                                                                            } else if (dataType1.equals("DATE")) {
                                                                                specs1.put(object1);
                                                                            } else if (dataType1.equals("TEXT")) {
                                                                                List<TextSpecs> textSpecs1 = (List<TextSpecs>) basic.getSpecs();
                                                                                TextSpecs textSpecs2 = textSpecs1.get(0);
                                                                                JSONArray jsonArray2 = new JSONArray();
                                                                                JSONObject object15 = new JSONObject();
                                                                                object15.put("length", textSpecs2.getLength());
                                                                                jsonArray2.put(object15);
                                                                                object1.put("specs", jsonArray2);
                                                                                specs1.put(object1);
                                                                            }
                                                                        }
                                                                        object18.put("specs", specs1);
                                                                        jsonArray1.put(object18);
                                                                        object.put("specs", jsonArray1);
                                                                        jsonArray.put(object);
                                                                    } else {
                                                                        //普通数组模型
                                                                        JSONArray jsonArray1 = new JSONArray();
                                                                        String attributeValue = modelBridgeBasic.getAttributeValue();
                                                                        // Plain array: each element {value, type} becomes
                                                                        // {id: 0, value, type}, with value read as int for
                                                                        // INT, as double for FLOAT or DOUBLE and as text
                                                                        // otherwise; an absent type becomes "" through
                                                                        // optString.
                                                                        if (!TextUtils.isEmpty(attributeValue)) {
                                                                            JSONArray jsonArray2 = new JSONArray(attributeValue);
                                                                            String dataType1 = arraySpecs.getDataType();
                                                                            for (int i = 0; i < jsonArray2.length(); i++) {
                                                                                JSONObject jsonObject = (JSONObject) jsonArray2.get(i);
                                                                                JSONObject jsonObject1 = new JSONObject();
                                                                                jsonObject1.put("id", 0);
                                                                                if (dataType1.equals("INT")) {
                                                                                    jsonObject1.put("value", jsonObject.getInt("value"));
                                                                                } else if (dataType1.equals("FLOAT") || dataType1.equals("DOUBLE")) {
                                                                                    jsonObject1.put("value", Double.parseDouble(jsonObject.getString("value")));
                                                                                } else {
                                                                                    jsonObject1.put("value", jsonObject.getString("value"));
                                                                                }
                                                                                jsonObject1.put("type", jsonObject.optString("type"));
                                                                                jsonArray1.put(jsonObject1);
                                                                            }
                                                                            object.put("attributeValue", jsonArray1);
                                                                        } else {
                                                                            object.put("attributeValue", null);
                                                                        }
                                                                        JSONArray jsonArray3 = new JSONArray();
                                                                        JSONObject object18 = new JSONObject();
                                                                        // The plain array spec holds only size, parsed to
                                                                        // int, and the element dataType.
                                                                        object18.put("size", Integer.parseInt(arraySpecs.getSize()));
                                                                        object18.put("dataType", arraySpecs.getDataType());
                                                                        jsonArray3.put(object18);
                                                                        object.put("specs", jsonArray3);
                                                                        jsonArray.put(object);
                                                                    }
                                                                }
                                                            } else if (dataType.equals("STRUCT")) {
                                                                // STRUCT writes the child entries built in the
                                                                // earlier passes with the same per-type rules as
                                                                // top-level properties, except that no subType is
                                                                // written; the struct object carries no
                                                                // attributeValue.
                                                                List<ModelBridgeBasic> bridgeBasicList = (List<ModelBridgeBasic>) modelBridgeBasic.getSpecs();
                                                                JSONArray jsonArray1 = new JSONArray();
                                                                for (ModelBridgeBasic bridgeBasic : bridgeBasicList) {
                                                                    JSONObject object18 = new JSONObject();
                                                                    object18.put("id", bridgeBasic.getId());
                                                                    object18.put("dataType", bridgeBasic.getDataType());
                                                                    object18.put("code", bridgeBasic.getCode());
                                                                    object18.put("name", bridgeBasic.getName());
                                                                    String dataType1 = bridgeBasic.getDataType();
                                                                    if (dataType1.equals("BOOL") || dataType1.equals("ENUM")) {
                                                                        List<BooleanSpecs> booleanSpecsList1 = (List<BooleanSpecs>) bridgeBasic.getSpecs();
                                                                        if (TextUtils.isEmpty(bridgeBasic.getAttributeValue())) {
                                                                            object18.put("attributeValue", null);
                                                                        } else {
                                                                            if (dataType1.equals("BOOL")) {
                                                                                object18.put("attributeValue", Boolean.parseBoolean(bridgeBasic.getAttributeValue()));
                                                                            } else if (dataType1.equals("ENUM")) {
                                                                                object18.put("attributeValue", Integer.parseInt(bridgeBasic.getAttributeValue()));
                                                                            }
                                                                        }
                                                                        JSONArray specs = new JSONArray();
                                                                        for (BooleanSpecs booleanSpecs : booleanSpecsList1) {
                                                                            JSONObject object176 = new JSONObject();
                                                                            object176.put("dataType", booleanSpecs.getDataType());
                                                                            object176.put("name", booleanSpecs.getName());
                                                                            object176.put("value", booleanSpecs.getValue());
                                                                            specs.put(object176);
                                                                        }
                                                                        object18.put("specs", specs);
                                                                        jsonArray1.put(object18);
                                                                    } else if (dataType1.equals("INT") || dataType1.equals("FLOAT") || dataType1.equals("DOUBLE")) {
                                                                        if (TextUtils.isEmpty(bridgeBasic.getAttributeValue())) {
                                                                            object18.put("attributeValue", null);
                                                                        } else {
                                                                            if (dataType1.equals("INT")) {
                                                                                object18.put("attributeValue", Integer.parseInt(bridgeBasic.getAttributeValue()));
                                                                            } else if (dataType1.equals("FLOAT") || dataType1.equals("DOUBLE")) {
                                                                                object18.put("attributeValue", Double.parseDouble(bridgeBasic.getAttributeValue()));
                                                                            }
                                                                        }
                                                                        List<NumSpecs> numSpecsList1 = (List<NumSpecs>) bridgeBasic.getSpecs();
                                                                        NumSpecs numSpecs1 = numSpecsList1.get(0);
                                                                        JSONArray jsonArray2 = new JSONArray();
                                                                        JSONObject object1 = new JSONObject();
                                                                        object1.put("unit", numSpecs1.getUnit());
                                                                        object1.put("min", numSpecs1.getMin());
                                                                        object1.put("max", numSpecs1.getMax());
                                                                        object1.put("step", numSpecs1.getStep());
                                                                        jsonArray2.put(object1);
                                                                        object18.put("specs", jsonArray2);
                                                                        jsonArray1.put(object18);
                                                                    } else if (dataType1.equals("DATE")) {
                                                                        if (TextUtils.isEmpty(bridgeBasic.getAttributeValue())) {
                                                                            object18.put("attributeValue", null);
                                                                        } else {
                                                                            object18.put("attributeValue", bridgeBasic.getAttributeValue());
                                                                        }
                                                                        jsonArray1.put(object18);
                                                                    } else if (dataType1.equals("TEXT")) {
                                                                        if (TextUtils.isEmpty(bridgeBasic.getAttributeValue())) {
                                                                            object18.put("attributeValue", null);
                                                                        } else {
                                                                            object18.put("attributeValue", bridgeBasic.getAttributeValue());
                                                                        }
                                                                        List<TextSpecs> textSpecs = (List<TextSpecs>) bridgeBasic.getSpecs();
                                                                        TextSpecs specs18 = textSpecs.get(0);
                                                                        JSONArray specs = new JSONArray();
                                                                        JSONObject object176 = new JSONObject();
                                                                        object176.put("length", specs18.getLength());
                                                                        specs.put(object176);
                                                                        object18.put("specs", specs);
                                                                        jsonArray1.put(object18);
                                                                    }
                                                                }
                                                                object.put("specs", jsonArray1);
                                                                jsonArray.put(object);
                                                            }
                                                        }
                                                        // Entries appear in build order: properties with
                                                        // stored values first, in customizeTslInfo order,
                                                        // then the rest in TSL order.
                                                        callBack.onSuccess(jsonArray.toString());

                                                    } else {
                                                        // A non-200 business answer becomes onError with its
                                                        // msg; getString throws when msg is absent, which
                                                        // also reaches onError through the catch.
                                                        String msg = jsonObject2.getString("msg");
                                                        callBack.onError(new Throwable(msg));
                                                    }
                                                } else {
                                                    callBack.onSuccess("");
                                                }
                                            } else {
                                                callBack.onSuccess("");
                                            }

                                        } catch (Exception e) {
                                            // Any parse or cast failure in the merge, such as a
                                            // bad number or a spec of an unexpected class, is
                                            // logged and reported once through onError.
                                            Logger.error("IDevServiceImpl", e);
                                            callBack.onError(e);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.error("IDevServiceImpl", e);
                                        callBack.onError(e);
                                    }
                                });


                            } else {
                                // A TSL answer whose code is not 200 resolves as success with an
                                // empty string rather than as an error.
                                callBack.onSuccess("");
                            }
                        } catch (Exception e) {
                            // Failures while reading the TSL itself, including the empty text the
                            // offline path returns, are reported through onError.
                            Logger.error("IDevServiceImpl", e);
                            callBack.onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("IDevServiceImpl", e);
                        callBack.onError(e);
                    }
                });
    }

    /** Caches a TSL answer of the cloud (code 200) for offline use, then hands it on. */
    static class ProductTslCallback extends JsonCallback<String> {
        /**
         * productKey is the cache key for the save; callBack is the caller's and receives every
         * reply and error.
         */
        private final IHttpCallBack callBack;
        private final String productKey;

        ProductTslCallback(IDevService service, Context context, String productKey, IHttpCallBack callBack) {
            this.productKey = productKey;
            this.callBack = callBack;
        }

        @Override
        public void onError(Throwable e) {
            callBack.onError(e);
        }

        @Override
        public void onText(String response) {
            // parseOrEmpty turns text that is not a JSON object into an empty map whose optInt
            // gives 0, so only code 200 is saved; a reply {"code":500} is not stored but is still
            // forwarded.
            if (new JSONObject(parseOrEmpty(response)).optInt("code") == 200) {
                DeviceServiceCache.saveTsl(productKey, response);
            }
            // Saving happens before forwarding, so by the time the caller sees the reply, an
            // offline query can already read it back.
            callBack.onSuccess(response);
        }
    }

    /** Caches a business attributes answer of the cloud (code 200) per user and device, then hands it on. */
    static class BusinessAttributesCallback extends JsonCallback<String> {
        /**
         * pk, dk, gatewayDk and name are kept to build the same cache key that
         * queryBusinessAttributesWithCache reads when offline.
         */
        private final IHttpCallBack callBack;
        private final String pk;
        private final String dk;
        private final String gatewayDk;
        private final String name;

        BusinessAttributesCallback(IDevService service, IHttpCallBack callBack, Context context, String pk, String dk, String gatewayDk, String name) {
            this.callBack = callBack;
            this.pk = pk;
            this.dk = dk;
            this.gatewayDk = gatewayDk;
            this.name = name;
        }

        @Override
        public void onError(Throwable e) {
            callBack.onError(e);
        }

        @Override
        public void onText(String response) {
            // The uid is read when the reply arrives, not when the request was sent; without one
            // nothing is saved, matching the offline branch, which also needs a uid to look
            // anything up.
            String uid = PreferenceStore.getInstance().get("uid", "");
            if (!TextUtils.isEmpty(uid) && new JSONObject(parseOrEmpty(response)).optInt("code") == 200) {
                DeviceServiceCache.saveBusinessAttributes(uid, pk, dk, gatewayDk, name, response);
            }
            callBack.onSuccess(response);
        }
    }

    /**
     * Parses reply text into a map for the code check in both callbacks; any RuntimeException from
     * JsonUtils.fromJson yields an empty HashMap instead, so malformed text is forwarded but never
     * cached.
     */
    private static java.util.Map<String, Object> parseOrEmpty(String json) {
        try {
            return JsonUtils.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (RuntimeException e) {
            return new HashMap<>();
        }
    }
}
