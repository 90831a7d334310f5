/*
 * Keeps one socket.io connection for an SDK instance and turns its traffic into response models
 * for the socket manager. Callers go through connectToSocket or emitRequestToSocket. These either
 * build a fresh websocket with the current user token and attach the listeners, or emit a JSON or
 * binary payload with an acknowledgement callback. Connection events, server-pushed batch events
 * and acknowledgements are each wrapped in a FIZZSocketResponseModel and passed to
 * onReceiveSocketEvent, which forwards them on an executor thread to the manager's socket manager.
 * The socket and token fields are shared by all these paths, and a new connection first detaches
 * and disconnects any previous socket.
 */
package com.syravel.sdk.core.socket;

import android.util.Log;

import com.syravel.sdk.core.common.FIZZExecutorService;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZRunnable;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZDataModelRequestImpl;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.requests.IFIZZRequest;
import com.syravel.sdk.core.socket.model.FIZZSocketRequestModel;
import com.syravel.sdk.core.socket.model.FIZZSocketResponseModel;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FIZZSocketActivityEventHandler extends FIZZObject implements ISocketEventEmitter {

    private static final String TAG = FIZZSocketActivityEventHandler.class.getSimpleName();


    /**
     * Current socket, replaced on each connect. Before the first connect it is null, so emits
     * throw inside their try blocks and are only logged.
     */
    private Socket mSocket;
    /**
     * Read once in init; every later connection uses this stored value.
     */
    private String mServerUrl;
    /**
     * Sent as the token query parameter of each new connection; set by connectToSocket or by a
     * token-update request.
     */
    private String mUserToken;


    /**
     * Each listener is a single kept instance, so unregisterListeners passes the same objects to
     * off that registerListeners passed to on.
     */
    private Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                FIZZLog.d(TAG, "onConnectListener");
                onReceiveSocketEvent(new FIZZSocketResponseModel(Socket.EVENT_CONNECT));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    private Emitter.Listener onReconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                FIZZLog.d(TAG, "onReconnectListener");
                onReceiveSocketEvent(new FIZZSocketResponseModel(Socket.EVENT_RECONNECT));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    private Emitter.Listener onDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                FIZZLog.d(TAG, "onDisconnectListener");
                Object result = args[0];
                IFIZZError fizzError = null;
                // Only a disconnect the server started maps to ErrorServiceUnavailable; any other
                // reason is forwarded with a null error.
                if (result.equals("io server disconnect")) {
                    fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorServiceUnavailable, mInternalFizzId);
                }
                onReceiveSocketEvent(new FIZZSocketResponseModel(Socket.EVENT_DISCONNECT, fizzError));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    private Emitter.Listener onConnectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                FIZZLog.d(TAG, "onConnectErrorListener");
                Object result = args[0];
                // onSocketError may return null when the payload is a JSON object whose status is
                // true, so the model can carry no error.
                IFIZZError fizzError = onSocketError(result);
                onReceiveSocketEvent(new FIZZSocketResponseModel(Socket.EVENT_CONNECT_ERROR, fizzError));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    private Emitter.Listener onErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                FIZZLog.d(TAG, "onErrorListener");
                Object result = args[0];
                IFIZZError fizzError = onSocketError(result);
                onReceiveSocketEvent(new FIZZSocketResponseModel(Socket.EVENT_ERROR, fizzError));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    private Emitter.Listener onTimeOutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Timeouts are only logged; no response model reaches the manager for them.
                FIZZLog.e(TAG, "Socket Connection Timed Out");
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };


    private Emitter.Listener onBatchEventListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // The first argument is the pushed batch payload and is passed on unparsed; any
                // further arguments are dropped.
                onReceiveSocketEvent(new FIZZSocketResponseModel(FIZZSocketConstant.EVENT_ON_BATCH_EVENTS, args[0]));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };


    private FIZZSocketActivityEventHandler(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * The constructor is private, so every instance is built here and has init run, which loads
     * the server URL, before it is used.
     */
    public static FIZZSocketActivityEventHandler create(int internalFizzId) {
        FIZZSocketActivityEventHandler handler = new FIZZSocketActivityEventHandler(internalFizzId);
        handler.init();
        return handler;
    }

    @Override
    protected void init() {
        super.init();
        try {
            // If the manager or its config cannot be reached, the exception is logged and
            // mServerUrl stays null.
            mServerUrl = getFizzManager().getSDKConfig().getServerUrl();
            Log.i("FIZZSocketActivityEvent", "------------------------------------------" + mServerUrl);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }


    private void disconnectToSocket() {
        try {
            // Listeners are removed before disconnecting, so the disconnect event this causes
            // never reaches the manager. If mSocket is null, unregisterListeners logs the
            // exception and nothing else happens. A socket still connecting or reconnecting is
            // disconnected too, which ends its reconnect attempts.
            unregisterListeners();
            if (mSocket != null) {
                mSocket.disconnect();
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Used after a token change: the old socket is dropped and a new one is built with the updated
     * mUserToken.
     */
    private void reconnectToSocket() {
        try {
            disconnectToSocket();
            connectToSocketInternal();

        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    private void connectToSocketInternal() {
        IO.Options opts = new IO.Options();
        // Websocket is the only transport, so there is no long-polling fallback; forceNew gives
        // each call its own underlying connection manager rather than a shared cached one.
        opts.transports = new String[]{"websocket"};
        opts.secure = true;
        opts.forceNew = true;

        // Example: a token abc gives the query token=abc&apiVersion=v3.0.
        opts.query = "token=" + mUserToken + "&apiVersion=v3.0";

        try {
            if (mSocket != null) {
                // Detaches the old socket's listeners so its late events cannot reach the manager,
                // then disconnects it, as forceNew leaves no one else to close it.
                disconnectToSocket();
            }
            // Listeners are attached before connect, so the connect event cannot fire before
            // onConnectListener is in place.
            mSocket = IO.socket(mServerUrl, opts);
            registerListeners();
            mSocket.connect();

        } catch (URISyntaxException e) {
            FIZZLog.e(e);
            // A server URL that cannot be parsed is reported to the manager as a connect error
            // with ErrorCodeUnKnown.
            IFIZZError fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeUnKnown, mInternalFizzId);
            onReceiveSocketEvent(new FIZZSocketResponseModel(Socket.EVENT_CONNECT_ERROR, fizzError));
        }

    }

    private void registerListeners() {
        try {
            mSocket.on(Socket.EVENT_CONNECT, onConnectListener);
            mSocket.on(Socket.EVENT_DISCONNECT, onDisconnectListener);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectErrorListener);
            mSocket.on(Socket.EVENT_ERROR, onErrorListener);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onTimeOutListener);
            mSocket.on(Socket.EVENT_RECONNECT, onReconnectListener);
            mSocket.on(FIZZSocketConstant.EVENT_ON_BATCH_EVENTS, onBatchEventListener);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    private void unregisterListeners() {
        try {
            mSocket.off(Socket.EVENT_CONNECT, onConnectListener);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnectListener);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectErrorListener);
            mSocket.off(Socket.EVENT_ERROR, onErrorListener);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onTimeOutListener);
            mSocket.off(Socket.EVENT_RECONNECT, onReconnectListener);
            mSocket.off(FIZZSocketConstant.EVENT_ON_BATCH_EVENTS, onBatchEventListener);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }


    /**
     * Its text is parsed as JSON. An object whose parsed status is true gives null, meaning no
     * error, and one whose status is false gives an error built from the object itself. A parse
     * failure, a null result or a value that is not an object lands in the catch as
     * ErrorCodeUnKnown with the exception message. Example: the text {"status":false,...} yields
     * FIZZErrorImpl.create(json, ...).
     */
    private IFIZZError onSocketError(Object result) {
        IFIZZError fizzError = null;
        try {
            String serverCallback = result.toString();
            FIZZLog.e("Error Response:" + serverCallback);

            // Check for error
            JSONObject json = (JSONObject) new JSONTokener(serverCallback).nextValue();
            if (json == null) {
                fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeUnKnown, mInternalFizzId);
            } else {
                // Check for status key
                boolean isValidResponse = FIZZUtil.parseKey(mClassName, json, "status", boolean.class);
                if (!isValidResponse) {
                    fizzError = FIZZErrorImpl.create(json, mInternalFizzId);
                }
            }
        } catch (Exception ex) {
            fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeUnKnown, ex.getMessage(), mInternalFizzId);
        }
        return fizzError;
    }


    /**
     * If the token key is missing, getString throws before the assignment, so mUserToken stays
     * unchanged and no reconnect happens.
     */
    private void updateUserToken(JSONObject jsonObject) {
        try {
            mUserToken = jsonObject.getString("token");
            reconnectToSocket();
        } catch (JSONException e) {
            FIZZLog.e(e);
        }
    }

    /**
     * When the ack arrives, isValidResponse checks the result and records the error on the
     * request. The result then goes to the manager under the same event name, with the request
     * attached.
     */
    private void emitJson(final IFIZZRequest fizzRequest, final String eventName, JSONObject params) {

        try {
            Ack ack = new FIZZSocketAck() {
                @Override
                public void onResult(Object result) {
                    try {
                        IFIZZError fizzError = isValidResponse(fizzRequest, this, result);
                        onReceiveSocketEvent(new FIZZSocketResponseModel(fizzRequest, eventName, result, fizzError));
                    } catch (Exception ex) {
                        FIZZLog.e(ex);
                    }
                }
            };


            mSocket.emit(eventName, params, ack);

        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

    }


    /**
     * Same flow as emitJson but sends raw bytes; onResult runs later on the ack path, outside this
     * method's try block.
     */
    private void emitBinary(final IFIZZRequest request, final String eventName, byte[] data) {

        try {

            Ack ack = new FIZZSocketAck() {

                @Override
                public void onResult(Object result) {
                    IFIZZError fizzError = isValidResponse(request, this, result);
                    onReceiveSocketEvent(new FIZZSocketResponseModel(request, eventName, result, fizzError));

                }
            };

            mSocket.emit(eventName, data, ack);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }


    /**
     * A timed-out ack takes precedence and gives ErrorNoAckResponse. Otherwise a null result gives
     * ErrorInvalidResponse and any other result gives null. The chosen value, null included, is
     * passed to setError on the request.
     */
    private FIZZErrorImpl isValidResponse(IFIZZRequest fizzRequest, FIZZSocketAck fizzSocketAck, Object result) {
        FIZZErrorImpl error = null;
        try {

            if (fizzSocketAck.isCallTimeout()) {
                error = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorNoAckResponse,
                        "Network Unavailability", mInternalFizzId);

            } else {
                if (result == null) {
                    error = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorInvalidResponse, "Invalid Response", mInternalFizzId);

                }
            }

            if (fizzRequest != null) {
                if (fizzRequest instanceof FIZZRequestImpl) {
                    FIZZRequestImpl requestImpl = (FIZZRequestImpl) fizzRequest;
                    requestImpl.setError(error);
                } else {
                    // Any request that is not a FIZZRequestImpl is cast to
                    // FIZZDataModelRequestImpl; if that cast throws, the catch below makes the
                    // outcome ErrorInvalidResponse.
                    FIZZDataModelRequestImpl requestImpl = (FIZZDataModelRequestImpl) fizzRequest;
                    requestImpl.setError(error);
                }
            }

        } catch (Exception ex) {
            FIZZLog.e(ex);
            error = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorInvalidResponse, "Invalid Response", mInternalFizzId);
        }

        return error;
    }

    /**
     * Hands the model to an executor, so socket callback threads do not call into the manager
     * themselves. The manager is looked up when the task runs, and the event is dropped if it is
     * null by then.
     */
    private void onReceiveSocketEvent(final FIZZSocketResponseModel response) {
        try {
            FIZZExecutorService.executeTask(new FIZZRunnable() {
                @Override
                public void run() {
                    FIZZManager fizzManager = getFizzManager();
                    if (fizzManager != null) {
                        fizzManager.getSocketManager().onReceiveSocketEvent(response);
                    }
                }
            });
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

    }

    @Override
    public void emitRequestToSocket(FIZZSocketRequestModel request) {
        try {
            // Binary and JSON types emit under the request's event name. The token-update, connect
            // and disconnect types manage the connection, and any other type is ignored.
            switch (request.getType()) {
                case FIZZ_REQUEST_TYPE_BINARY:
                    emitBinary(request.getFizzRequest(),
                            request.getEventName(), request.getByteRequest());
                    break;
                case FIZZ_REQUEST_TYPE_JSON:
                    emitJson(request.getFizzRequest(), request.getEventName(), request.getJSONRequest());
                    break;
                case FIZZ_UPDATE_USER_TOKEN:
                    updateUserToken(request.getJSONRequest());
                    break;
                case FIZZ_REQUEST_CONNECT_SOCKET:
                    connectToSocketInternal();
                    break;
                case FIZZ_REQUEST_DISCONNECT_SOCKET:
                    disconnectToSocket();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    @Override
    public void connectToSocket(String userToken) {
        try {
            // Each call builds a new socket. Any previous socket's listeners are detached and
            // that socket is disconnected.
            mUserToken = userToken;
            connectToSocketInternal();
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

    }
}
