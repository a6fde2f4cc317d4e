package com.galrenex.business.home.page.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyModeConfigModel
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import family.ApiService
import org.greenrobot.eventbus.EventBus
import preference.PreferenceStore

/**
 * Home tab: loads the user's family-mode setting from the cloud (the page shows the family home or
 * the device page by it), and checks location (system switch and app permission) for the family
 * home, unless the user refused it before.
 */
class HomeViewModel : QuecBaseViewModel() {
    @JvmField
    val familyModeConfig = MutableLiveData<QuecFamilyModeConfigModel>()

    /** true: ask for location; false: the user gave up, the family home shows without it. */
    @JvmField
    val showLocationDialog = MutableLiveData<Boolean>()

    @JvmField
    var gpsEnabled = false
    @JvmField
    var locationGranted = false
    @JvmField
    var hasGoneToSystemLocation = false
    @JvmField
    var hasGoneToAppLocation = false

    private val stickyEvents = HashMap<Int, Any>()

    fun refreshFamilyMode() {
        ApiService.getFamilyModeConfig { result ->
            if (result.isSuccess) {
                showLoading(false)
                familyModeConfig.postValue(result.data)
            } else {
                showLoading(true)
                showError(result.code, result.msg)
            }
        }
    }

    fun onFamilyModeConfigLoaded() {
        val config = familyModeConfig.value ?: return
        if (config.enabledFamilyMode && QuecOemAppConfig.business.isHomeMode()
            && !PreferenceStore.getInstance().get("is_refuse_permission", false)
        ) {
            recheckLocation()
        }
    }

    fun recheckLocation() {
        updateLocationState(context)
        if (!gpsEnabled || !locationGranted) {
            showLocationDialog.value = true
        }
    }

    fun initLocationState(context: Context) {
        updateLocationState(context)
    }

    fun updateLocationState(context: Context) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        gpsEnabled = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        locationGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    }

    fun postStickyEvent(code: Int, event: Any) {
        stickyEvents[code] = event
        EventBus.getDefault().postSticky(event)
    }

    fun cancelStickyEvent(code: Int) {
        stickyEvents.remove(code)?.let { EventBus.getDefault().removeStickyEvent(it) }
    }

    /** The first showing loads the family-mode setting. */
    fun onPageResume() {
        if (familyModeConfig.value == null) {
            refreshFamilyMode()
        }
    }
}
