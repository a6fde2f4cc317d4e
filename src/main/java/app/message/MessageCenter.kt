/*
 * Contract for a message center: opening it, supplying its fragment, fetching message statistics,
 * deleting all messages, refreshing the unread state and marking everything read, with results
 * delivered through callbacks.
 */
package app.message

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.business.message.center.api.model.MsgStatModel
import service.ConnectStateListener

interface MessageCenter : ConnectStateListener {
    fun openMessageCenter(context: Context)
    fun getMessageFragment(context: Context, bundle: Bundle?, showBack: Boolean): Fragment?
    fun fetchMsgStats(
        context: Context,
        callback: QuecCallback<MsgStatModel>
    )

    fun deleteAllMessages(
        context: Context,
        callback: QuecSimpleCallBack
    )

    fun refreshUnread(context: Context)

    fun markAllRead(context: Context, callback: QuecSimpleCallBack)

    /**
     * Empty default, so implementers need not override the ConnectStateListener init hook.
     */
    override fun init(context: Context) {
        // Default implementation
    }
}
