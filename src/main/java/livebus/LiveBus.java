package livebus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * LiveData channels, one per event class. Observers of a channel get the values posted to it on
 * the main thread.
 */
public final class LiveBus {
    private static final Map<Class<?>, Channel<?>> CHANNELS = new HashMap<>();

    private LiveBus() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Channel<T> get(Class<T> eventClass) {
        Channel<?> channel = CHANNELS.get(eventClass);
        if (channel == null) {
            channel = new Channel<T>();
            CHANNELS.put(eventClass, channel);
        }
        return (Channel<T>) channel;
    }

    public static final class Channel<T> extends MutableLiveData<T> {
        /** Safe from any thread. */
        public void post(T value) {
            postValue(value);
        }
    }
}
