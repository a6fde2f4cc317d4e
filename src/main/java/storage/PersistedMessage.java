package storage;

/**
 * A message as kept by a KeyValueStore (the Paho persistable).
 */
public interface PersistedMessage {
}
