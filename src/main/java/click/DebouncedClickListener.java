package click;

import android.view.View;

import listener.ClickListener;

/**
 * Debounced click listener whose callers override onDebouncedClick.
 */
public abstract class DebouncedClickListener extends ClickListener {

    @Override
    public void onViewClick(View v) {
        onDebouncedClick(v);
    }

    protected abstract void onDebouncedClick(View v);
}
