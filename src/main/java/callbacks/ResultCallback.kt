package callbacks

/**
 * Result of a BLE channel operation.
 */
interface ResultCallback<T> {
    fun onSuccess(data: T)

    fun onError(code: Int, msg: String)
}
