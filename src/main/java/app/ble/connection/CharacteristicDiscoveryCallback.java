package app.ble.connection;

import com.galrenex.app.blesdk.ble.FindCharacter;

/**
 * Characteristics found by service discovery, one call per characteristic.
 */
public interface CharacteristicDiscoveryCallback {
    void onCharacterFound(String serviceUuid, FindCharacter character);

    void onError(Throwable throwable);
}
