package com.galrenex.app.websocket.websocket;

/**
 * Only disconnect() sets WS_EXIT, and it lasts until init() reconnects.
 */
public enum  ConnectState {
    AUTH_SUCCESS,//认证成功
    CONNECT_SUCCESS,//连接成功
    CONNECT_FAIL,//连接失败
    CONNECTING,//连接中
    WS_EXIT // 关闭ws
}
