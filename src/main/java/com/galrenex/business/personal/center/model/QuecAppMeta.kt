package com.galrenex.business.personal.center.model

/** The cloud's app metadata answer: one entry per asked field. */
class QuecAppMeta {
    var metadatas: List<QuecAppMetaList>? = null
}

class QuecAppMetaList {
    var metadataFieldName: String? = null
    var metadataValue: String? = null
}

class QuecOpenLicenseModel {
    var licenseContent: String? = null
}
