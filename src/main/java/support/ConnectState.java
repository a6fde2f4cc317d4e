/*
 * Keeps an int bitmask of ConnectingState flags (ws 1, wifi 2, ble 4) for each channel id, plus an
 * optional listener for each channel. addState, setState and clear(model) all write through
 * update, which tells the listener only when the mask really changes. A channel with no entry
 * reads as 0. remove and the no-argument clear drop entries without telling anyone.
 */
package support;

import com.galrenex.basic.common.entity.QuecDeviceModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per device (by channel id), the ConnectingState flags of the connections being opened.
 * setState clears a flag: the attempt for that channel is over.
 */
public class ConnectState {
    private final Map<String, Integer> states = new ConcurrentHashMap<>();
    private final Map<String, ConnectingStateListener> callbacks = new ConcurrentHashMap<>();

    public int getState(QuecDeviceModel model) {
        if (model == null) return 0;
        Integer state = states.get(model.getChannelId());
        return state == null ? 0 : state;
    }

    public boolean hasState(QuecDeviceModel model, int flag) {
        return (getState(model) & flag) != 0;
    }

    /**
     * Synchronized so that reading the old mask and writing the new one through update cannot
     * interleave with another add, set or clear on this object.
     */
    public synchronized void addState(QuecDeviceModel model, int flag) {
        if (model == null) return;
        // If the mask is 1 (ws), adding ble gives 1 | 4 = 5. Adding ws again leaves 5, so the
        // listener is not called.
        update(model.getChannelId(), getState(model) | flag);
    }

    /** Clears the flag. */
    public synchronized void setState(QuecDeviceModel model, int flag) {
        if (model == null) return;
        // Starting from 5, clearing ws gives 5 & ~1 = 4. Clearing a flag that is not set leaves
        // the mask as it was and tells no one.
        update(model.getChannelId(), getState(model) & ~flag);
    }

    public void setCallback(QuecDeviceModel model, ConnectingStateListener callback) {
        if (callback == null) {
            callbacks.remove(model.getChannelId());
        } else {
            callbacks.put(model.getChannelId(), callback);
        }
    }

    public void remove(QuecDeviceModel model) {
        if (model == null) return;
        removeChannel(model.getChannelId());
    }

    public void removeChannel(String channelId) {
        states.remove(channelId);
        callbacks.remove(channelId);
    }

    /** Clears the device's flags. */
    public synchronized void clear(QuecDeviceModel model) {
        if (model == null) return;
        update(model.getChannelId(), 0);
    }

    /** Clears every device's flags and callbacks. */
    public void clear() {
        states.clear();
        callbacks.clear();
    }

    /** For example "ws|ble", or "none". */
    public String describeState(QuecDeviceModel model) {
        int state = getState(model);
        StringBuilder sb = new StringBuilder();
        if ((state & ConnectingState.ws()) != 0) sb.append("ws|");
        if ((state & ConnectingState.wifi()) != 0) sb.append("wifi|");
        if ((state & ConnectingState.ble()) != 0) sb.append("ble|");
        // Cuts off the trailing separator, so mask 5 gives "ws|ble".
        return sb.length() == 0 ? "none" : sb.substring(0, sb.length() - 1);
    }

    private void update(String channelId, int state) {
        Integer old = states.put(channelId, state);
        ConnectingStateListener callback = callbacks.get(channelId);
        // A channel with no stored mask counts as 0, so its first write of 0 stores an entry
        // without calling the listener.
        if (callback != null && (old == null ? 0 : old) != state) {
            callback.onConnectingStateChanged(channelId, state);
        }
    }
}
