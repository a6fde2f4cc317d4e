package message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galrenex.basic.common.entity.QuecCallback;

import app.message.MessageNavigator;

/**
 * The message box tab: its page from the message centre and the unread count for its badge.
 */
public class MessageBoxProvider {
    private static final MessageBoxProvider INSTANCE = new MessageBoxProvider();

    public static MessageBoxProvider getInstance() {
        return INSTANCE;
    }

    /** The unread count shown on the tab's badge. */
    public void getTabIndex(Context context, QuecCallback<Integer> callback) {
        MessageNavigator.getInstance().queryUnreadCount(context, callback);
    }

    /** The message centre's page, or null while none is registered. */
    public Fragment getFragment(Activity activity, Bundle bundle, boolean showBack) {
        app.message.MessageCenter service = registry.RnServiceRegistry.getInstance()
                .getService(activity, MessageNavigator.SERVICE_KEY);
        return service == null ? null : service.getMessageFragment(activity, bundle, showBack);
    }

    /** Refreshes the unread state after a tab switch. */
    public void init(Context context) {
        MessageNavigator.getInstance().refreshUnreadCount(context);
    }
}
