/*
 * Holds string constants for a raw channel and its nested uplink channel.
 */
package app.iot;

public class ChannelType {
    public static String channel = "RAW";

    public static class UplinkChannel{
        public static String uplink = "UPLINK";
    }
}
