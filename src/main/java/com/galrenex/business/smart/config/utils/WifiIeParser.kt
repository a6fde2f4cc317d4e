/*
 * Turns the information elements of Wi-Fi scan results into a one-line debug summary of a
 * network's roaming, security, mesh and bandwidth features. describeScanResults copies each
 * ScanResult's elements into IeElement lists, one BssIeElements per BSSID, and hands them to
 * describeNetwork. describeNetwork parses every BSS through parseIeElements. parseIeElements
 * dispatches on element id to small decoders, with parseRsnInfo walking the RSN body through a
 * bounds-checked ByteReader, and folds the results into one BssCapabilities per BSS.
 * describeNetwork then merges those per-BSS capabilities into network-wide flags and formats them.
 * The object holds no mutable state, so calls are independent.
 */
package com.galrenex.business.smart.config.utils

import android.net.wifi.ScanResult
import android.os.Build
import androidx.annotation.RequiresApi
import app.log.Logger as AppLog
import java.nio.ByteBuffer

/**
 * WiFi IE 解析工具类
 *
 * 解析 WiFi 网络的 Information Elements，用于识别网络高级能力。
 * 支持 IE 解析：
 * - IEEE 802.11r（Fast Roaming）
 * - IEEE 802.11v（BSS Transition）
 * - IEEE 802.11w（PMF）
 * - IEEE 802.11s（Mesh）
 * - WPA3（SAE）
 * - HT/VHT/HE 能力（20/40/80/160 MHz）
 *
 * 安全与合规：
 * - 仅解析 IE 能力，不输出热点密码
 */

object WifiIeParser {

    /**
     * Returned by describeNetwork when, after removing duplicate BSSIDs, no BSS is left to
     * describe.
     */
    private const val IE_ONLY_NONE = "IE=None"

    /**
     * Element ids matched against IeElement.id in the dispatch inside parseIeElements; an id not
     * listed here is ignored.
     */
    private object InformationElementId {
        const val EXTENSION = 127
        const val VENDOR_SPECIFIC = 221
        const val MOBILITY_DOMAIN = 54
        const val RSN = 48
        const val HT_CAPABILITIES = 61
        const val VHT_CAPABILITIES = 191
        const val EXTENSION_OPERATING_CLASS = 192
        const val MESH_CONFIGURATION = 113
        const val MESH_ID = 114
        const val EXTENSION_ELEMENT = 255
    }

    /**
     * Values of the low two bits of the second HT element byte, as read by parseHtBandwidth.
     */
    private object HtCapabilities {
        const val CHANNEL_WIDTH_MASK = 0b11
        const val CHANNEL_WIDTH_20 = 0
        const val CHANNEL_WIDTH_ABOVE = 1
        const val CHANNEL_WIDTH_BELOW = 3
    }

    private object VhtCapabilities {
        const val BANDWIDTH_20_40 = 0
        const val BANDWIDTH_80 = 1
        const val BANDWIDTH_160 = 2
        const val BANDWIDTH_80_80 = 3
    }

    private object ExtendedCapabilities {
        const val BSS_TRANSITION_BIT = 0x08
    }

    private object ExtendedElementId {
        const val HE_OPERATION = 36
        const val HE_CAPABILITY = 35
    }

    // ==================== 数据模型 ====================

    data class IeElement(
        val id: Int,
        val bytes: ByteArray
    )

    /**
     * One scanned BSS: its BSSID (the key used for de-duplication), its frequency in MHz (mapped
     * to a band by bandForFrequency) and its raw elements.
     */
    data class BssIeElements(
        val bssid: String,
        val frequency: Int,
        val elements: List<IeElement>
    )

    private enum class BandWidth(val displayName: String) {
        MHZ_20("20MHz"),
        MHZ_40("40MHz")
    }

    private enum class PmfMode(val displayName: String) {
        NO("No"),
        OPTIONAL("Optional"),
        REQUIRED("Required"),
        INVALID("Invalid")
    }

    /**
     * Per-BSS result of parseIeElements; describeNetwork combines a list of these into
     * network-wide flags.
     */
    private data class BssCapabilities(
        val mobilityDomainId: Int?,
        val hasFtAkm: Boolean,
        val bssTransitionSupported: Boolean,
        val hasWpa3: Boolean,
        val wpa3Transition: Boolean,
        val pmf: PmfMode,
        val mesh: Boolean,
        val htBandwidth: BandWidth?
    )

    // ==================== 私有内部类 ====================

