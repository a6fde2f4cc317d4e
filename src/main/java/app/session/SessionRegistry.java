/*
 * Keeps one TtlCache per protocol, keyed by the protocol's string form, in a singleton's
 * concurrent map.
 */
package app.session;

import app.api.Session;
import app.protocol.Protocol;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class SessionRegistry {

    private ConcurrentHashMap<String, TtlCache> sessionMap = new ConcurrentHashMap<>();

    private static final SessionRegistry INSTANCE = new SessionRegistry();

    private SessionRegistry() {

    }

    /**
     * Check, create and putIfAbsent let racing threads agree: when two create at once, the loser
     * discards its own cache and returns the winner's. So each protocol name maps to exactly one
     * cache.
     */
    public static TtlCache getOrCreateCache(Protocol protocol) {
        TtlCache cache = getInstance().sessionMap.get(protocol.toString());
        if (cache == null) {
            cache = new TtlCache(10, 60L, TimeUnit.MINUTES);
            TtlCache existing = getInstance().sessionMap.putIfAbsent(protocol.toString(), cache);
            if (existing != null) {
                cache = existing;
            }
        }
        return cache;
    }


    public static SessionRegistry getInstance() {
        return INSTANCE;
    }


    /**
     * Pre-creates a cache for each protocol the factory reports; getOrCreateCache stores them in
     * the singleton's map.
     */
    public SessionRegistry(Session.SessionFactory sessionFactory) {
        this();
        List<Protocol> protocols = sessionFactory.getProtocols();
        for (Protocol protocol : protocols) {
            getOrCreateCache(protocol);
        }
    }
}
