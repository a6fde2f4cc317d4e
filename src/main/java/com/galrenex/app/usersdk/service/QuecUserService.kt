package com.galrenex.app.usersdk.service

import session.AccountSession
import api.ApiUrls
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.app.usersdk.bean.QuecUserModel
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.GsonUtil
import http.HttpMethod
import preference.PreferenceStore

/**
 * The end user's account on the cloud: register, log in (password or SMS code), verification
 * codes, password reset, user info, binding of phone and email, logout and account deletion.
 * Logging in stores the token in AccountSession (and the uid in the preference store); every
 * callback runs on the main thread. Calls without an answer body report a QuecResult<Unit>.
 *
 * Code types of sendPhoneSmsCode / sendEmailCode / validate*: the cloud keeps one code per
 * account, so the type only tells the purpose (1 register, 2 reset password, 3 log in, 4 bind,
 * 5 verify the user).
 */
object QuecUserService {

    private const val KEY_USER = "quec_user_model"
    private const val KEY_UID = "uid"

    private var cachedUser: QuecUserModel? = null

    /** The login answer's data. */
    private class LoginData {
        var accessToken: TokenData? = null
        var refreshToken: TokenData? = null
        var uid: String? = null
    }

    private class TokenData {
        var token: String? = null
        var expirationTime: Long = 0
    }

    /** The access token of the logged-in user, "" when nobody is logged in. */
    fun getAccessToken2(): String = AccountSession.getToken()

    /** The user info last fetched (kept across restarts), or null. */
    @Synchronized
    fun getCachedUserModel(): QuecUserModel? {
        if (cachedUser == null) {
            val json = PreferenceStore.getInstance().getString(KEY_USER, "")
            if (!json.isNullOrEmpty()) {
                cachedUser = GsonUtil.fromJson2(json, QuecUserModel::class.java)
            }
        }
        return cachedUser
    }

    fun loginByPhonePassword(phone: String, password: String, internationalCode: String, callback: QuecCallback<Unit>) {
        login(ApiUrls.phonePasswordLoginUrl(), form("phone" to phone, "pwd" to password, "internationalCode" to internationalCode), callback)
    }

    fun loginByEmailPassword(email: String, password: String, callback: QuecCallback<Unit>) {
        login(ApiUrls.emailPasswordLoginUrl(), form("email" to email, "pwd" to password), callback)
    }

    fun loginByPhoneSmsCode(phone: String, smsCode: String, internationalCode: String, callback: QuecCallback<Unit>) {
        login(ApiUrls.phoneSmsCodeLoginUrl(), form("phone" to phone, "smsCode" to smsCode, "internationalCode" to internationalCode), callback)
    }

    /** Registers with the code sent by sendPhoneSmsCode (type 1) and logs the new user in. */
    fun registerByPhone(phone: String, password: String, smsCode: String, internationalCode: String, callback: QuecCallback<Unit>) {
        login(ApiUrls.phonePasswordRegisterUrl(),
            form("phone" to phone, "pwd" to password, "smsCode" to smsCode, "internationalCode" to internationalCode), callback)
    }

    /** Registers with the code sent by sendEmailCode (type 1) and logs the new user in. */
    fun registerByEmail(email: String, password: String, code: String, callback: QuecCallback<Unit>) {
        login(ApiUrls.emailPasswordRegisterUrl(), form("email" to email, "pwd" to password, "code" to code), callback)
    }

    /** Answers true when an account has this phone. */
    fun isPhoneRegistered(phone: String, internationalCode: String, callback: QuecCallback<Boolean>) {
        NetworkClient.request(ApiUrls.phoneIsRegisterUrl(), HttpMethod.GET, Boolean::class.javaObjectType, null,
            query("phone" to phone, "internationalCode" to internationalCode), callback)
    }

    /** Answers true when an account has this email. */
    fun isEmailRegistered(email: String, callback: QuecCallback<Boolean>) {
        NetworkClient.request(ApiUrls.checkEmailRegisterUrl(), HttpMethod.GET, Boolean::class.javaObjectType, null,
            query("email" to email), callback)
    }

    fun sendPhoneSmsCode(phone: String, internationalCode: String, type: Int, callback: QuecCallback<Unit>) {
        simple(ApiUrls.sendPhoneSmsCodeUrl(), HttpMethod.POST,
            form("phone" to phone, "internationalCode" to internationalCode, "type" to type.toString()), callback)
    }

    fun sendEmailCode(type: Int, email: String, callback: QuecCallback<Unit>) {
        simple(ApiUrls.sendEmailUrl(), HttpMethod.POST, form("email" to email, "type" to type.toString()), callback)
    }

    fun validatePhoneSmsCode(phone: String, internationalCode: String, smsCode: String, type: Int, callback: QuecCallback<Unit>) {
        simple(ApiUrls.validateSmsCodeUrl(), HttpMethod.POST,
            form("phone" to phone, "internationalCode" to internationalCode, "smsCode" to smsCode, "type" to type.toString()), callback)
    }

    fun validateEmailCode(email: String, code: String, type: Int, callback: QuecCallback<Unit>) {
        simple(ApiUrls.validateEmailCodeUrl(), HttpMethod.POST, form("email" to email, "code" to code, "type" to type.toString()), callback)
    }

    /** Sets a new password with the code sent by sendPhoneSmsCode (type 2). */
    fun resetPasswordByPhone(phone: String, smsCode: String, password: String, internationalCode: String, callback: QuecCallback<Unit>) {
        simple(ApiUrls.passwordResetUrl(), HttpMethod.POST,
            form("phone" to phone, "smsCode" to smsCode, "pwd" to password, "internationalCode" to internationalCode), callback)
    }