    private data class ParsedIe(
        val details: List<String>,
        val capabilities: BssCapabilities
    )

    private data class RsnInfo(
        val version: Int,
        val hasPsk: Boolean,
        val hasFtAkm: Boolean,
        val hasWpa3: Boolean,
        val pmf: PmfMode
    ) {
        /**
         * True only when the AKM list carries both suite 2 and a suite that parseRsnInfo maps to
         * WPA3 (8 or 9).
         */
        val isWpa3Transition: Boolean
            get() = hasPsk && hasWpa3

        fun describe(): String =
            "{RSN:v=$version,PSK=$hasPsk,WPA3=$hasWpa3,WPA3Transition=$isWpa3Transition," +
                "FT-AKM=$hasFtAkm,PMF=${pmf.displayName}}"
    }

    /**
     * 字节数组读取器，负责处理解析过程中的边界检查，避免出现越界异常。
     */
    private class ByteReader(private val data: ByteArray) {
        /**
         * Read position into data; every read checks remaining first, so it never passes
         * data.size.
         */
        private var offset = 0

        val remaining: Int
            get() = data.size - offset

        /**
         * Reads two bytes little-endian, low byte first: bytes 0x34, 0x12 give 0x1234. Returns
         * null without moving when fewer than two bytes remain.
         */
        fun readShort(): Int? {
            if (remaining < 2) return null
            val value = (data[offset].toInt() and 0xFF) or
                ((data[offset + 1].toInt() and 0xFF) shl 8)
            offset += 2
            return value
        }

        /**
         * 读取 WPA 套件类型。
         * @return 套件类型值（例如 PSK 为 2），若解析失败则返回 null。
         */
        fun readWpaSuiteType(): Int? {
            // The offset still advances by 4 when the OUI does not match, so a list of suites
            // stays aligned and the unknown suite just yields null.
            if (remaining < 4) return null
            var suiteType: Int? = null
            // 仅识别 IEEE 802.11 标准 OUI（00-0F-AC）
            if ((data[offset].toInt() and 0xFF) == 0x00 &&
                (data[offset + 1].toInt() and 0xFF) == 0x0F &&
                (data[offset + 2].toInt() and 0xFF) == 0xAC
            ) {
                suiteType = data[offset + 3].toInt() and 0xFF
            }
            offset += 4
            return suiteType
        }

        /**
         * Refuses negative lengths and lengths past the end, leaving the offset unchanged in both
         * cases so the caller can abort cleanly.
         */
        fun skip(length: Int): Boolean {
            if (length < 0 || remaining < length) return false
            offset += length
            return true
        }

        /**
         * Each cipher or AKM suite takes 4 bytes; the count comes from readShort, so it is at most
         * 65535 and count * 4 fits in an Int.
         */
        fun skipSuites(count: Int): Boolean = skip(count * 4)
    }

    // ==================== 公共 API ====================

