package mqttclient;

/**
 * State of the MQTT connection.
 */
public enum ConnectionState {
    DISCONNECT,
    CONNECTING,
    CONNECTED
}