    /** Sets a new password with the code sent by sendEmailCode (type 2). */
    fun resetPasswordByEmail(email: String, code: String, password: String, callback: QuecCallback<Unit>) {
        simple(ApiUrls.passwordResetUrl(), HttpMethod.POST, form("email" to email, "code" to code, "pwd" to password), callback)
    }

    fun fetchUserInfo(callback: QuecCallback<QuecUserModel>) {
        NetworkClient.request(ApiUrls.userInfoUrl(), HttpMethod.GET, QuecUserModel::class.java, null, null) { result ->
            if (result.isSuccess && result.data != null) {
                cacheUser(result.data)
            }
            callback.onResult(result)
        }
    }

    fun updateNickname(nickname: String, callback: QuecCallback<Unit>) {
        simple(ApiUrls.setUserInfoUrl(), HttpMethod.PUT, form("nikeName" to nickname), callback) {
            getCachedUserModel()?.let { it.nikeName = nickname; cacheUser(it) }
        }
    }

    fun updateHeadImage(imageUrl: String, callback: QuecCallback<Unit>) {
        simple(ApiUrls.setUserInfoUrl(), HttpMethod.PUT, form("headimg" to imageUrl), callback) {
            getCachedUserModel()?.let { it.headimg = imageUrl; cacheUser(it) }
        }
    }

    /** Binds a phone to the logged-in user, with the code sent by sendPhoneSmsCode (type 4). */
    fun bindPhone(phone: String, smsCode: String, internationalCode: String, callback: QuecCallback<Unit>) {
        simple(ApiUrls.relationPhoneUrl(), HttpMethod.POST,
            form("phone" to phone, "smsCode" to smsCode, "internationalCode" to internationalCode), callback)
    }

    /** Binds an email to the logged-in user, with the code sent by sendEmailCode (type 4). */
    fun bindEmail(email: String, code: String, callback: QuecCallback<Unit>) {
        simple(ApiUrls.relationEmailUrl(), HttpMethod.POST, form("email" to email, "code" to code), callback)
    }

    fun unbindPhone(callback: QuecCallback<Unit>) {
        simple(ApiUrls.deletePhoneRelationUrl(), HttpMethod.DELETE, null, callback)
    }

    fun unbindEmail(callback: QuecCallback<Unit>) {
        simple(ApiUrls.deleteEmailRelationUrl(), HttpMethod.DELETE, null, callback)
    }

    fun unbindGoogle(callback: QuecCallback<Unit>) {
        simple(ApiUrls.googleRelationUrl(), HttpMethod.DELETE, null, callback)
    }

    fun unbindFacebook(callback: QuecCallback<Unit>) {
        simple(ApiUrls.deleteFacebookRelationUrl(), HttpMethod.DELETE, null, callback)
    }

    fun unbindTwitter(callback: QuecCallback<Unit>) {
        simple(ApiUrls.deleteTwitterRelationUrl(), HttpMethod.DELETE, null, callback)
    }

    /** Ends the session on the cloud; on success the token and cached user are forgotten. */
    fun logout(callback: QuecCallback<Unit>) {
        simple(ApiUrls.userLogoutUrl(), HttpMethod.POST, null, callback) { clearSession() }
    }

    /** Deletes the logged-in user's account; type is the reason the user picked (may be null). */
    fun deleteAccount(type: Int?, callback: QuecCallback<Unit>) {
        val option = if (type == null) null else query("type" to type.toString())
        simple(ApiUrls.userDeleteUrl(), HttpMethod.DELETE, option, callback) { clearSession() }
    }

    private fun login(url: String, option: QuecRequestOption, callback: QuecCallback<Unit>) {
        NetworkClient.request(url, HttpMethod.POST, LoginData::class.java, null, option) { result ->
            val data = result.data
            if (!result.isSuccess || data?.accessToken?.token.isNullOrEmpty()) {
                callback.onResult(QuecResult(false, null, result.code, result.msg ?: "no token in the login answer"))
                return@request
            }
            clearSession()
            AccountSession.setToken(data!!.accessToken!!.token)
            AccountSession.setRefreshToken(data.refreshToken?.token)
            PreferenceStore.getInstance().putString(KEY_UID, data.uid ?: "")
            callback.onResult(QuecResult(true, Unit, result.code, result.msg))
        }
    }

    private fun simple(url: String, method: HttpMethod, option: QuecRequestOption?, callback: QuecCallback<Unit>,
                       onSuccess: (() -> Unit)? = null) {
        NetworkClient.requestWithSimpleResult(url, method, null, option) { result ->
            if (result.isSuccess) {
                onSuccess?.invoke()
                callback.onResult(QuecResult(true, Unit, result.code, result.msg))
            } else {
                callback.onResult(result.newErrorInstance())
            }
        }
    }

    @Synchronized
    private fun cacheUser(user: QuecUserModel) {
        cachedUser = user
        PreferenceStore.getInstance().putString(KEY_USER, GsonUtil.toJson2(user))
        if (!user.uid.isNullOrEmpty()) {
            PreferenceStore.getInstance().putString(KEY_UID, user.uid)
        }
    }

    @Synchronized
    private fun clearSession() {
        cachedUser = null
        PreferenceStore.getInstance().remove(KEY_USER)
        AccountSession.clear()
    }

    private fun form(vararg fields: Pair<String, String>) = QuecRequestOption(formBody = hashMapOf(*fields))

    private fun query(vararg params: Pair<String, String>) = QuecRequestOption(urlParams = hashMapOf(*params))
}
