/*
 * Holds the public configuration values: a required userDomain and userDomainSecret plus optional
 * URLs and addresses such as baseUrl, webSocketUrl and tlsAddr.
 */
package com.galrenex.sdk.iot.bean

import com.galrenex.basic.common.entity.QuecBaseModel

/**
 * Every other property defaults to null and, being var, can be set after construction; as a data
 * class it also gets equals, hashCode and copy over all fields.
 */
data class QuecPublicConfig(var userDomain: String,
                            var userDomainSecret: String,
                            var baseUrl: String? = null,
                            var sassUrl: String? = null,
                            var webSocketUrl: String? = null,
                            var webSocketV2Url: String? = null,
                            var bootstrapUrl: String? = null,
                            var bootstrapPath: String? = null,
                            var bootstrapToken: String? = null,
                            var mcc: String? = null,
                            var tcpAddr: String? = null,
                            var pskAddr: String? = null,
                            var tlsAddr: String? = null,
                            var cerAddr: String? = null,
                            var reportAddr: String? = null) : QuecBaseModel
