/*
 * Holds sessions by key under two limits: a size cap enforced on put, evicting the least recently
 * used first, and an idle time to live checked only when get runs. A session dropped by eviction,
 * expiry or replacement with a different session is destroyed, while remove hands its session back
 * without destroying it. get, put and remove share one lock.
 */
package app.session;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.api.Session;

/**
 * Sessions by device key, at most maxSize (the least recently used go first), each dropped after
 * the time to live without use.
 */
public class TtlCache {
    private final int maxSize;
    private final long ttlMs;
    /**
     * The third constructor argument true makes the map access-ordered: each get or put moves its
     * key to the end, so iteration starts at the least recently used entry.
     */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(16, 0.75f, true);

    private static final class Entry {
        final Session session;
        long lastUse;

        Entry(Session session) {
            this.session = session;
            this.lastUse = System.currentTimeMillis();
        }
    }

    public TtlCache(int maxSize, long ttl, TimeUnit unit) {
        this.maxSize = maxSize;
        this.ttlMs = unit.toMillis(ttl);
    }

    public synchronized Session get(String key) {
        expire();
        Entry entry = entries.get(key);
        if (entry == null) return null;
        entry.lastUse = System.currentTimeMillis();
        return entry.session;
    }

    public synchronized void put(String key, Session session) {
        Entry previous = entries.put(key, new Entry(session));
        if (previous != null && previous.session != session) previous.session.destroy();
        // With maxSize 2 and keys a then b held, put of c reads a first, removes it and destroys
        // its session.
        while (entries.size() > maxSize) {
            Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator();
            Entry eldest = it.next().getValue();
            it.remove();
            eldest.session.destroy();
        }
    }

    public synchronized Session remove(String key) {
        Entry entry = entries.remove(key);
        return entry == null ? null : entry.session;
    }

    private void expire() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            Entry entry = it.next().getValue();
            // Strictly greater, so an entry idle for exactly ttlMs survives this pass.
            if (now - entry.lastUse > ttlMs) {
                it.remove();
                entry.session.destroy();
            }
        }
    }
}
