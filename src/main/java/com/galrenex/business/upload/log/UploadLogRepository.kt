/*
 * Uploads app log files in two steps: it first asks the account backend for an upload
 * authorization, using a directory and file name built from the package name, app version, cached
 * user uid and the file's modification date. It then PUTs the file bytes to the url returned in
 * that authorization. The public upload methods first check that the file exists. They pass the
 * returned url to putToStorage only when the authorization has a success code and non-null data.
 * Both network calls run synchronously, so each upload blocks its caller until both requests
 * finish, and failures come back as an unsuccessful QuecResult rather than an exception.
 */
package com.galrenex.business.upload.log

import android.content.Context
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.business.upload.log.bean.UploadInfo
import com.galrenex.business.upload.log.bean.UploadRequest
import session.AccountSession
import com.galrenex.app.device.utils.SignUtils as SignatureUtil
import app.http.HttpService
import app.log.Logger
import network.HeaderManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

object UploadLogRepository {
    private const val TAG = "UploadLogRepository"
    private const val SIGNATURE_PATH = "/v2/enduser/enduserapi/generateFileUploadSignature"

    /**
     * Signs the account sign key concatenated with dir and fileName with no separator, so the same
     * dir and fileName strings must go into both the signature and the request body.
     */
    private fun buildSignature(dir: String, fileName: String): String {
        val key = AccountSession.getSignKey() + dir + fileName
        return SignatureUtil.sign(key)
    }

    /**
     * Posts the signed request as JSON to the base URL plus SIGNATURE_PATH and parses the reply
     * into UploadInfo; any exception, including network errors, is wrapped in a QuecResult instead
     * of propagating.
     */
    private fun requestUploadAuth(
        client: OkHttpClient,
        dir: String,
        fileName: String
    ): QuecResult<UploadInfo> {
        val signature = buildSignature(dir, fileName)
        val request = UploadRequest(fileName = fileName, dir = dir, signature = signature)

        val jsonBody = GsonUtil.toJson2(request)
        val url = "${AccountSession.getBaseUrl()}$SIGNATURE_PATH"

        Logger.d(TAG, "请求授权参数: url=$url, body=$jsonBody")

        val body = RequestBody.create("application/json".toMediaTypeOrNull(), jsonBody)
        val reqUrl = Request.Builder()
            .url(url)
            .addHeader("Content-Type", "application/json")
            .post(body)
            .build()

        return try {
            // execute() blocks the calling thread until the server responds.
            val response = client.newCall(reqUrl).execute()
            // A missing response body gives null here, which is handed to parseResult as is.
            val resString = response.body?.string()
            GsonUtil.parseResult(resString, UploadInfo::class.java)
        } catch (e: Exception) {
            Logger.e(TAG, "请求授权接口抛出异常: ${e.localizedMessage}")
            QuecResult<UploadInfo>(e)
        }
    }


    /**
     * A generic function that automatically concatenates the file name and obtains an upload 
     * authorization URL (the standard business path is retained, supporting date, package name, 
     * App version, UID)
     */
    fun requestDefaultUploadAuth(context: Context, file: File): QuecResult<UploadInfo> {
        val httpService = HeaderManager.getInstance().create(HttpService::class.java)
        val client = httpService.getClient()

        val userModel = QuecUserService.getCachedUserModel()
        // A missing cached user yields an empty uid rather than aborting, and the authorization
        // request still goes out.
        val uid = userModel?.uid ?: ""

        // Prefix: appxLog/android/{packageName}/{version}/{uid}/
        val dir = "appxLog/android/${context.packageName}/${getAppVersion(context)}/$uid/"
        // Suffix: file name {packageName}_{date}.xlog
        val fileName = "${context.packageName}_${getFileDate(file)}.xlog"

        return requestUploadAuth(client, dir, fileName)
    }

    /**
     * Requests upload authorization for a custom directory:
     * builds the file name from package name, App version, UID and date
     */
    private fun requestCustomUploadAuth(context: Context, file: File, customDir: String): QuecResult<UploadInfo> {
        val httpService = HeaderManager.getInstance().create(HttpService::class.java)
        val client = httpService.getClient()

        val userModel = QuecUserService.getCachedUserModel()
        val uid = userModel?.uid ?: ""

        // Unlike the default path, version and uid go into the file name here, because customDir
        // is used unchanged as the directory.
        val appVersion = getAppVersion(context)

        // Suffix: uses package name {packageName}_{version}_{uid}_{date}.xlog
        val fileName = "${context.packageName}_${appVersion}_${uid}_${getFileDate(file)}.xlog"

        return requestUploadAuth(client, customDir, fileName)
    }


