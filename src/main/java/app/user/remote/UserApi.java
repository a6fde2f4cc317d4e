/*
 * Declares the remote user operations: message queries, product and terms lists, settings, app
 * config, metadata field values, the FCM token upload, privacy consent reporting, user info and
 * file upload. Every method returns void and hands its outcome to the callback it is given; file
 * upload uses FileTransferCallback so callers also get start, progress, cancel and completion
 * events.
 */
package app.user.remote;

import app.http.FileTransferCallback;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;

import java.io.File;
import java.util.List;

@Deprecated
public interface UserApi {

  /**
   * 查询消息
   *
   * @param pk 产品key
   * @param dk 设备key
   * @param page  第几页
   * @param pageSize 每页数量
   * */
  void queryMessages(String pk, String dk, int msgType, int page, int pageSize,
                     boolean isRead, String content, String title, IHttpCallBack callback);

  void fetchCachedProductList(String pk, IHttpCallBack callback);

  void uploadFile(File file, FileTransferCallback fileTransferCallback);

  /**
   * The implementation passes this string to the region URL builder and takes the token header
   * from the account session instead.
   */
  void fetchUserInfo(String token, IHttpCallBack callback);

  void fetchProducts(String requestCode, String platform, IHttpCallBack callback);

  void fetchSettings(IHttpCallBack callback);

  void fetchAppConfig(String requestCode, String platform, IHttpCallBack callback);

  void fetchFieldValues(List<String> fields, IHttpCallBack callback);

  void uploadFcmToken(String requestCode, IHttpCallBack callback);

  void reportPrivacyStatus(int type, int protocolType, String privacyVersion, int status, int mode, IHttpCallBack callback);
}
