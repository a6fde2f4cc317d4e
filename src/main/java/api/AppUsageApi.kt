/*
 * Reports a list of app usage events to the cloud.
 */
package api

import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.data.tracking.model.QuecUsageEventData
import retrofit2.http.Body
import retrofit2.http.POST

/** The cloud's app usage data API (Retrofit). */
interface AppUsageApi {
    /**
     * The whole list is one request body, and the result holds no data.
     */
    @POST("v2/dataplatform/enduserapi/appUseData")
    suspend fun reportAppUseData(@Body params: List<QuecUsageEventData>): QuecResult<Unit>
}
