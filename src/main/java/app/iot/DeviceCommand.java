/*
 * Holds string command constants for reading attributes, writing attributes and device status.
 */
package app.iot;

public class DeviceCommand {

    /* 属性 */
    public static String readAttr = "READ-ATTR";            // 读属性
    public static String writeAttr = "WRITE-ATTR";            // 写属性
    public static String statusDevice = "STATUS-DEVICE";      // 设备状态，设备属性
}
