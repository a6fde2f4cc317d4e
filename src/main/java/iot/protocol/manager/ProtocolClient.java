/*
 * A call runs as newCall then enqueue, which hands execute to the TransportProvider, so the routes
 * run wherever that provider runs them. Sessions are shared across calls through per-protocol
 * caches keyed by device key, so a session set up by one call is reused by later ones. The
 * constructor creates a SessionRegistry from the factory without keeping it, while obtainSession
 * reaches the caches through SessionRegistry's static getOrCreateCache.
 */
package iot.protocol.manager;

import java.io.IOException;

import app.api.Session;
import app.config.ConnectOptions;
import app.log.Logger;
import app.protocol.ConnectParams;
import app.session.SessionRegistry;
import app.session.SessionStatus;
import app.session.TtlCache;
import protocol.SendCallback;
import routing.RoutePriority;
import send.SendRequest;
import send.SendResult;
import transport.TransportProvider;

/**
 * Sends a request over its routes in order. For each route a session of that protocol is taken
 * from the cache or created, initialised, connected and prepared, then the message is sent. A
 * success ends the call; a failed route is followed by the next one (a fast-fail route also when
 * it cannot even be set up). The callback gets the last result, or the last exception.
 */
public class ProtocolClient {
    private static final String TAG = "ProtocolClient";
    private final TransportProvider transport;
    private final Session.SessionFactory sessionFactory;
    /**
     * One options object per client: its sendTimeoutMs bounds both the connect and the send of
     * every route.
     */
    private final ConnectOptions options = new ConnectOptions();

    private ProtocolClient(Builder builder) {
        // Without a transport a default TransportProvider is made; the session factory is taken as
        // given and has no default.
        this.transport = builder.transport != null ? builder.transport : new TransportProvider();
        this.sessionFactory = builder.sessionFactory;
        new SessionRegistry(sessionFactory);
    }

    public Call newCall(SendRequest request) {
        return new Call(request);
    }

    public class Call {
        private final SendRequest request;

        Call(SendRequest request) {
            this.request = request;
        }

        public void enqueue(SendCallback callback) {
            transport.execute(() -> execute(callback));
        }

        private void execute(SendCallback callback) {
            // result, params and error carry over from route to route, so after the loop they
            // describe the last route that ran.
            SendResult result = null;
            ConnectParams params = null;
            IOException error = null;
            for (SendRequest.Route route : request.routes) {
                params = new ConnectParams(route.protocol, request.device);
                try {
                    Session session = obtainSession(route);
                    // A route whose protocol gets no session from the factory is skipped and
                    // leaves result and error as the earlier route left them.
                    if (session == null) {
                        continue;
                    }
                    // A cached session may already be connected or prepared; each check moves it
                    // forward only from the state it is in, so a reused prepared session goes
                    // straight to send.
                    if (session.getStatus() == SessionStatus.INITED) {
                        session.connect(0, options.sendTimeoutMs, 0, 0, true, params, options);
                    }
                    if (session.getStatus() == SessionStatus.CONNECTED) {
                        session.prepare(0);
                    }
                    result = session.send(request.message, options.sendTimeoutMs);
                    // A send that returns, even unsuccessfully, clears an earlier route's
                    // exception, so the callback then gets this result.
                    error = null;
                    if (result.isSuccessful()) {
                        break;
                    }
                } catch (Exception e) {
                    Logger.warn(TAG, route.protocol + " send failed: " + e.getMessage());
                    error = e instanceof IOException ? (IOException) e : new IOException(e);
                    // A fast-fail route that throws keeps the result of an earlier route; any
                    // other route drops it. With route A returning a failed result and route B
                    // throwing, the callback gets A's result only if B is fast-fail, else B's
                    // exception.
                    if (route.priority != RoutePriority.PRIORITY_FAST_FAIL) {
                        result = null;
                    }
                }
            }
            try {
                // A non-null result is reported even when unsuccessful; params is the last
                // route's, and is null only with no routes, when the fallback exception names the
                // device key.
                if (result != null) {
                    callback.onResponse(params, result);
                } else {
                    callback.onFailure(params, error != null ? error : new IOException("no route for " + request.device.getKey()));
                }
            } catch (IOException e) {
                callback.onFailure(params, e);
            }
        }

        private Session obtainSession(SendRequest.Route route) {
            // Lookup is per protocol, then per device key; only a newly created session is
            // initialised with its cache and stored, so init runs once per cached session.
            TtlCache cache = SessionRegistry.getOrCreateCache(route.protocol);
            String key = request.device.getKey();
            Session session = cache.get(key);
            if (session == null) {
                session = sessionFactory.createSession(route.protocol, request.device);
                if (session == null) {
                    return null;
                }
                session.init(request.device, cache);
                cache.put(key, session);
            }
            return session;
        }
    }

    public static class Builder {
        private TransportProvider transport;
        private Session.SessionFactory sessionFactory;

        public Builder transport(TransportProvider transport) {
            this.transport = transport;
            return this;
        }

        public Builder sessionFactory(Session.SessionFactory sessionFactory) {
            this.sessionFactory = sessionFactory;
            return this;
        }

        public ProtocolClient build() {
            return new ProtocolClient(this);
        }
    }
}
