package encrypt

/**
 * The AES key and iv of a BLE session, as text and as bytes.
 */
data class EncryptKeyInfo(val key: String, val iv: String, val keyBytes: ByteArray, val ivBytes: ByteArray)
