package com.galrenex.business.upload.log.bean

/** The cloud's answer: the signed address the log file is PUT to. */
class UploadInfo {
    var url: String? = null
}
