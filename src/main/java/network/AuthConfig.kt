package network

import session.AccountSession
import app.http.AuthService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.HeaderManager
import org.json.JSONObject

/**
 * The user's access token for connections made outside the HTTP client (the speech service's
 * WebSocket): the token, when it expires (as the last refresh told; 0 while unknown) and its
 * refresh with the refresh token.
 */
object AuthConfig {
    @Volatile
    private var expiresAt = 0L

    fun accessToken(): String = AccountSession.getToken()

    /** Seconds since 1970; 0 while unknown. */
    fun tokenExpiresAt(): Long = expiresAt

    /** Gets a new access (and refresh) token from the cloud; false when that fails. */
    suspend fun refreshToken(): Boolean = withContext(Dispatchers.IO) {
        try {
            val answer = JSONObject(HeaderManager.getInstance().create(AuthService::class.java).refreshToken(AccountSession.getRefreshToken()))
            val access = answer.optJSONObject("data")?.optJSONObject("accessToken") ?: return@withContext false
            AccountSession.setToken(access.getString("token"))
            expiresAt = access.optLong("expirationTime")
            answer.optJSONObject("data")?.optJSONObject("refreshToken")?.let { AccountSession.setRefreshToken(it.optString("token")) }
            true
        } catch (e: Throwable) {
            false
        }
    }
}