    /**
     * 生成热点网络的 IE 调试描述
     * @param bssElements BSS IE 元素列表
     * @return 格式化的调试字符串
     */
    fun describeNetwork(bssElements: Iterable<BssIeElements>): String {
        // Keeps the first entry for each BSSID so one access point is not counted twice in the
        // BSSID total or the fast-roaming groups.
        val uniqueBss = bssElements.distinctBy { it.bssid }
        val bssParses = uniqueBss.map { bss ->
            bss to parseIeElements(bss.elements)
        }
        if (bssParses.isEmpty()) return IE_ONLY_NONE

        val capabilities = bssParses.map { it.second.capabilities }
        val bands = bssParses.mapNotNull { (bss, _) ->
            bandForFrequency(bss.frequency)
        }.distinct()
        val bandwidths = capabilities.mapNotNull { it.htBandwidth }.distinct()

        // Groups BSSes that advertise an FT AKM by mobility domain; two such BSSes with domain
        // 0x1234 give {0x1234=2}, which makes hasFastRoaming true.
        val ftApCount = capabilities
            .filter { it.hasFtAkm && it.mobilityDomainId != null }
            .groupingBy { it.mobilityDomainId }
            .eachCount()
        val hasFastRoaming = ftApCount.values.any { it >= 2 }
        // Band steering needs BSSes on at least two bands (for example 2412 and 5180 MHz give 2.4G
        // and 5G) plus at least one BSS with the BSS transition flag.
        val hasBandSteering = bands.size >= 2 && capabilities.any { it.bssTransitionSupported }

        // Picks the most severe PMF mode across all BSSes in the order INVALID, REQUIRED,
        // OPTIONAL, NO, so one REQUIRED BSS makes the whole network REQUIRED.
        val pmf = when {
            capabilities.any { it.pmf == PmfMode.INVALID } -> PmfMode.INVALID
            capabilities.any { it.pmf == PmfMode.REQUIRED } -> PmfMode.REQUIRED
            capabilities.any { it.pmf == PmfMode.OPTIONAL } -> PmfMode.OPTIONAL
            else -> PmfMode.NO
        }

        val hasMesh = capabilities.any { it.mesh }
        val hasWpa3 = capabilities.any { it.hasWpa3 }
        val hasWpa3Transition = capabilities.any { it.wpa3Transition }
        // Features collected here are listed under Risk in the summary.
        val riskFactors = buildList<String> {
            if (hasFastRoaming) add("FT")
            if (pmf == PmfMode.REQUIRED) add("PMF")
            if (hasWpa3) add("WPA3")
        }

        // Example output:
        // {Network:BSSID=2,Bands=[2.4G,5G],HT=[40MHz],FastRoaming=true,BandSteering=true,WPA3Transition=false,PMF=Optional,Mesh=false,Risk=[FT]}.
        return buildString {
            append("{Network:BSSID=${bssParses.size},")
            append("Bands=[${bands.joinToString(",")}],")
            append("HT=[${bandwidths.joinToString(",") { it.displayName }}],")
            append("FastRoaming=$hasFastRoaming,")
            append("BandSteering=$hasBandSteering,")
            append("WPA3Transition=$hasWpa3Transition,")
            append("PMF=${pmf.displayName},")
            append("Mesh=$hasMesh,")
            append("Risk=[${riskFactors.joinToString(",")}]")
            append("}")
        }
    }

    /**
     * 从系统扫描结果生成 IE 调试描述
     * @param scanResults Android WiFi 扫描结果列表
     * @return 格式化的调试字符串，无法获取时返回空字符串
     */
    fun describeScanResults(scanResults: List<ScanResult>?): String {
        if (scanResults == null) return ""
        // ScanResult.informationElements, read by toIeElements, needs API level R, so older
        // devices get the same empty string as a null list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return ""

        // Duplicates are removed by BSSID here already; describeNetwork repeats the same step for
        // callers that build BssIeElements themselves.
        val bssElements = scanResults.distinctBy { it.BSSID }.map { result ->
            BssIeElements(
                bssid = result.BSSID,
                frequency = result.frequency,
                elements = result.toIeElements()
            )
        }
        return describeNetwork(bssElements)
    }

    // ==================== 核心解析逻辑 ====================

    private fun parseIeElements(elements: List<IeElement>): ParsedIe {
        val details = mutableListOf<String>()
        var rsnInfo: RsnInfo? = null
        var mobilityDomainId: Int? = null
        var htBandwidth: BandWidth? = null
        var meshEnabled = false
        var meshIdPresent = false
        var bssTransitionSupported = false
        var hasVendorWpa = false

        elements.forEach { element ->
            try {
                when (element.id) {
                    InformationElementId.MOBILITY_DOMAIN -> {
                        // Only the first Mobility Domain element sets the id used for roaming
                        // grouping; later ones still add a detail entry.
                        if (mobilityDomainId == null) {
                            mobilityDomainId = parseMobilityDomainId(element.bytes)
                        }
                        details.add(describeMobilityDomain(element.bytes))
                    }
                    InformationElementId.RSN -> {
                        // Each RSN element replaces the previous result, so the last one decides;
                        // a parse failure sets rsnInfo back to null.
                        rsnInfo = parseRsnInfo(element.bytes)
                        details.add(rsnInfo?.describe() ?: "{RSN:ERR}")
                    }
                    InformationElementId.HT_CAPABILITIES -> {
                        if (htBandwidth == null) {
                            htBandwidth = parseHtBandwidth(element.bytes)
                        }
                        details.add(describeHtCapability(element.bytes))
                    }
                    InformationElementId.VHT_CAPABILITIES -> {
                        details.add("{VHTCap}")
                    }
                    InformationElementId.EXTENSION_OPERATING_CLASS -> {
                        details.add(describeVhtCapability(element.bytes))
                    }
                    InformationElementId.VENDOR_SPECIFIC -> {
                        hasVendorWpa = hasVendorWpa || isWpaVendorIe(element.bytes)
                        details.add(describeVendorIe(element.bytes))
                    }
                    InformationElementId.EXTENSION -> {
                        // Once set, the flag stays true for later elements of the same id.
                        bssTransitionSupported = bssTransitionSupported || hasMeshFlag(element.bytes)
                        details.add("{Ext:11v=$bssTransitionSupported}")
                    }
                    InformationElementId.MESH_CONFIGURATION -> {
                        meshEnabled = true
                        details.add("{Mesh:802.11s}")
                    }
                    InformationElementId.MESH_ID -> {
                        meshIdPresent = true
                        details.add("{MeshId}")
                    }
                    InformationElementId.EXTENSION_ELEMENT -> {
                        details.add(describeHeIe(element.bytes))
                    }
                    else -> Unit
                }
            } catch (e: Exception) {
                // An exception inside one element is logged and only that element is skipped;
                // parsing goes on with the next element, and state set before the throw is kept.
                AppLog.e("WifiIeParser", "parseIe ${element.id} error: $e")
            }
        }

        // Mesh counts when both the mesh configuration and the mesh id element appear, or when any
        // vendor element matched isWpaVendorIe.
        val meshSupport = (meshEnabled && meshIdPresent) || hasVendorWpa
        return ParsedIe(
            details = details,
            capabilities = BssCapabilities(
                mobilityDomainId = mobilityDomainId,
                hasFtAkm = rsnInfo?.hasFtAkm ?: false,
                bssTransitionSupported = bssTransitionSupported,
                hasWpa3 = rsnInfo?.hasWpa3 ?: false,
                wpa3Transition = rsnInfo?.isWpa3Transition ?: false,
                pmf = rsnInfo?.pmf ?: PmfMode.NO,
                mesh = meshSupport,
                htBandwidth = htBandwidth
            )
        )
    }

