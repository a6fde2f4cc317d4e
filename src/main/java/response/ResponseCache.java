/*
 * Keeps one pending entry per channel and message id, pairing the caller's callback with a
 * main-thread timeout task. addPendingRequest stores the entry and schedules its timeout.
 * completeRequest or failRequest later remove the entry, cancel its timeout and call the callback.
 * Every path removes the entry from the concurrent map before calling back, so whichever of
 * answer, failure or timeout removes it first is the only one that reaches the callback.
 */
package response;

import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callback.QuecCallback;
import kotlin.Unit;

/**
 * Requests sent to devices that wait for an answer, by channel id and message id. Each ends once:
 * answered, failed, or timed out (code -1).
 */
public class ResponseCache {
    private static final ResponseCache INSTANCE = new ResponseCache();

    private final Map<String, Pending> pending = new ConcurrentHashMap<>();

    public static ResponseCache getInstance() {
        return INSTANCE;
    }

    private static String key(String channelId, long msgId) {
        // Channel and id are joined with '#', so channel "ch1" with id 7 gives the key "ch1#7".
        return channelId + "#" + msgId;
    }

    @SuppressWarnings("rawtypes")
    public void addPendingRequest(String channelId, long msgId, long timeoutMs, QuecCallback callback) {
        String key = key(channelId, msgId);
        // A second request under the same key replaces the first. The old timeout is cancelled,
        // and the old callback fails with code -1 and "replaced" only after the new entry is
        // stored.
        Pending old = pending.remove(key);
        if (old != null) {
            ThreadUtils.cancelMainThreadTask(old.timeout);
        }
        Runnable timeout = ThreadUtils.runOnMainThreadDelayed(timeoutMs, () -> {
            // When the timeout finds the entry already gone, an answer or failure took it first
            // and nothing is reported.
            Pending p = pending.remove(key);
            if (p != null && p.callback != null) {
                p.callback.onFailure(new QuecResult<>(false, Unit.INSTANCE, -1, channelId + " request " + msgId + " timeout"));
            }
        });
        pending.put(key, new Pending(callback, timeout));
        if (old != null && old.callback != null) {
            old.callback.onFailure(new QuecResult<>(false, Unit.INSTANCE, -1, channelId + " request " + msgId + " replaced"));
        }
    }

    public boolean hasPendingRequest(String channelId, long msgId) {
        return pending.containsKey(key(channelId, msgId));
    }

    /** Answers the request; false when none waits under the id. */
    @SuppressWarnings("unchecked")
    public boolean completeRequest(String channelId, long msgId, Object data) {
        Pending p = pending.remove(key(channelId, msgId));
        // Returning false tells the caller that no request waits under this id, or that it already
        // ended.
        if (p == null) return false;
        ThreadUtils.cancelMainThreadTask(p.timeout);
        if (p.callback != null) {
            p.callback.onSuccess(data);
        }
        return true;
    }

    public void failRequest(String channelId, long msgId, QuecResult<?> result) {
        Pending p = pending.remove(key(channelId, msgId));
        if (p == null) return;
        ThreadUtils.cancelMainThreadTask(p.timeout);
        if (p.callback != null) {
            // Only the failure's code and message are carried over; the data becomes Unit.
            p.callback.onFailure(new QuecResult<>(false, Unit.INSTANCE, result.getCode(), result.getMsg()));
        }
    }

    @SuppressWarnings("rawtypes")
    private static final class Pending {
        final QuecCallback callback;
        final Runnable timeout;

        Pending(QuecCallback callback, Runnable timeout) {
            this.callback = callback;
            this.timeout = timeout;
        }
    }
}
