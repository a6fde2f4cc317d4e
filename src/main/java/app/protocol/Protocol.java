package app.protocol;

/**
 * Protocols a data point send can be routed over.
 */
public enum Protocol {
    /** Cloud WebSocket (over MQTT). */
    Q_WS,
    MATTER
}
