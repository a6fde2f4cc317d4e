package app.login.ui

import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.GsonUtil

object ResponseParser {
    /** A cloud reply {code, msg, data} with data left untyped. */
    @JvmStatic
    fun parse(json: String): QuecResult<Any> = GsonUtil.parseResult(json, Any::class.java)
}
