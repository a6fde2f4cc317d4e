/*
 * Receives the result of a send together with the connection parameters it used. onResponse may
 * itself throw IOException.
 */
package protocol;

import java.io.IOException;

import app.protocol.ConnectParams;
import send.SendResult;

/**
 * Outcome of a routed send.
 */
public interface SendCallback {
    void onResponse(ConnectParams connectParams, SendResult sendResult) throws IOException;

    void onFailure(ConnectParams connectParams, IOException exception);
}
