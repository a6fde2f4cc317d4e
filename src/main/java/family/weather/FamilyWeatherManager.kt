/*
 * A lazily created singleton that implements FamilyWeatherApi by forwarding each call to whatever
 * RnServiceRegistry returns for the key "service_quec_family_weather". The service is looked up
 * again on every call and never stored, so the manager holds no weather state of its own. The two
 * view methods resolve it with the caller's context, while every other method uses the application
 * instance from QuecBaseApp. Results and callbacks pass through unchanged.
 */
package family.weather

import response.EmptyResponse
import android.content.Context
import api.TempUnit
import com.galrenex.app.smart_home_sdk.bean.QuecWeatherNowModel
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.business.family.weather.api.view.QuecWeatherAnimView
import com.galrenex.business.family.weather.api.view.QuecWeatherCardView
import registry.RnServiceRegistry
import service.ConnectStateListener

/**
 * 家庭天气总管理类。
 * 各方法均转发给从服务注册表获取的天气服务实现。
 */
class FamilyWeatherManager private constructor() : FamilyWeatherApi() {

    /**
     * Holds the one shared manager instance.
     */
    companion object {

        /**
         * Volatile makes a non-null reference read outside the lock point to a fully constructed
         * object, which double-checked locking needs.
         */
        @Volatile
        private var mInstance: FamilyWeatherManager? = null

        /**
         * JvmStatic lets Java callers write FamilyWeatherManager.get() without going through
         * Companion.
         */
        @JvmStatic
        fun get(): FamilyWeatherManager {
            // Fast path: once the instance exists, calls return it without taking the lock.
            return mInstance ?: synchronized(this) {
                // Checked again under the lock, so if two threads race on the first call only one
                // instance is created and stored.
                mInstance ?: FamilyWeatherManager().also { mInstance = it }
            }
        }
    }


    /** 按 key 从服务注册表获取天气服务实现。 */
    private fun <T : FamilyWeatherApi> resolveService(context: Context): T {
        // The registry hands back the service as a ConnectStateListener, and it is narrowed to the
        // requested type below.
        val service: ConnectStateListener =
            RnServiceRegistry.getInstance().getService(context, "service_quec_family_weather")
        // Because of erasure this cast checks nothing here; a registered object that is not a
        // FamilyWeatherApi fails with ClassCastException only when a forwarded method is called on
        // it.
        @Suppress("UNCHECKED_CAST")
        return service as T
    }

    /**
     * Lets the non-view methods resolve the service without a caller-supplied context.
     */
    private fun <T : FamilyWeatherApi> getRemoteService(): T {
        return resolveService(QuecBaseApp.getInstance())
    }

    /**
     * 获取家庭级别的天气展示视图。
     */
    override fun getCardView(
        context: Context,
        fid: String,
        memberRole: Int,
        familyCoordinates: String?
    ): QuecWeatherCardView {
        // The caller's context is used both to look up the service and to build the view.
        return resolveService<FamilyWeatherApi>(context).getCardView(context, fid, memberRole, familyCoordinates)
    }

    override fun getAnimView(context: Context, fid: String): QuecWeatherAnimView {
        return resolveService<FamilyWeatherApi>(context).getAnimView(context, fid)

    }

    /**
     * The action is handed on as given; the manager neither runs it nor looks at what it returns.
     */
    override fun runWithContext(action: (Context?) -> EmptyResponse?) {
        getRemoteService<FamilyWeatherApi>().runWithContext(action)
    }

    override fun runAsync(action: (Context?) -> EmptyResponse?) {
        getRemoteService<FamilyWeatherApi>().runAsync(action)
    }

    /**
     * 是否开启天气功能。
     */
    override fun isWeatherEnabled(fid: String): Boolean {
        return getRemoteService<FamilyWeatherApi>().isWeatherEnabled(fid)
    }

    /**
     * 获取温度单位。
     */
    override fun getTempUnit(fid: String): TempUnit {
        return getRemoteService<FamilyWeatherApi>().getTempUnit(fid)
    }

    /**
     * Coordinates stay as strings, and the callback goes to the service, so the manager never sees
     * the result or the error.
     */
    override fun fetchNowWeather(
        fid: String,
        lat: String,
        lon: String,
        forceRefresh: Boolean,
        callback: QuecCallback<QuecWeatherNowModel>
    ) {
        getRemoteService<FamilyWeatherApi>().fetchNowWeather(fid, lat, lon, forceRefresh, callback)
    }

    /**
     * 开关天气功能。
     */
    override fun setWeatherTheme(fid: String, enable: Boolean, defaultTheme: String?, callback: QuecCallback<EmptyResponse>) {
        getRemoteService<FamilyWeatherApi>().setWeatherTheme(fid, enable, defaultTheme, callback)
    }

    /**
     * 设置温度单位。
     */
    override fun setTempUnit(fid: String, enable: Boolean, unit: TempUnit) {
        getRemoteService<FamilyWeatherApi>().setTempUnit(fid, enable, unit)
    }

    /**
     * 用当前有效家庭 ID 列表裁剪本地缓存。
     */
    override fun pruneFamilies(validFids: List<String>) {
        getRemoteService<FamilyWeatherApi>().pruneFamilies(validFids)
    }

    override fun removeFamily(fid: String) {
        getRemoteService<FamilyWeatherApi>().removeFamily(fid)
    }

    /**
     * 释放资源。
     */
    override fun release() {
        // Releases the service's resources; the manager singleton itself stays in place.
        getRemoteService<FamilyWeatherApi>().release()
    }
}
