/*
 * Supplies shared page behavior on top of AppCompatActivity: font scaling applied to the base
 * context and to every Resources lookup, edge-to-edge system bars, a one-time insets listener,
 * optional EventBus registration, toasts and a delayed loading dialog. onCreate runs the
 * orientation workaround before super.onCreate, then sets up edge-to-edge and insets before any
 * subclass sets its content. Insets flow from WindowInsetsHelper through onApplyInsets to the
 * onSystemInsetsChanged hook. Loading requests pass through a flag and a 200 ms delayed
 * main-thread coroutine, so only the latest request takes effect.
 */
package com.galrenex.sdk.mvvm.activity

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import com.galrenex.sdk.mvvm.FontScaleHelper
import com.galrenex.sdk.mvvm.MvvmView
import com.galrenex.sdk.mvvm.QuecLoadingDialog
import com.galrenex.sdk.mvvm.WindowInsetsHelper
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.Logger as AppLog

/**
 * 提供 EdgeToEdge、insets 监听与加载框等通用能力的基类。
 */
abstract class QuecBaseCommonActivity : AppCompatActivity(), MvvmView {

    // 是否沉浸式显示（全屏显示）
    protected var edgeToEdgeEnabled: Boolean = true
    // 沉浸式状态栏颜色
    protected var darkSystemBars: Boolean = false

    protected val scope:CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }
    protected lateinit var context: AppCompatActivity
    private var loadingDialog: QuecLoadingDialog? = null
    /**
     * Holds the latest requested loading state; the delayed show checks it, so a show followed
     * quickly by a dismiss never displays the dialog.
     */
    private var loadingShowing = false
    private var fontScale = 1.0f
    private val loadingDelayMillis = 200L

    // 标记 insets 监听是否已设置
    var fourceFixOrientation = false

    open fun needsEventBus(): Boolean = false

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(FontScaleHelper.wrapContext(base, fontScale))
    }

    override fun getResources(): Resources {
        val baseResources = super.getResources()
        return FontScaleHelper.adjustResources(this, baseResources, fontScale)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; on API 26 with a translucent or floating window it resets
        // the stored orientation to unspecified and logs whether that worked.
        if (needsOrientationFix()) {
            Log.i("Activity", "onCreate fixOrientation when Oreo, result = " + unlockOrientation())
        }
        super.onCreate(savedInstanceState)
        context = this
        // 启用 EdgeToEdge
        if (darkSystemBars) {
            // 状态栏透明，白色图标
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
                navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
            )
        } else {
            // 使用默认样式
            enableEdgeToEdge()
        }
        listenSystemInsets()
        // Skipped when the instance is already registered, so a subclass that also registers in
        // its own onCreate is not registered twice.
        if(!EventBus.getDefault().isRegistered(this) && needsEventBus()){
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(EventBus.getDefault().isRegistered(this) && needsEventBus()){
            EventBus.getDefault().unregister(this)
        }
    }

    open fun isContentRequired(): Boolean = true

    /** Called with the system bar insets once they are known. */
    open fun onSystemInsetsChanged(insets: Insets) {
    }

    override fun onApplyInsets(insets: Insets) {
        onSystemInsetsChanged(insets)
    }

    /** Shows or hides the loading dialog. */
    fun setLoadingVisible(isShow: Boolean) = showLoading(isShow)

    fun setLoading(isShow: Boolean) = showLoading(isShow)

    open fun needsOrientationFix(): Boolean =
        Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()

    /**
     * Reads the framework's internal Window attribute array and calls the hidden
     * ActivityInfo.isTranslucentOrFloating through reflection; on any exception it prints the
     * trace and the result stays false, so the orientation fix is not applied.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var result = false
        try {
            val styleableRes =
                Class.forName("com.android.internal.R\$styleable").getField("Window")
                    .get(null) as IntArray
            val ta = obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            m.isAccessible = true
            result = m.invoke(null, ta) as Boolean
            ta.recycle()
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (needsOrientationFix()) {
            AppLog.warn("BaseActivity", "setRequestedOrientation avoid calling setRequestedOrientation when Oreo")
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    override fun showMessage(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    override fun showErrorCode(code: Int) {
        val toast = Toast.makeText(this, code.toString(), Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) showLoading("") else dismissLoading()
    }

    /**
     * Sets the flag first, then shows the dialog after 200 ms only if no dismiss came in between.
     * For example, a show at 0 ms and a dismiss at 100 ms leave the flag false at 200 ms, so
     * nothing appears.
     */
    fun showLoading(message: String){
        loadingShowing = true
        scope.launch {
            delay(loadingDelayMillis)
            if(loadingShowing){
                showLoadingDialog(message)
            }
        }
    }

    /**
     * Does nothing once the activity is finishing. The dialog is created lazily and bound to this
     * activity's lifecycle, and setMessage is called only while it is not showing.
     */
    fun showLoadingDialog(message: String) {
        if (!isFinishing) {
            if (loadingDialog == null) {
                loadingDialog = QuecLoadingDialog(this).apply { bindLifecycleOwner(this@QuecBaseCommonActivity) }
            }
            loadingDialog?.apply {
                if (!isShowing) setMessage(message)
            }
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Clears the flag at once so pending shows are cancelled, then after the same 200 ms dismisses
     * the dialog and drops it, so the next show creates a new one.
     */
    fun dismissLoading(){
        loadingShowing = false
        scope.launch {
            delay(loadingDelayMillis)
            dismissLoadingDialog()
        }
    }

    /**
     * Writes SCREEN_ORIENTATION_UNSPECIFIED into the private mActivityInfo of Activity through
     * reflection; returns true only if that write succeeded.
     */
    private fun unlockOrientation(): Boolean {
        var result = false
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun listenSystemInsets() {
        if(!fourceFixOrientation) {
            fourceFixOrientation = true
            // If the window or content container is null, no listener is installed, but the flag
            // stays set.
            val root = window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
            root?.let { container ->
                WindowInsetsHelper.setupWindowInsets(this, container, edgeToEdgeEnabled) { insets ->
                    onApplyInsets(insets)
                }
            }
        }
    }
}