    /**
     * Walks the RSN body in order: version, group suite, pairwise count and suites, AKM count and
     * suites, then the capabilities field. Any truncation before the AKM list returns null.
     */
    private fun parseRsnInfo(bytes: ByteArray): RsnInfo? {
        val reader = ByteReader(bytes)
        val version = reader.readShort() ?: return null

        // 跳过 group cipher suite (4 bytes)
        if (!reader.skip(4)) return null

        val pairwiseCount = reader.readShort() ?: return null
        if (!reader.skipSuites(pairwiseCount)) return null

        val akmCount = reader.readShort() ?: return null
        // Rejects an AKM count that claims more 4-byte suites than the bytes left, so the loop
        // below never reads past the end.
        if (akmCount > reader.remaining / 4) return null

        var hasPsk = false
        var hasFtAkm = false
        var hasWpa3 = false
        repeat(akmCount) {
            when (reader.readWpaSuiteType()) {
                2 -> hasPsk = true
                3, 4 -> hasFtAkm = true
                8 -> hasWpa3 = true
                9 -> {
                    hasFtAkm = true
                    hasWpa3 = true
                }
            }
        }

        // The capabilities field is optional; when it is missing, PMF falls back to NO.
        val rsnCapabilities = reader.readShort()
        val pmf = rsnCapabilities?.let {
            // Bit 0x80 is read as "capable" and 0x40 as "required": 0xC0 gives REQUIRED, 0x80
            // gives OPTIONAL, 0x40 alone gives INVALID.
            val capable = it and 0x80 != 0
            val required = it and 0x40 != 0
            when {
                required && !capable -> PmfMode.INVALID
                required -> PmfMode.REQUIRED
                capable -> PmfMode.OPTIONAL
                else -> PmfMode.NO
            }
        } ?: PmfMode.NO

        return RsnInfo(
            version = version,
            hasPsk = hasPsk,
            hasFtAkm = hasFtAkm,
            hasWpa3 = hasWpa3,
            pmf = pmf
        )
    }

    // ==================== 私有辅助方法 ====================

    private fun describeMobilityDomain(bytes: ByteArray): String {
        val domainId = parseMobilityDomainId(bytes)
        return if (domainId != null) {
            "{MD:0x%04X}".format(domainId)
        } else {
            "{MD:?}"
        }
    }

    /**
     * Needs at least 3 bytes but uses only the first two, little-endian: bytes 0xCD, 0xAB, 0x00
     * give 0xABCD.
     */
    private fun parseMobilityDomainId(bytes: ByteArray): Int? {
        if (bytes.size < 3) return null
        return (bytes[0].toInt() and 0xFF) or
            ((bytes[1].toInt() and 0xFF) shl 8)
    }

