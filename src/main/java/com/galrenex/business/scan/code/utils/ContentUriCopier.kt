package com.galrenex.business.scan.code.utils

import android.content.Context
import android.net.Uri
import java.io.File

/** Copies the content behind a picked picture's uri into the app's cache, so it can be read as a file. */
object ContentUriCopier {
    /** The copy; its path is empty when nothing could be read from the uri. */
    fun copyUriToFile(context: Context, uri: Uri): File {
        val input = context.contentResolver.openInputStream(uri) ?: return File("")
        val file = File(context.cacheDir, "scan_pick_" + System.currentTimeMillis())
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }
}
