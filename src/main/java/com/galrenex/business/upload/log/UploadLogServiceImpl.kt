/*
 * Uploads the app's log files, either to the default destination or to a custom directory, with an
 * optional progress dialog and result toasts. The public uploadLog and uploadLogToDir calls can
 * wait on the main thread until a given wall-clock time, then choose a file list and start a
 * coroutine on the IO dispatcher. That coroutine flushes LogManager, uploads the files one at a
 * time through UploadLogRepository, and switches to the main dispatcher for every dialog or toast
 * step. Every upload on an instance shares the progressDialog field.
 */
package com.galrenex.business.upload.log

import android.content.Context
import app.log.LogManager
import app.log.Logger
import app.logupload.LogUploadService
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.basic.common.utils.ActivityStateUtils
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import dialog.ConfirmDialog
import android.app.ProgressDialog
import java.io.File

/**
 * 上传日志工具类
 */
class UploadLogServiceImpl : LogUploadService {

    private val logTag: String = "UploadLogServiceImpl"

    private val scope by lazy { MainScope() }

    override fun cancelUpload(context: Context) {
    }

    /**
     * Shared by both upload paths. Each show replaces it, and it is set back to null only when a
     * dismiss actually takes place.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * 上传日志
     *
     * @param context 调用 context
     */
    @Synchronized
    private fun uploadFilesWithCustomPath(context: Context, files: List<File>, customDir: String, showDialog: Boolean) {
        // @Synchronized only covers starting this coroutine. Two overlapping uploads can still run
        // their bodies at the same time and both use progressDialog. On failure the onFail block
        // closes the dialog and shows the failure toast from the main thread.
        QuecScope.safeLaunch(Dispatchers.IO, onFail = { e ->
            Logger.e(logTag, "uploadCustomPath fail: $e")
            if (showDialog) {
                // The failure may be raised on an IO thread, so the dialog and toast work is
                // posted to the main thread.
                ThreadUtils.runOnMainThread {
                    dismissProgressDialog(context)
                    ToastUtil.show(context.getString(R.string.quec_uplogs_failed))
                }
            }
        }) {
            val fileNum = files.size
            Logger.i(logTag, "uploadCustomPath fileNum: $fileNum, dir=$customDir")
            if (showDialog) {
                // Dialogs must be created on the main thread, so the context switches here and the
                // upload then goes on under IO.
                withContext(Dispatchers.Main) {
                    showProgressDialog(context)
                }
            }
            //需要等待日志刷入文件才能进行上传
            val preTime = System.currentTimeMillis()
            Logger.i(logTag, "start flush")
            // Flushing first makes sure buffered log lines are written to the files before they
            // are read for upload.
            LogManager.flush(true)
            Logger.i(logTag, "end flush, use time: ${System.currentTimeMillis() - preTime}ms")
            // With an empty file list no upload is made, and the else branch still reports
            // success.
            if (fileNum != 0) {
                var successNum = 0
                // Files are uploaded one after another. A failed file is counted and logged but
                // does not stop the loop.
                for (i in 0 until fileNum) {
                    val file = files[i]
                    //上传文件
                    val result = UploadLogRepository.uploadLogFileToCustomDir(context, file, customDir)
                    if (result.successCode()) {
                        successNum++
                    } else {
                        Logger.e(logTag, result.msg)
                    }
                    if (showDialog) {
                        withContext(Dispatchers.Main) {
                            // Integer percentage after each file. With 3 files the bar goes 33,
                            // 66, 100.
                            updateProgress(context, 100 * (i + 1) / fileNum)
                        }
                    }
                }
                // Short pause so the final 100% progress can be seen before the dialog closes.
                delay(200)
                Logger.i(logTag, "uploadCustomPath end, success num: $successNum, sum num: $fileNum")
                if (showDialog) {
                    withContext(Dispatchers.Main) {
                        dismissProgressDialog(context)
                        if (successNum < fileNum) {
                            // The toast reports how many files failed. For example, 5 files with 3
                            // successes shows "2".
                            ToastUtil.show(String.format(context.getString(R.string.quec_upload_log_fail_retry), (fileNum - successNum).toString()))
                        } else {
                            ToastUtil.show(context.getString(R.string.quec_uplogs_succeed))
                        }
                    }
                }
            } else {
                delay(200)
                if (showDialog) {
                    withContext(Dispatchers.Main) {
                        dismissProgressDialog(context)
                        ToastUtil.show(context.getString(R.string.quec_uplogs_succeed))
                    }
                }
            }
        }
    }

    private fun showProgressDialog(context: Context) {
        // Closes any dialog still open from an earlier upload before a new one replaces it in the
        // field.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        progressDialog = ProgressDialog(context)
        // The dialog is only shown while the context is still usable. Otherwise the field holds a
        // dialog that is never shown.
        if (!progressDialog!!.isShowing && ActivityStateUtils.isContextValid(context)) {
            progressDialog?.show()
        }
    }

    private fun dismissProgressDialog(context: Context) {
        // All three conditions must hold. A dialog that is not showing, or one whose context is no
        // longer valid, is left alone and the field keeps it.
        if (progressDialog != null && progressDialog!!.isShowing && ActivityStateUtils.isContextValid(context)) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }


