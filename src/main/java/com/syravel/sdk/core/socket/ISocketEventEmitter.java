package com.syravel.sdk.core.socket;

import com.syravel.sdk.core.socket.model.FIZZSocketRequestModel;

/**
 * The socket connection as the socket manager sees it. Replies and events come back through
 * FIZZSocketManager.onReceiveSocketEvent.
 */
public interface ISocketEventEmitter {

    void emitRequestToSocket(FIZZSocketRequestModel request);

    void connectToSocket(String userToken);
}
