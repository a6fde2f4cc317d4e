/*
 * Holds a status topic string and nested module-info and device detail topics.
 */
package app.iot;

public class StatusTopic {

    /* 状态 */
    public static String status = "STATUS";
    public static class StatusDetailTopic {
        public static String moduleInfo = "STATUS-MODULE-INFO";            // 模组信息
        public static String device = "STATUS-DEVICE";                     // 设备信息
    }
}