    /**
     * Tests bit 0x08 of the third byte; elements shorter than 3 bytes count as not set.
     */
    private fun hasMeshFlag(bytes: ByteArray): Boolean {
        return if (bytes.size >= 3) {
            (bytes[2].toInt() and ExtendedCapabilities.BSS_TRANSITION_BIT) != 0
        } else {
            false
        }
    }

    private fun describeHtCapability(bytes: ByteArray): String {
        val bandwidth = parseHtBandwidth(bytes)
        return "{HT:${bandwidth?.displayName ?: "?"}}"
    }

    /**
     * Reads the low two bits of the second byte: 1 or 3 give 40 MHz, while 0 and the value 2 both
     * give 20 MHz. Elements shorter than 2 bytes give null.
     */
    private fun parseHtBandwidth(bytes: ByteArray): BandWidth? {
        if (bytes.size < 2) return null
        val channelWidth = bytes[1].toInt() and HtCapabilities.CHANNEL_WIDTH_MASK
        return when (channelWidth) {
            HtCapabilities.CHANNEL_WIDTH_ABOVE,
            HtCapabilities.CHANNEL_WIDTH_BELOW -> BandWidth.MHZ_40
            HtCapabilities.CHANNEL_WIDTH_20 -> BandWidth.MHZ_20
            else -> BandWidth.MHZ_20
        }
    }

    private fun describeVhtCapability(bytes: ByteArray): String {
        if (bytes.isEmpty()) return "{VHT:?}"
        // Only the first byte is read, compared as an unsigned value; any value above 3 shows as
        // "?MHz".
        val bandwidth = when (bytes[0].toInt() and 0xFF) {
            VhtCapabilities.BANDWIDTH_20_40 -> "20/40"
            VhtCapabilities.BANDWIDTH_80 -> "80"
            VhtCapabilities.BANDWIDTH_160 -> "160"
            VhtCapabilities.BANDWIDTH_80_80 -> "80+80"
            else -> "?"
        }
        return "{VHT:${bandwidth}MHz}"
    }

    private fun describeHeIe(bytes: ByteArray): String {
        if (bytes.isEmpty()) return "{HE:?}"
        // The first byte of this element picks the label; ids other than 35 and 36 are shown by
        // number, for example {ExtIE:108}.
        val elementId = bytes[0].toInt() and 0xFF

        return when (elementId) {
            ExtendedElementId.HE_OPERATION -> "{HE:Operation}"
            ExtendedElementId.HE_CAPABILITY -> "{HE:Capability}"
            else -> "{ExtIE:$elementId}"
        }
    }

    private fun isWpaVendorIe(bytes: ByteArray): Boolean {
        // Compares the first four bytes against a fixed pattern; shorter elements never match.
        return bytes.size >= 4 &&
                (bytes[0].toInt() and 0xFF) == 0x50 &&
                (bytes[1].toInt() and 0xFF) == 0x6F &&
                (bytes[2].toInt() and 0xFF) == 0x9A &&
                (bytes[3].toInt() and 0xFF) == 0x1B
    }

    private fun describeVendorIe(bytes: ByteArray): String {
        if (bytes.size < 3) return "{Vendor:?}"
        // Prints the first three bytes as uppercase hex, for example bytes 0x00, 0x10, 0x18 give
        // {Vendor:00:10:18}.
        return "{Vendor:%02X:%02X:%02X}".format(
            bytes[0].toInt() and 0xFF,
            bytes[1].toInt() and 0xFF,
            bytes[2].toInt() and 0xFF
        )
    }

    /**
     * Frequencies in MHz outside these ranges, including 5901 to 5924, map to no band and are
     * dropped from Bands.
     */
    private fun bandForFrequency(frequency: Int): String? = when (frequency) {
        in 2400..2500 -> "2.4G"
        in 4900..5900 -> "5G"
        in 5925..7125 -> "6G"
        else -> null
    }

    private fun copyBytes(buffer: ByteBuffer): ByteArray {
        // Reads through a duplicate so the caller's buffer keeps its own position; rewind makes
        // the copy start at index 0 whatever that position was.
        val duplicateBuffer = buffer.duplicate()
        duplicateBuffer.rewind()
        val result = ByteArray(duplicateBuffer.remaining())
        duplicateBuffer.get(result)
        return result
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun ScanResult.toIeElements(): List<IeElement> =
        informationElements.map { element ->
            IeElement(
                id = element.id,
                bytes = copyBytes(element.getBytes())
            )
        }
}
