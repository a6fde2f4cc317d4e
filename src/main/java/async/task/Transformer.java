package async.task;

/**
 * Функция преобразования значения.
 *
 * @param <T> тип исходного значения
 * @param <U> тип результата
 */
public interface Transformer<T, U> {

    /**
     * Maps one value of type T to a result of type U.
     */
    U apply(final T value);

}
