/*
 * Fetches the latest privacy and service clause versions from a remote user API and reports them
 * back. fetchAllVersions stores the first listed version of each clause into LoginManager's
 * privacyVersion or serviceVersion, and the uploadVersions methods send both stored values, one
 * request per clause. Requests are asynchronous and their outcome is only logged, so uploads carry
 * fetched values only after the matching fetch callbacks have run.
 */
package privacy;

import flags.BuildFlags;

import android.content.Context;

import androidx.annotation.NonNull;

import app.log.Logger;
import app.login.ui.MccFixer;
import app.login.ui.ResponseParser;
import app.user.remote.UserApi;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.login.model.PrivacyServiceModel;
import com.galrenex.oem.config.QuecOemAppConfig;

import java.util.List;

import login.LoginManager;
import login.PrivacyModule;
import network.HeaderManager;

public class PrivacyManager implements PrivacyModule {

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile PrivacyManager instance;

    private static void fetchVersion(final String clauseType) {
        // The client id comes from the OEM config, but is replaced by the fixed value "1" whenever
        // the build flag is enabled.
        String clientId = String.valueOf(QuecOemAppConfig.INSTANCE.getConfigId());

        if (BuildFlags.INSTANCE.isEnabled()) {
            clientId = "1";
        }

        UserApi uapi = HeaderManager.getInstance().create(UserApi.class);
        uapi.fetchAppConfig(clientId, clauseType, new IHttpCallBack() {
            @Override
            public void onSuccess(String response) {
                QuecResult<QuecPageResponse<PrivacyServiceModel>> quecResult =
                        GsonUtil.instance.parsePageResult(response, PrivacyServiceModel.class);
                // Only the first list element's version is stored; a failed code, missing data or
                // an empty list logs the empty-data message and leaves the LoginManager field as
                // it was.
                if (quecResult.successCode() && quecResult.getData() != null) {
                    if (quecResult.getData() != null &&
                            quecResult.getData().getList() != null &&
                            quecResult.getData().getList().size() != 0) {

                        List<PrivacyServiceModel> list = quecResult.getData().getList();
                        if (list != null && !list.isEmpty()) {

                            // A clause type other than SERVICE or PRIVACY stores and logs nothing.
                            if (clauseType.equals("SERVICE")) {
                                LoginManager.getInstance().serviceVersion = list.get(0).getVersion();
                                Logger.log("serviceVersion=" + LoginManager.getInstance().serviceVersion);
                                return;
                            }

                            if (clauseType.equals("PRIVACY")) {
                                LoginManager.getInstance().privacyVersion = list.get(0).getVersion();
                                Logger.log("privacyVersion=" + LoginManager.getInstance().privacyVersion);
                            }
                        } else {
                            Logger.log("获取隐私服务协议历史记录接口，返回数据为空");
                        }
                    } else {
                        Logger.log("获取隐私服务协议历史记录接口，返回数据为空");
                    }
                } else {
                    Logger.log("获取隐私服务协议历史记录接口，返回数据为空");
                }
            }

            @Override
            public void onError(Throwable t) {
                // Network failures are only logged; the stored version keeps its earlier value.
                Logger.log("请求失败：" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Sends one report for a single clause; the first and fourth arguments are fixed at 2 and 1
     * for every call.
     */
    private static void addPrivacyClause(final int clauseType, final String versionCode, final int registerType) {
        UserApi privacyApi = HeaderManager.getInstance().create(UserApi.class);
        privacyApi.reportPrivacyStatus(
                2,
                clauseType,
                versionCode,
                1,
                registerType,
                new IHttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        QuecResult<Object> quecResult = ResponseParser.parse(response);
                        // Only a code of 200 is logged; other codes pass silently and nothing is
                        // returned to the caller.
                        if (quecResult.getCode() == 200) {
                            Logger.log("隐私条款添加请求成功：");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.log("请求失败：" + t.getLocalizedMessage());
                    }
                }
        );
    }

    /**
     * The lock is taken only while the instance is still null, and the second check stops two
     * threads that both passed the first from creating two instances.
     */
    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null)
                    instance = new PrivacyManager();
            }
        }
        return instance;
    }

    /**
     * Reports clause type 1 with the privacy version and type 2 with the service version, both
     * with register type 2; the other upload methods differ only in that register type.
     */
    public void uploadVersionsType2() {
        addPrivacyClause(
                1,
                LoginManager.getInstance().privacyVersion,
                2
        );
        addPrivacyClause(
                2,
                LoginManager.getInstance().serviceVersion,
                2
        );
    }

    @Override
    public void init(@NonNull Context context) {

    }

    @Override
    public void fixMcc() {
        MccFixer.INSTANCE.fixMcc();
    }

    public void uploadVersionsType1() {
        addPrivacyClause(
                1,
                LoginManager.getInstance().privacyVersion,
                1
        );
        addPrivacyClause(
                2,
                LoginManager.getInstance().serviceVersion,
                1
        );
    }

    @Override
    public void fetchAllVersions() {
        // The two requests run independently, so privacyVersion and serviceVersion may be set in
        // either order, or one without the other.
        fetchVersion("PRIVACY");
        fetchVersion("SERVICE");
    }

    public void uploadVersionsType7() {
        addPrivacyClause(
                1,
                LoginManager.getInstance().privacyVersion,
                7
        );
        addPrivacyClause(
                2,
                LoginManager.getInstance().serviceVersion,
                7
        );
    }
}
