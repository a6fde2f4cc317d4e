package app.message;

import android.content.Context;

import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecResult;

import registry.RnServiceRegistry;

/**
 * Entry to the message centre registered as "quec_message_center_service"; calls do nothing while
 * no message centre is registered.
 */
public class MessageNavigator {
    public static final String SERVICE_KEY = "quec_message_center_service";

    private static final MessageNavigator INSTANCE = new MessageNavigator();

    public static MessageNavigator getInstance() {
        return INSTANCE;
    }

    static MessageCenter getService(Context context) {
        return RnServiceRegistry.getInstance().getService(context, SERVICE_KEY);
    }

    /** Opens the message centre. */
    public void show(Context context) {
        openMessageCenter(context);
    }

    public static void openMessageCenter(Context context) {
        MessageCenter service = getService(context);
        if (service != null) {
            service.openMessageCenter(context);
        }
    }

    /** Asks the message centre to reload its unread state. */
    public void refreshUnreadCount(Context context) {
        MessageCenter service = getService(context);
        if (service != null) {
            service.refreshUnread(context);
        }
    }

    /** The number of unread messages; 0 on failure or without a message centre. */
    public void queryUnreadCount(Context context, QuecCallback<Integer> callback) {
        MessageCenter service = getService(context);
        if (service == null) {
            callback.onResult(new QuecResult<>(false, 0));
            return;
        }
        service.fetchMsgStats(context, result -> {
            int unread = result.isSuccess() && result.getData() != null ? result.getData().getUnreadCount() : 0;
            callback.onResult(new QuecResult<>(result.isSuccess(), unread));
        });
    }
}
