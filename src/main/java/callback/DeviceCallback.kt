package callback

/**
 * Result of a pairing-service request.
 */
interface DeviceCallback<T> {
    fun onSuccess(result: T?)

    fun onError(code: Int, msg: String?, e: Exception?)
}
