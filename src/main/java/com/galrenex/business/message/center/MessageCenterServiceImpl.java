/*
 * Implements the MessageCenter service that other modules reach through RnServiceRegistry. It
 * opens the message screen, builds the message page, and forwards counts, read-all and delete-all
 * to MessageRepository. The two bulk calls bump CHANGED through refreshUnread before passing the
 * result on, so every observing MessageFragment reloads its lists whether the call worked or not.
 */
package com.galrenex.business.message.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.business.message.center.api.model.MsgStatModel;
import com.galrenex.business.message.center.repo.MessageRepository;
import com.galrenex.business.message.center.ui.MessageFragment;
import com.galrenex.business.message.center.ui.MessageListActivity;

import app.message.MessageCenter;

/** The message centre, registered as MessageNavigator.SERVICE_KEY by MessageCenterRegister. */
public class MessageCenterServiceImpl implements MessageCenter {

    /** Changes whenever the messages change; the open message pages reload on it. */
    public static final MutableLiveData<Long> CHANGED = new MutableLiveData<>();

    @Override
    public void openMessageCenter(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        // On Android, starting an activity from a context that is not an activity, such as the
        // application, needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Fragment getMessageFragment(Context context, Bundle bundle, boolean showBack) {
        return MessageFragment.newInstance(bundle, showBack);
    }

    @Override
    public void fetchMsgStats(Context context, QuecCallback<MsgStatModel> callback) {
        MessageRepository.fetchStats(callback);
    }

    @Override
    public void deleteAllMessages(Context context, QuecSimpleCallBack callback) {
        MessageRepository.deleteAll(result -> {
            refreshUnread(context);
            callback.onResult(result);
        });
    }

    @Override
    public void refreshUnread(Context context) {
        // A timestamp makes each set a fresh value. setValue must run on the main thread, which
        // holds for the results MessageRepository delivers.
        CHANGED.setValue(System.currentTimeMillis());
    }

    @Override
    public void markAllRead(Context context, QuecSimpleCallBack callback) {
        MessageRepository.readAll(result -> {
            refreshUnread(context);
            callback.onResult(result);
        });
    }
}
