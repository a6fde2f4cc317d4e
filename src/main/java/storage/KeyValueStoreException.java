package storage;

/**
 * Failure of a KeyValueStore operation (the Paho persistence exception).
 */
public class KeyValueStoreException extends Exception {
}
