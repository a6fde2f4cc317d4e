package async.task;

import androidx.annotation.Nullable;

/** The plain PriorityTask: holds the order, value and priority it was made with. */
final class SimplePriorityTask<T> extends PriorityTask<T> {
    private final Integer order;
    private final T value;
    private final Priority priority;

    SimplePriorityTask(@Nullable Integer order, T value, Priority priority) {
        this.order = order;
        this.value = value;
        this.priority = priority;
    }

    @Nullable
    @Override
    public Integer getOrder() {
        return order;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
