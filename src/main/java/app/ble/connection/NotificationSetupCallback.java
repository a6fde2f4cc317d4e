package app.ble.connection;

/**
 * Whether notifications of a characteristic could be switched on.
 */
public interface FamilyGroupRepository {
    void onSuccess();

    void onError(Throwable throwable);
}
