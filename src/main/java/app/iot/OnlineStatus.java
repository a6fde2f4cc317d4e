/*
 * Holds one string constant for the online status value.
 */
package app.iot;

public class OnlineStatus {
    /* 在线状态 */
    public static String status = "ONLINE";            // 在线
}