    /**
     * PUTs the whole file to the presigned URL with a fresh client and no media type. It returns
     * true only for a 2xx response, and false for a null or empty URL, a non-2xx code or any
     * exception.
     */
    fun putToStorage(file: File, uploadUrl: String?): Boolean {
        if (uploadUrl.isNullOrEmpty()) {
            Logger.e(TAG, "存储上传失败: 预签名URL为空")
            return false
        }
        return try {
            val okClient = OkHttpClient()
            val requestBody = file.asRequestBody(null)
            Logger.d(TAG, "开始执行 PUT 上传到存储服务器...")

            val reqUrl = Request.Builder().url(uploadUrl).put(requestBody).build()
            // use closes the response after its body is read; the body text is only logged on
            // failure.
            okClient.newCall(reqUrl).execute().use { response ->
                val responseBody = response.body?.string()
                if (response.isSuccessful) {
                    Logger.i(TAG, "存储服务器响应成功: code=${response.code}")
                    true
                } else {
                    Logger.e(TAG, "存储服务器响应失败: code=${response.code}, body=$responseBody")
                    false
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "存储上传过程发生异常: ${e.localizedMessage}")
            e.printStackTrace()
            false
        }
    }

    /**
     * Uploads a log file to the default path
     */
    fun uploadLogFile(context: Context, file: File): QuecResult<String> {
        // Step one requests authorization for the default path and step two pushes the file; on
        // success the message from the authorization reply is returned, not anything from the
        // storage server.
        Logger.i(TAG, "===> 开始上传日志任务: path=${file.absolutePath}, size=${file.length()} bytes")
        if (!file.exists()) {
            Logger.e(TAG, "上传终止: 文件不存在!")
            return QuecResult<String>(false, "File not found")
        }

        val linkRes = requestDefaultUploadAuth(context, file)
        // Both a success code and non-null data are required; a success code without data falls
        // through to the failure return with the authorization message.
        if (linkRes.successCode() && linkRes.data != null) {
            Logger.i(TAG, "步骤1成功: 获取授权URL成功，准备推送至存储服务器...")
            return if (putToStorage(file, linkRes.data.url)) {
                Logger.i(TAG, "===> 日志上传全流程成功!")
                QuecResult(true, linkRes.msg)
            } else {
                Logger.e(TAG, "===> 日志上传全流程失败: OSS/S3 写入失败")
                QuecResult(false, "Upload to storage failed")
            }
        }
        Logger.e(TAG, "步骤1失败: 获取地址异常 code=${linkRes.code}, msg=${linkRes.msg}")
        return QuecResult<String>(false, linkRes.msg)
    }

    /**
     * Uploads a log file to a custom path
     */
    fun uploadLogFileToCustomDir(context: Context, file: File, customDir: String): QuecResult<String> {
        Logger.i(TAG, "===> 开始自定义路径上传: path=${file.absolutePath}, size=${file.length()} bytes")
        if (!file.exists()) {
            Logger.e(TAG, "上传终止: 文件不存在!")
            return QuecResult<String>(false, "File not found")
        }

        // Same two steps as uploadLogFile, but the directory is customDir exactly as given.
        val linkRes = requestCustomUploadAuth(context, file, customDir)
        if (linkRes.successCode() && linkRes.data != null) {
            Logger.i(TAG, "步骤1成功: 获取授权URL成功，准备推送至存储服务器...")
            return if (putToStorage(file, linkRes.data.url)) {
                Logger.i(TAG, "===> 自定义路径上传全流程成功!")
                QuecResult(true, linkRes.msg)
            } else {
                Logger.e(TAG, "===> 自定义路径上传失败: OSS/S3 写入失败")
                QuecResult(false, "Upload to storage failed")
            }
        }
        Logger.e(TAG, "步骤1失败: 获取地址异常 code=${linkRes.code}, msg=${linkRes.msg}")
        return QuecResult<String>(false, linkRes.msg)
    }

    fun getFileDate(file: File): String {
        // File.lastModified is 0 for a missing file, so the name would then carry the date of the
        // epoch start.
        val date = Date(file.lastModified())
        // Locale.US keeps the digits ASCII whatever the device locale, matching the numeric
        // yyyyMMdd parsing in UploadLogUtils.checkLogFiles.
        return SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
    }

    fun getAppVersion(context: Context): String {
        try {
            // A null versionName gives "unknown", while a lookup failure gives an empty string, so
            // the two cases show up differently in upload paths.
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
        } catch (e: Exception) {
            Logger.w(TAG, "获取App版本号失败")
        }
        return ""
    }

}
