package com.galrenex.business.smart.config.utils

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import permission.PermissionHelper

/**
 * What pairing needs from the phone: the location, Bluetooth and nearby-devices permissions, and
 * whether location and Bluetooth are on.
 */
object PermissionUtils {

    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean =
        granted(context, Manifest.permission.ACCESS_FINE_LOCATION)

    /** Android 12 and later ask for scan and connect; earlier versions for the legacy Bluetooth permissions. */
    @JvmStatic
    fun hasBluetoothPermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            granted(context, Manifest.permission.BLUETOOTH_SCAN) && granted(context, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            granted(context, Manifest.permission.BLUETOOTH) && granted(context, Manifest.permission.BLUETOOTH_ADMIN)
        }

    /** The nearby-devices permission exists from Android 12 on; before that it counts as granted. */
    @JvmStatic
    fun hasNearbyDevicesPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || hasBluetoothPermission(context)

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @JvmStatic
    fun isBluetoothEnabled(context: Context): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    /** The phone is on a Wi-Fi network. */
    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /** Asks for the Bluetooth permissions; the result's data tells whether all were granted. */
    @JvmStatic
    fun requestBluetoothPermission(activity: FragmentActivity, callback: QuecCallback<Boolean>) {
        PermissionHelper.requestBlePermission(activity) { granted -> callback.onResult(QuecResult(true, granted)) }
    }

    /** Asks for the fine location permission; the result's data tells whether it was granted. */
    @JvmStatic
    fun requestLocationPermission(activity: FragmentActivity, callback: QuecCallback<Boolean>) {
        PermissionHelper.request(activity).permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .onResult { allGranted, _, _ -> callback.onResult(QuecResult(true, allGranted)) }
    }
}
