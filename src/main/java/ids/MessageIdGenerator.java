package ids;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Message ids for protocol sends, increasing from the start time.
 */
public final class MessageIdGenerator {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis());

    private MessageIdGenerator() {
    }

    public static long next() {
        return NEXT.incrementAndGet();
    }
}
