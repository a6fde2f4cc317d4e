/*
 * Listens for Bluetooth adapter broadcasts and ignores every other action. It reports only the
 * settled states to a single listener, 0 for on and 1 for off. Transitional turning-on and
 * turning-off states are only logged.
 */
package com.galrenex.business.panel.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PanelBluetoothReceiver extends BroadcastReceiver {

    /**
     * Holds at most one listener, replaced by each call to the setter; while it is null, state
     * changes are logged but not forwarded.
     */
    private BleStateListener stateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action cannot be matched, so it is ignored.
        if (action == null) {
            return;
        }

        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // 本地蓝牙适配器状态变化
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            // A missing state extra yields 0, which matches none of the adapter's state constants,
            // so it falls through to the default branch and nothing happens.
            switch (blueState) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.i("PanelBluetoothReceiver", "蓝牙正在打开");
                    break;
                case BluetoothAdapter.STATE_ON:
                    Log.i("PanelBluetoothReceiver", "蓝牙已经打开");
                    if (stateListener != null) {
                        // 0 表示蓝牙已打开
                        stateListener.onStateChanged(0);
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.i("PanelBluetoothReceiver", "蓝牙正在关闭");
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Log.i("PanelBluetoothReceiver", "蓝牙已经关闭");
                    if (stateListener != null) {
                        // 1 表示蓝牙已关闭
                        stateListener.onStateChanged(1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passing null stops forwarding without unregistering the receiver itself.
     */
    public void setOnBleChangeStateListener(BleStateListener listener) {
        stateListener = listener;
    }

    public interface BleStateListener {
        void onStateChanged(int state);
    }

}
