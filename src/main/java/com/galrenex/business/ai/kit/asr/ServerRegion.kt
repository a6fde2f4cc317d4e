/*
 * Server regions used to choose the speech host, each with a numeric code.
 */
package com.galrenex.business.ai.kit.asr

enum class ServerRegion(val code: Int) {
    CHINA(0),
    EUROPE(1),
    NORTH_AMERICA(2),
    CHINA_UAT(3)
}
