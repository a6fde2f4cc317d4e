/*
 * Wraps the message centre's HTTP endpoints. Each public method builds its URL, method and query
 * parameters and hands them, with a parser, to request, which sends them through HttpService. The
 * parser turns the response text into a QuecResult on the thread of the network callback; only
 * then is the result, or the error, posted to the main thread. readAll and deleteAll reduce the
 * answer to its success flag, code and message.
 */
package com.galrenex.business.message.center.repo;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.business.message.center.api.model.MsgStatModel;
import com.galrenex.business.message.center.api.model.QuecMessageModel;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import app.http.HttpService;
import http.HttpMethod;
import network.HeaderManager;

/** The message centre's cloud calls; every answer comes back on the main thread. */
public final class MessageRepository {

    private MessageRepository() {
    }

    /** One page of the messages of a kind (1 notice, 2 alarm, 3 fault). */
    public static void fetchMessages(int msgType, int page, int pageSize, QuecCallback<QuecPageResponse<QuecMessageModel>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("msgType", String.valueOf(msgType));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // For example, msgType 2, page 1 and pageSize 100 are sent as the strings "2", "1" and
        // "100".
        request(ApiUrls.mobilePushMsgListUrl(), HttpMethod.GET, params,
                json -> GsonUtil.INSTANCE.parsePageResult(json, QuecMessageModel.class), callback);
    }

    public static void fetchStats(QuecCallback<MsgStatModel> callback) {
        request(ApiUrls.unreadMsgStatsUrl(), HttpMethod.GET, null,
                json -> GsonUtil.INSTANCE.parseResult(json, MsgStatModel.class), callback);
    }

    /** Marks every message read. */
    public static void readAll(QuecSimpleCallBack callback) {
        // The method reference lets the simple callback stand in for the QuecCallback that request
        // expects.
        request(ApiUrls.readMessageUrl(), HttpMethod.POST, null, MessageRepository::simple, callback::onResult);
    }

    /** Deletes every message. */
    public static void deleteAll(QuecSimpleCallBack callback) {
        request(ApiUrls.deleteMessageUrl(), HttpMethod.DELETE, null, MessageRepository::simple, callback::onResult);
    }

    private static QuecResult<Integer> simple(String json) {
        QuecResult<Object> result = GsonUtil.INSTANCE.parseResult(json, Object.class);
        // Carries over only the parsed answer's success, code and message; the body's data is not
        // passed on.
        return new QuecResult<>(result.successCode(), 0, result.getCode(), result.getMsg());
    }

    private interface Parser<T> {
        QuecResult<T> parse(String json);
    }

    private static <T> void request(String url, HttpMethod method, Map<String, String> params, Parser<T> parser, QuecCallback<T> callback) {
        HeaderManager.getInstance().create(HttpService.class).request(url, method, params, new IHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Parsing runs before the hop, so the main thread only delivers the finished
                // result.
                QuecResult<T> parsed = parser.parse(result);
                ThreadUtils.runOnMainThread(() -> callback.onResult(parsed));
            }

            @Override
            public void onError(Throwable error) {
                // A failed request becomes a QuecResult built from the throwable, so callers get
                // the same callback shape on both paths.
                ThreadUtils.runOnMainThread(() -> callback.onResult(new QuecResult<>(error)));
            }
        });
    }
}
