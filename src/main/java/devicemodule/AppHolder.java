/*
 * Keeps one process-wide Application reference behind a lazily created singleton. The private
 * constructor leaves getInstance as the only way to obtain the holder.
 */
package devicemodule;

import android.app.Application;

public class AppHolder {

    /**
     * Marked volatile so that double-checked locking publishes a fully constructed holder.
     */
    private static volatile AppHolder instance;
    private Application application;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        if (instance == null) {
            synchronized (AppHolder.class) {
                if (instance == null) {
                    instance = new AppHolder();
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }
}
