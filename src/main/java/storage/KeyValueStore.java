package storage;

import java.util.Enumeration;

/**
 * Persistent store of MQTT messages by key (the Paho client persistence contract).
 */
public interface KeyValueStore {
    void open(String id, String storeName) throws KeyValueStoreException;

    void clear() throws KeyValueStoreException;

    void close() throws KeyValueStoreException;

    PersistedMessage get(String key) throws KeyValueStoreException;

    void remove(String key) throws KeyValueStoreException;

    void put(String key, PersistedMessage value) throws KeyValueStoreException;

    Enumeration keys() throws KeyValueStoreException;

    boolean contains(String key) throws KeyValueStoreException;
}
