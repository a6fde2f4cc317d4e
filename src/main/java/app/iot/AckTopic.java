/*
 * Holds a single public static string naming the send-acknowledgement topic.
 */
package app.iot;

public class AckTopic {
    public static String sendAck = "SENDACK";
}
