/*
 * Runs tasks on a cached pool that reuses idle threads and starts new ones on demand; each thread
 * is a daemon named iot-protocol.
 */
package transport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads routed sends run on.
 */
public class TransportProvider {
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "iot-protocol");
        thread.setDaemon(true);
        return thread;
    });

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
