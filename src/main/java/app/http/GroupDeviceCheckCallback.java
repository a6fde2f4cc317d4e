package app.http;

/**
 * Outcome of the cloud's check of a device for a group; a failure carries a numeric code plus a
 * message.
 */
public interface GroupDeviceCheckCallback {
    void onSuccess();

    /**
     * @param code 错误代码
     * @param msg 错误信息
     */
    void onFailure(int code, String msg);
}
