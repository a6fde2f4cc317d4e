package coil.svg

import okio.BufferedSource
import okio.ByteString

/**
 * Returns the index of the first match of [bytes] starting before `toIndex - bytes.size`, or -1.
 */
fun BufferedSource.indexOfBytes(
    bytes: ByteString,
    fromIndex: Long,
    toIndex: Long
): Long {
    require(bytes.size > 0L) { "bytes is empty" }

    var from = fromIndex
    val byte = bytes[0]
    // Only starts below lastFrom are tried, so toIndex 10 with 3 bytes tries starts 0 through 6.
    val lastFrom = toIndex - bytes.size

    while (from < lastFrom) {
        from = indexOf(byte, from, lastFrom)
        if (from == -1L || rangeEquals(from, bytes)) {
            return from
        }
        from++
    }
    return -1L
}
