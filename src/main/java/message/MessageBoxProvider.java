package message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.business.message.center.MessageCenterServiceImpl;

import app.message.MessageNavigator;

/**
 * The message box tab: its page from the message centre and the unread count for its badge.
 */
public class MessageBoxProvider {
    private static final MessageBoxProvider INSTANCE = new MessageBoxProvider();

    public static MessageBoxProvider getInstance() {
        return INSTANCE;
    }

    private Observer<Long> badge;

    /** The unread count shown on the tab's badge: now, and again whenever the messages change. */
    public void getTabIndex(Context context, QuecCallback<Integer> callback) {
        if (badge != null) {
            MessageCenterServiceImpl.CHANGED.removeObserver(badge);
        }
        badge = changed -> MessageNavigator.getInstance().queryUnreadCount(context, callback);
        MessageCenterServiceImpl.CHANGED.observeForever(badge);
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
