/*
 * Finds .xlog files in the log manager's log and cache directories, filters them to today's files,
 * and deletes files whose name carries a date more than seven days old. Both filters read the
 * yyyyMMdd date from the file name, not from file timestamps.
 */
package com.galrenex.business.upload.log

import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.basic.common.utils.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import app.log.LogManager
import app.log.Logger

object UploadLogUtils {

    /**
     * Get the list of today's log files
     */
    fun getTodayLogFiles(): List<File> {
        val logFiles = getLogFiles()
        //用列表过滤，选择当天的日志文件名，去除其它文件
        val todayFiles = mutableListOf<File>()
        if (logFiles.isNotEmpty()) {
            val date = Date(System.currentTimeMillis())
            val todayString = SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
            for (file in logFiles) {
                // Any name containing today's yyyyMMdd string matches, wherever that string
                // appears in the name.
                if (file.name.contains(todayString)) {
                    todayFiles.add(file)
                }
            }
        }
        Logger.i("UploadLogUtils", "getTodayLogFiles size: ${todayFiles.size}")
        return todayFiles
    }

    /**
     * Get the log file list of the APP. It may contain files from previous dates.
     */
    fun getLogFiles(): List<File> {
        // Only direct children of each directory are scanned; a null listFiles result, as on an
        // I/O error, adds nothing, and log directory files come before cache directory files.
        val logFiles = mutableListOf<File>()
        val logDir = File(LogManager.logDir)
        if (FileUtils.isDir(logDir)) {
            logDir.listFiles()?.forEach { file ->
                if (file.name.endsWith(".xlog")) {
                    logFiles.add(file)
                }
            }
        }
        val cacheDir = File(LogManager.cacheDir)
        if (FileUtils.isDir(cacheDir)) {
            cacheDir.listFiles()?.forEach { file ->
                if (file.name.endsWith(".xlog")) {
                    logFiles.add(file)
                }
            }
        }
        return logFiles
    }

    /**
     * Retain log files from the past seven days and delete the rest
     */
    fun checkLogFiles() {
        // Runs on the IO dispatcher after a 3000 ms delay, so the caller returns at once and the
        // deletions happen later.
        QuecScope.safeLaunch(Dispatchers.IO) {
            delay(3000)
            Logger.i("UploadLogUtils", "checkLogFiles")

            val logFiles = getLogFiles()
            Logger.i("UploadLogUtils", "fileList size: ${logFiles.size}")
            val calendar = java.util.Calendar.getInstance()
            calendar.add(java.util.Calendar.DATE, (-7)) // 获取7天前的时间

            val result = SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.time)
            // yyyyMMdd strings compare numerically in date order, so a plain Long comparison
            // decides age.
            val checkDate = result.toLong()
            Logger.i("UploadLogUtils", "checkDate: $checkDate")
            for (file in logFiles) {
                try {
                    // 解析文件名中的日期部分，格式：包名_yyyyMMdd.xlog
                    val fileName = file.name
                    // The date is taken between the first underscore and the first dot of the
                    // whole name; names lacking either, or with the dot first, are left untouched.
                    val startIndex = fileName.indexOf("_")
                    val endIndex = fileName.indexOf(".")
                    if (startIndex != -1 && endIndex != -1 && startIndex < endIndex) {
                        val dateStr = fileName.substring(startIndex + 1, endIndex)
                        // A non-numeric segment throws NumberFormatException, which the catch
                        // below logs so the loop goes on with the next file.
                        val fileDate = dateStr.toLong()
                        // Only files strictly older than the cutoff are deleted, so a file dated
                        // exactly seven days ago is kept.
                        if (fileDate < checkDate) {
                            val ret = file.delete()
                            Logger.i("UploadLogUtils", "old file: ${fileName} ,delete ret: $ret")
                        }
                    }
                } catch (e: Exception) {
                    Logger.e("UploadLogUtils", "parse file date error: ${file.name} - ${e.message}")
                }
            }
        }
    }
}
