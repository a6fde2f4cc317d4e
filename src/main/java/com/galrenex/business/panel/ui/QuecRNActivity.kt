/*
 * Hosts a panel fragment that PanelNavigator builds from the intent extras, and serves as the
 * React Native permission host. Activity results are forwarded to every attached fragment.
 * Permission results are held back: onRequestPermissionsResult stores a callback, and onResume
 * runs it and then clears it. The listener given to requestPermissions is therefore told the
 * result only after the activity has resumed.
 */
package com.galrenex.business.panel.ui

import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.facebook.react.bridge.Callback
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.galrenex.business.device.panel.R
import com.galrenex.business.device.panel.databinding.ActivityQuecRnBinding
import com.galrenex.business.panel.utils.NavModeUtils
import com.galrenex.business.panel.viewmodel.RNActivityViewModel
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import app.log.Logger as AppLog
import panel.PanelNavigator

/**
 * 承载RN页面的Activity
 */
class QuecRNActivity : QuecBaseVMActivity<ActivityQuecRnBinding, RNActivityViewModel>(), PermissionAwareActivity {

    private val TAG = "QuecRNActivity"

    /**
     * Holds only the listener of the latest request; a second request before the result arrives
     * replaces it, and it is cleared after one delivery.
     */
    private var permissionListener: PermissionListener? = null

    /**
     * 权限结果的待处理回调，在 [onResume] 中执行。
     */
    private var pendingCallback: Callback? = null

    override fun createBinding(): ActivityQuecRnBinding {
        return ActivityQuecRnBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<RNActivityViewModel> {
        return RNActivityViewModel::class.java
    }

    fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!NavModeUtils.isGestureNavigationEnabled(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Passing null stops saved fragments from being restored, so the add in initData does not
        // stack a new fragment over a restored one.
        super.onCreate(null)
        // Portrait is set again after super.onCreate, whatever the navigation mode.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun initData() {
        val bundle = intent.extras
        val fragment = PanelNavigator.getInstance().createFragment(this, bundle)
        // commitAllowingStateLoss lets this commit go through even after state has been saved.
        supportFragmentManager.beginTransaction().add(R.id.frame, fragment).commitAllowingStateLoss()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragments = supportFragmentManager.fragments
        if (fragments.isNotEmpty()) {
            for (fragment in fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The two-argument Activity.requestPermissions called below exists only from API 23 onward.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener?) {
        AppLog.d(TAG, "requestPermissions")
        permissionListener = listener
        this.requestPermissions(permissions, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        pendingCallback = Callback {
            if (permissionListener != null) {
                // The platform passes Array<out String>, so it is cast to the Array<String> that
                // the listener takes.
                permissionListener!!.onRequestPermissionsResult(requestCode, permissions as Array<String>, grantResults)
            }
            permissionListener = null
        }
    }

    override fun onResume() {
        super.onResume()
        // 检查是否有待处理的回调
        if (pendingCallback != null) {
            pendingCallback!!.invoke()
        }
        pendingCallback = null
    }

}
