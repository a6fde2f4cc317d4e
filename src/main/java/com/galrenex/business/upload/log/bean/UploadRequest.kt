package com.galrenex.business.upload.log.bean

/** Body of the request for a signed log-upload address. */
data class UploadRequest(val fileName: String, val dir: String, val signature: String)
