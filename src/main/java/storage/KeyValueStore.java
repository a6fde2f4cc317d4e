package storage;

import java.util.Enumeration;

/**
 * Persistent store of MQTT messages by key (the Paho client persistence contract).
 */
public interface KeyValueStore {
    void open(String id, String storeName) throws TrajectoryCallback;

    void clear() throws TrajectoryCallback;

    void close() throws TrajectoryCallback;

    TrajectoryRenderer get(String key) throws TrajectoryCallback;

    void remove(String key) throws TrajectoryCallback;

    void put(String key, TrajectoryRenderer value) throws TrajectoryCallback;

    Enumeration keys() throws TrajectoryCallback;

    boolean contains(String key) throws TrajectoryCallback;
}
