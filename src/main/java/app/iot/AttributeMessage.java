/*
 * Groups an attribute topic constant with nested string labels for read-response, output, report,
 * error, info and warning messages.
 */
package app.iot;

public class AttributeMessage {

    /* 属性 */
    public static String topic = "MATTR";

    /* 上报类型消息 */
    public static class MessageType {
        public static String readResp = "READRESP";
        public static String output = "OUTPUT";
        public static String report = "REPORT";
        public static String error = "ERROR";
        public static String info = "INFO";
        public static String warn = "WARN";
    }
}
