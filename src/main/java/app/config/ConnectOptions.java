package app.config;

/**
 * Options of a session connect: the timeout of one send.
 */
public class ConnectOptions {
    public long sendTimeoutMs = 10_000L;
}
