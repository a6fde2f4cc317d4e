package com.galrenex.business.device.list.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the device list fragments of one activity: the search keyword typed on the search
 * screen, and the signal that hides the guide footer.
 */
public class SharedViewModel extends ViewModel {
    public final EventData<String> searchKeywordData = new EventData<>();
    public final EventData<Boolean> guideHideData = new EventData<>();

    /** Live data whose observers get only the values set after they started observing. */
    public static class EventData<T> extends MutableLiveData<T> {
        private int version;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        public void observeEvent(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            final int start = version;
            observe(owner, new Observer<T>() {
                private int seen = start;

                @Override
                public void onChanged(T value) {
                    if (version == seen) return;
                    seen = version;
                    observer.onChanged(value);
                }
            });
        }
    }
}