    /**
     * 上传日志
     *
     * @param context 调用 context
     */
    @Synchronized
    private fun uploadFiles(context: Context, files: List<File>, showDialog: Boolean) {
        QuecScope.safeLaunch(Dispatchers.IO, onFail = { e ->
            Logger.e(logTag, "upload fail: $e")
            if (showDialog) {
                ThreadUtils.runOnMainThread {
                    dismissProgressDialog(context)
                    ToastUtil.show(context.getString(R.string.quec_uplogs_failed))
                }
            }
        }) {
            val fileNum = files.size
            Logger.i(logTag, "upload fileNum: $fileNum ,isShowDialog: $showDialog")
            if (showDialog) {
                withContext(Dispatchers.Main) {
                    showProgressDialog(context)
                }
            }
            //需要等待日志刷入文件才能进行上传
            val preTime = System.currentTimeMillis()
            Logger.i(logTag, "start flush")
            LogManager.flush(true)
            Logger.i(logTag, "end flush, use time: ${System.currentTimeMillis() - preTime}ms")
            // Same flow as the custom-directory path. The differences are the upload call and the
            // retry dialog offered on partial failure.
            if (fileNum != 0) {
                // Counted per upload in a local, like the custom-directory path.
                var successCount = 0
                for (i in 0 until fileNum) {
                    val file = files[i]
                    //上传文件
                    val result = UploadLogRepository.uploadLogFile(context, file)
                    if (result.successCode()) {
                        successCount++
                    } else {
                        Logger.e(logTag, result.msg)
                    }
                    if (showDialog) {
                        withContext(Dispatchers.Main) {
                            updateProgress(context, 100 * (i + 1) / fileNum)
                        }
                    }
                }
                delay(200)
                Logger.i(logTag, "upload end, success num: $successCount ,sum num: $fileNum")
                if (showDialog) {
                    withContext(Dispatchers.Main) {
                        dismissProgressDialog(context)
                        if (successCount < fileNum) {
                            // Shown after the progress dialog has closed. The failure-count toast
                            // still follows it.
                            showRetryDialog(context)
                            ToastUtil.show(String.format(context.getString(R.string.quec_upload_log_fail_retry), (fileNum - successCount).toString()))
                        } else {
                            ToastUtil.show(context.getString(R.string.quec_uplogs_succeed))
                        }
                    }
                }
            } else {
                delay(200)
                if (showDialog) {
                    withContext(Dispatchers.Main) {
                        dismissProgressDialog(context)
                        ToastUtil.show(context.getString(R.string.quec_uplogs_succeed))
                    }
                }
            }
        }
    }

    private fun updateProgress(context: Context, current: Int) {
        // Progress is ignored once the dialog has been dismissed or its context is no longer
        // valid.
        if (progressDialog != null && progressDialog!!.isShowing && ActivityStateUtils.isContextValid(context)) {
            progressDialog?.setProgress(current)
        }
    }

    private fun confirmRetry(dialog: ConfirmDialog, context: Context) {
        dialog.dismiss()
        // A retry always starts a default-directory upload at once (time 0) with the dialog on,
        // whichever list failed.
        uploadLog(context, 0L, true)
    }

    private fun showRetryDialog(context: Context) {
        // Returns early when the context is no longer valid, so no confirm dialog is created from
        // an invalid context.
        if (!ActivityStateUtils.isContextValid(context)) {
            return
        }
        val dialog = ConfirmDialog(context)
        dialog.setTitle("")
            .setMessage(context.getString(R.string.quec_upload_failure_tip))
            .setNoAction(context.getString(R.string.quec_cancel)) {
                dismissDialog(dialog)
            }
            .setYesButton(context.getString(R.string.quec_login_sure)) {
                confirmRetry(dialog, context)
            }.show()
    }

    private fun uploadCustomDirLogs(context: Context, customDir: String, showDialog: Boolean) {
        // The custom-directory path only sends the files UploadLogUtils.getTodayLogFiles returns.
        val files = UploadLogUtils.getTodayLogFiles()
        uploadFilesWithCustomPath(context, files, customDir, showDialog)
    }

    private fun dismissDialog(dialog: ConfirmDialog) {
        dialog.dismiss()
    }

    private fun uploadDefaultDirLogs(context: Context, showDialog: Boolean) {
        // The default path sends the full list from UploadLogUtils.getLogFiles. It is read when
        // the upload starts, which is after any delay.
        val files = UploadLogUtils.getLogFiles()
        uploadFiles(context, files, showDialog)
    }


    override fun uploadLog(context: Context, time: Long, showDialog: Boolean) {
        // A time of 0, or one not later than the current clock, uploads at once. Otherwise the
        // upload is delayed until that time, and the upload then starts
        // on the main thread.
        if (time > System.currentTimeMillis() && time != 0L) {
            ThreadUtils.runOnMainThreadDelayed(time - System.currentTimeMillis()) {
                uploadDefaultDirLogs(context, showDialog)
            }
        } else {
            uploadDefaultDirLogs(context, showDialog)
        }
    }

    override fun uploadLogToDir(context: Context, customDir: String, time: Long, showDialog: Boolean) {
        // Same timing rule as uploadLog. For a time 5000 ms ahead, the posted delay is about 5000
        // ms, measured from when this line reads the clock.
        if (time > System.currentTimeMillis() && time != 0L) {
            ThreadUtils.runOnMainThreadDelayed(time - System.currentTimeMillis()) {
                uploadCustomDirLogs(context, customDir, showDialog)
            }
        } else {
            uploadCustomDirLogs(context, customDir, showDialog)
        }
    }
}
