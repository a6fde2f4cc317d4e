/*
 * Builds the app's storage directory paths once, on first access, from the application's files
 * directory and the public DCIM directory. Every derived path ends with a separator.
 */
package storage.paths

import android.os.Environment
import com.galrenex.basic.common.base.QuecBaseApp
import java.io.File

object StoragePaths {
    private val appFilesDir = QuecBaseApp.getInstance().filesDir?.path
    private val imagesDir  = "$appFilesDir${File.separator}images/"
    private val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)?.absolutePath + File.separator

    private val fileDir ="$appFilesDir/file/"
    val panelDir = "$appFilesDir/panel/"
    private val xlogDir = "$appFilesDir/xlog/"
    val panelLanguageDir = "$appFilesDir/panel-language/"
    /**
     * Returns the base path without a trailing separator, unlike the derived directories.
     */
    fun getAppFilesDir(): String? {
        return appFilesDir
    }
    private val dcimRoot: String = dcimDir
}
