/*
 * Turns device-share operations into form POSTs, GET queries or DELETE requests on the URLs from
 * DeviceApiUrls, through one shared instance. createShare chains two calls. It first gets a share
 * code through createShareCode and only then posts that code with the target account, so a failure
 * in the first step ends the chain with that error. The two user-list lookups share getShares,
 * which turns the answer's array into a list. The two cancel calls share unshare. form() wraps a
 * map as the form body for the POST calls.
 */
package repository;

import com.galrenex.app.quecnetwork.v2.NetworkClient;
import com.galrenex.app.quecnetwork.v2.QuecRequestOption;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.device.share.bean.CreateShare;
import com.galrenex.business.device.share.bean.SharePerson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.DeviceApiUrls;
import http.HttpMethod;

/**
 * Device sharing through the cloud: make a share code, share a device to an account, the users a
 * device or group device is shared with, cancel a share (by the owner), and a share's permission
 * code and expiry.
 */
public class ShareRepository {
    private static final ShareRepository INSTANCE = new ShareRepository();

    public static ShareRepository getInstance() {
        return INSTANCE;
    }

    /** A new share code for the device (the parameters DeviceServiceImpl.shareDeviceInfo sends). */
    public void createShareCode(CreateShare param, QuecCallback<String> callback) {
        Map<String, String> form = new HashMap<>();
        // acceptingExpireAt is always sent, even when it is zero.
        form.put("acceptingExpireAt", String.valueOf(param.getAcceptingExpireAt()));
        form.put("pk", param.getProductKey());
        form.put("dk", param.getDeviceKey());
        // coverMark and sharingExpireAt are sent only when positive. Zero or a negative value
        // leaves the field out, so a sharingExpireAt of 0 sends no sharing expiry at all.
        if (param.getCoverMark() > 0) {
            form.put("coverMark", String.valueOf(param.getCoverMark()));
        }
        if (param.getSharingExpireAt() > 0) {
            form.put("sharingExpireAt", String.valueOf(param.getSharingExpireAt()));
        }
        NetworkClient.INSTANCE.request(DeviceApiUrls.deviceShareInfoUrl(), HttpMethod.POST, String.class, null, form(form), callback);
    }

    /** Makes a share code for the device and shares it to the account (phone or e-mail). */
    public void createShare(CreateShare param, String account, QuecCallback<Boolean> callback) {
        // The second request starts only inside the first one's callback, so the two never
        // overlap.
        createShareCode(param, result -> {
            if (!result.isSuccess()) {
                callback.onResult(result.newErrorInstance());
                return;
            }
            Map<String, String> form = new HashMap<>();
            // The share code sent here is the data of the first call's successful result.
            form.put("shareCode", result.getData());
            form.put("account", account);
            // The outer callback gets the second call's result directly, so a success there means
            // both requests succeeded.
            NetworkClient.INSTANCE.requestWithSimpleResult(DeviceApiUrls.shareByUidUrl(), HttpMethod.POST, null, form(form), callback);
        });
    }

    public void getSharesByPkDk(String pk, String dk, QuecCallback<List<SharePerson>> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("pk", pk);
        query.put("dk", dk);
        getShares(DeviceApiUrls.deviceShareUserListUrl(), query, callback);
    }

    public void getSharesByGdid(String gdid, QuecCallback<List<SharePerson>> callback) {
        Map<String, String> query = new HashMap<>();
        // The group id is sent under the key dgid.
        query.put("dgid", gdid);
        getShares(DeviceApiUrls.deviceGroupShareUserListUrl(), query, callback);
    }

    /** The owner cancels a device share. */
    public void submitCode(String shareCode, QuecCallback<Boolean> callback) {
        unshare(DeviceApiUrls.ownerUserUnshareDeviceUrl(), shareCode, callback);
    }

    /** The owner cancels a group device share. */
    public void queryByCode(String shareCode, QuecCallback<Boolean> callback) {
        // Differs from submitCode only in the URL it passes to unshare.
        unshare(DeviceApiUrls.owerUserUnshareUrl(), shareCode, callback);
    }

    public void grantPermission(String shareCode, String permCode, QuecCallback<Boolean> callback) {
        Map<String, String> form = new HashMap<>();
        form.put("shareCode", shareCode);
        form.put("permCode", permCode);
        NetworkClient.INSTANCE.requestWithSimpleResult(DeviceApiUrls.setSharePermCodeUrl(), HttpMethod.POST, null, form(form), callback);
    }

    public void updateExpiredTime(String shareCode, long expiredTime, QuecCallback<Boolean> callback) {
        Map<String, String> form = new HashMap<>();
        form.put("shareCode", shareCode);
        form.put("sharingExpireAt", String.valueOf(expiredTime));
        NetworkClient.INSTANCE.requestWithSimpleResult(DeviceApiUrls.setShareTimeUrl(), HttpMethod.POST, null, form(form), callback);
    }

    private void getShares(String url, Map<String, String> query, QuecCallback<List<SharePerson>> callback) {
        QuecRequestOption option = new QuecRequestOption();
        option.setUrlParams(query);
        // The answer is parsed as a SharePerson array, then turned into a list below.
        NetworkClient.INSTANCE.request(url, HttpMethod.GET, SharePerson[].class, null, option, result -> {
            if (!result.isSuccess()) {
                callback.onResult(result.newErrorInstance());
                return;
            }
            // A null array becomes an empty list. Copying into a new ArrayList gives a resizable
            // list, unlike the fixed-size view Arrays.asList returns.
            List<SharePerson> list = result.getData() == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(result.getData()));
            // The success result keeps the network result's code and message.
            callback.onResult(new QuecResult<>(true, list, result.getCode(), result.getMsg()));
        });
    }

    private void unshare(String url, String shareCode, QuecCallback<Boolean> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("shareCode", shareCode);
        QuecRequestOption option = new QuecRequestOption();
        option.setUrlParams(query);
        // Cancelling uses DELETE with the share code as a URL parameter, not as a form body.
        NetworkClient.INSTANCE.requestWithSimpleResult(url, HttpMethod.DELETE, null, option, callback);
    }

    /**
     * Each POST call gets its own new option holding its map as the form body.
     */
    private static QuecRequestOption form(Map<String, String> form) {
        QuecRequestOption option = new QuecRequestOption();
        option.setFormBody(form);
        return option;
    }
}
