/*
 * Holds string constants for a location topic and its nested key-value info topic.
 */
package app.iot;

public class LocationTopic {

    /* 位置主题 */
    public static String location = "LOCATION";

    public static class LocationInfoTopic {
        public static String infoKv = "INFO-KV";
    }
}
