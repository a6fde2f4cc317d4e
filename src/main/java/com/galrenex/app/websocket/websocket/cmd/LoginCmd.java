package com.galrenex.app.websocket.websocket.cmd;

/**
 * Data of the "login" frame.
 */
public class LoginCmd {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
