/*
 * Implements UserApi with one pattern: put the arguments into a string map, get an HttpService
 * from the HeaderManager singleton for each call, and relay the response text or the error
 * unchanged to the caller's callback. Two methods do more. The product list keeps the last
 * successful response in PreferenceStore and replays it when the device is offline. File upload
 * chains two requests: a user info check, then the upload itself. Callbacks are not null-checked,
 * so every method expects a non-null callback.
 */
package app.user.remote;

import session.AccountSession;
import api.ApiUrls;
import app.http.FileTransferCallback;
import app.http.HttpService;
import app.http.JsonCallback;
import app.log.Logger;
import network.HeaderManager;
import http.HttpMethod;
import preference.PreferenceStore;

import android.text.TextUtils;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UserApiImpl implements UserApi {


  public UserApiImpl() {
  }

  @Override
  public void queryMessages(String pk, String dk, int msgType, int page, int pageSize,
                            boolean isRead, String content, String title, IHttpCallBack callback) {
    // Text filters are added only when non-empty, so a null or "" content, title, pk or dk sends
    // no key at all. page and pageSize are always sent.
    Map<String, String> params = new HashMap<>();

    if (!TextUtils.isEmpty(content)) {
      params.put("content", content);
    }
    if (!TextUtils.isEmpty(title)) {
      params.put("title", title);
    }
    if (!TextUtils.isEmpty(pk)) {
      params.put("pk", pk);
    }
    if (!TextUtils.isEmpty(dk)) {
      params.put("dk", dk);
    }
    params.put("page", String.valueOf(page));
    params.put("pageSize", String.valueOf(pageSize));
    // The key is only added when isRead is true; false and "unfiltered" produce the same request.
    if (isRead) {
      params.put("isRead", String.valueOf(isRead));
    }
    // Zero or negative msgType omits the key. For example, msgType 0 sends only page and pageSize
    // plus any text filters.
    if (msgType > 0) {
      params.put("msgType", String.valueOf(msgType));
    }

    HeaderManager.getInstance()
      .create(HttpService.class)
      .request(ApiUrls.regionMsgListUrl(), HttpMethod.GET, params, new JsonCallback<String>() {
        @Override
        public void onError(Throwable throwable) {
          callback.onError(throwable);
        }

        @Override
        public void onText(String value) {
          callback.onSuccess(value);
        }
      });
  }

  /**
   * 获取产品历史列表
   * */
  @Override
  public void fetchCachedProductList(String pk, IHttpCallBack callback) {

    // pk goes in even when null, because HashMap accepts null values.
    Map<String, String> params = new HashMap<>();
    params.put("pk", pk);
    HeaderManager.getInstance()
      .create(HttpService.class)
      .request(ApiUrls.productListUrl(), HttpMethod.GET, params, new JsonCallback<String>() {
        @Override
        public void onError(Throwable throwable) {
          // An error while the network is up is passed through. Only an offline failure falls back
          // to the cache.
          if (NetworkUtils.isNetworkAvailable(QuecBaseApp.getInstance())) {
            callback.onError(throwable);
          } else {
            // offline: fall back to the last cached response
            String key = "user_all_product_list_" + pk;
            String value = PreferenceStore.getInstance().getString(key, "");
            if (!TextUtils.isEmpty(value)) {
              callback.onSuccess(value);
            } else {
              // A cache miss still reports success, with an empty string, so callers must treat ""
              // as "no data" rather than expect onError.
              callback.onSuccess("");
            }
          }

        }

        @Override
        public void onText(String value) {
          callback.onSuccess(value);
          // The cache is written after the caller is notified. The key embeds pk: pk "abc" gives
          // "user_all_product_list_abc", and a null pk gives "user_all_product_list_null". It
          // matches the key read in onError above.
          String key = "user_all_product_list_" + pk;
          PreferenceStore.getInstance().putString(key, value);
        }
      });
  }

  @Override
  public void reportPrivacyStatus(int type, int protocolType, String privacyVersion, int status, int mode, IHttpCallBack callback) {
    // Integer fields are turned into text by string concatenation, e.g. status 1 becomes "1".
    // privacyVersion is stored as given.
    Map<String, String> body = new HashMap<>();
    body.put("type", "" + type);
    body.put("protocolType", "" + protocolType);
    body.put("privacyVersion", privacyVersion);
    body.put("status", "" + status);
    body.put("mode", "" + mode);
    HeaderManager.getInstance()
      .create(HttpService.class)
      .request(ApiUrls.addConsentRecordUrl(), HttpMethod.POST, body, new JsonCallback<String>() {
        @Override
        public void onError(Throwable throwable) {
          callback.onError(throwable);
        }

        @Override
        public void onText(String value) {
          callback.onSuccess(value);
        }
      });
  }

  @Override
  public void uploadFcmToken(String requestCode, IHttpCallBack callback) {

    Map<String, String> body = new HashMap<>();
    // The requestCode argument is sent under the fcmRegistToken key.
    body.put("fcmRegistToken", requestCode);
    HeaderManager.getInstance().create(HttpService.class).request(ApiUrls.setFcmTokenUrl(), HttpMethod.POST, body, new JsonCallback<String>() {
      @Override
      public void onError(Throwable throwable) {
        callback.onError(throwable);
      }

      @Override
      public void onText(String value) {
        callback.onSuccess(value);
      }
    });
  }

  @Override
  public void fetchFieldValues(List<String> fields, IHttpCallBack callback) {
    Map<String, String> params = new HashMap<>();
    // The field list is wrapped under "fieldNames" and serialized by GsonUtil into one "json" form
    // value, rather than being sent as separate parameters.
    Map<String, List<String>> metaData = new HashMap<>();
    metaData.put("fieldNames", fields);
    params.put("json", GsonUtil.instance.toJson2(metaData));
    HeaderManager.getInstance().create(HttpService.class)
      .request(ApiUrls.metadataUrl(), HttpMethod.POST, params, new JsonCallback<String>() {
        @Override
        public void onError(Throwable throwable) {
          callback.onError(throwable);
        }

        @Override
        public void onText(String value) {
          callback.onSuccess(value);
        }
      });
  }

  @Override
  public void fetchAppConfig(String requestCode, String platform, IHttpCallBack callback) {
    // The platform argument goes under "type", "platform" is always the literal "APP", and
    // requestCode becomes appId. The type key is added even when platform is empty.
    Map<String, String> params = new HashMap<>();
    params.put("type", platform);
    params.put("appId", requestCode);
    params.put("platform", "APP");
    HeaderManager.getInstance().create(HttpService.class)
      .request(ApiUrls.termsLatestUrl(), HttpMethod.GET, params, new IHttpCallBack() {
        @Override
        public void onSuccess(String response) {
          callback.onSuccess(response);
        }

        @Override
        public void onError(Throwable e) {
          callback.onError(e);
        }
      });
  }

  @Override
  public void fetchSettings(IHttpCallBack callback) {
    // The empty map means the license request carries no query parameters.
    final HashMap<String, String> params = new HashMap<>();
    HeaderManager.getInstance().create(HttpService.class)
      .request(ApiUrls.licenseUrl(), HttpMethod.GET, params, new JsonCallback<String>() {
        @Override
        public void onError(Throwable throwable) {
          callback.onError(throwable);
        }

        @Override
        public void onText(String value) {
          callback.onSuccess(value);
        }
      });
  }

  @Override
  public void fetchProducts(String requestCode, String platform, IHttpCallBack callback) {
    Map<String, String> params = new HashMap<>();
    // The parameters match fetchAppConfig, except that "type" is left out when platform is empty;
    // the endpoint is the terms history URL.
    if (!TextUtils.isEmpty(platform)) {
      params.put("type", platform);
    }
    params.put("platform", "APP");
    params.put("appId", requestCode);
    HeaderManager.getInstance().create(HttpService.class)
      .request(ApiUrls.termsHistoryUrl(), HttpMethod.GET, params, new JsonCallback<String>() {
        @Override
        public void onError(Throwable throwable) {
          callback.onError(throwable);
        }

        @Override
        public void onText(String value) {
          callback.onSuccess(value);
        }
      });
  }

  @Override
  public void fetchUserInfo(String root_host, IHttpCallBack callback) {
    // The token header is read from AccountSession on each call. The root_host argument only
    // chooses the region URL.
    Map<String, String> headers = new HashMap<>();
    headers.put("token", AccountSession.getToken());
    HeaderManager.getInstance().create(HttpService.class)
      .get(ApiUrls.regionUrl(root_host), HttpMethod.GET, null, headers, new JsonCallback<String>() {
        @Override
        public void onError(Throwable throwable) {
          callback.onError(throwable);
        }

        @Override
        public void onText(String value) {
          callback.onSuccess(value);
        }
      });
  }

  @Override
  public void uploadFile(File file, FileTransferCallback fileTransferCallback) {
    // A user info GET runs first as a gate. The file is only sent when that response carries code
    // 200, and a failure here reaches the caller as onError before onStart ever fires.
    HeaderManager.getInstance().create(HttpService.class)
      .request(ApiUrls.userInfoUrl(), HttpMethod.GET, null, new JsonCallback<String>() {
        @Override
        public void onError(Throwable throwable) {
          fileTransferCallback.onError(throwable);
        }

        @Override
        public void onText(String value) {
          try {
            JSONObject jsonObject = new JSONObject(value);
            // getInt throws JSONException when "code" is absent or not numeric, which lands in the
            // catch below.
            if (jsonObject.getInt("code") == 200) {
              HeaderManager.getInstance().create(HttpService.class)
                .uploadFile(ApiUrls.fileUploadUrl(),
                  "file", file, null,
                  new FileTransferCallback() {
                    @Override
                    public void onCancel() {
                      fileTransferCallback.onCancel();
                    }

                    @Override
                    public void onStart() {
                      fileTransferCallback.onStart();
                    }

                    @Override
                    public void onComplete(String url) {
                      fileTransferCallback.onComplete(url);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                      fileTransferCallback.onError(throwable);
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                      fileTransferCallback.onProgress(progress, total);
                    }
                  });
            } else {
              // For a non-200 gate response, the whole response text becomes the exception
              // message.
              fileTransferCallback.onError(new IllegalStateException(value));
            }
          } catch (JSONException e) {
            // A malformed gate response is both logged and reported, so the caller always gets
            // exactly one terminal callback for this path.
            Logger.e(e.getMessage());
            fileTransferCallback.onError(e);
          }

        }
      });
  }

}
