package mqtttopic;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The cloud's MQTT topics. A device's topics sit under "q/1/d/qd" + pk + dk; the messages it
 * sends end in a type suffix ("onl_" online state, "sys_", "ack_" …; TTLV data has none of them).
 */
public final class TopicHelper {
    private TopicHelper() {
    }

    public static String getTopic(String productKey, String deviceKey) {
        return "q/1/d/qd" + productKey + deviceKey;
    }

    /** Everything the device sends. */
    public static String getSubscribeTopic(String productKey, String deviceKey) {
        return getTopic(productKey, deviceKey) + "/#";
    }

    /** The device's online-state topic, which is cached. */
    public static String getCacheKey(String topic) {
        return topic + "/onl_";
    }

    /** JSON data points to the device. */
    public static String getSendTopic(String productKey, String deviceKey) {
        return getTopic(productKey, deviceKey) + "/down/json";
    }

    /** JSON requests (status, events) to the device. */
    public static String getRequestTopic(String productKey, String deviceKey) {
        return getTopic(productKey, deviceKey) + "/down/req";
    }

    /** TTLV commands to the device. */
    public static String getReplyTopic(String productKey, String deviceKey) {
        return getTopic(productKey, deviceKey) + "/down/ttlv";
    }

    /** TTLV commands to the device that the cloud acknowledges. */
    public static String getAckTopic(String productKey, String deviceKey) {
        return getTopic(productKey, deviceKey) + "/down/ttlv_ack";
    }

    /** The user's own topics. */
    public static String getUserTopic(String userId) {
        return "q/1/u/" + userId;
    }

    /** The MQTT password of a user: the SHA-256 hex of the user id. */
    public static String buildPassword(String userId) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(userId.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
