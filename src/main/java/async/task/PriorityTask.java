/*
 * Abstract value carrying an optional order and a priority; the two factories wrap a value in
 * SimplePriorityTask with a null first argument and DEFAULT or VERY_LOW priority.
 */
package async.task;

import androidx.annotation.Nullable;

public abstract class PriorityTask<T> {

    public static <T> PriorityTask<T> ofDefault(final T value) {
        return new SimplePriorityTask<>(null, value, Priority.DEFAULT);
    }

    public static <T> PriorityTask<T> ofVeryLow(final T value) {
        return new SimplePriorityTask<>(null, value, Priority.VERY_LOW);
    }

    @Nullable public abstract Integer getOrder();

    public abstract T getValue();

    public abstract Priority getPriority();

}
