package com.syravel.sdk.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZDataModelRequestImpl;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.requests.IFIZZRequest;
import com.syravel.sdk.core.socket.FIZZSocketAck;
import com.syravel.sdk.core.socket.model.FIZZSocketRequestModel;
import com.syravel.sdk.core.socket.model.FIZZSocketResponseModel;
import com.syravel.sdk.socket.otto.FIZZBusProvider;
import com.squareup.otto.Subscribe;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * It acts as a bridge between the Socket.IO (emitter/listener) callbacks and the FIZZ event bus
 */
public class FIZZSocketService extends Service {

    /**
     * The socket and the bus post from their own call paths, so every callback below wraps its
     * work in try/catch and only logs.
     */
    private static final String TAG = FIZZSocketService.class.getSimpleName();
    private int mInternalFizzId;
    private String mUserToken;
    private Socket mSocket = null;
    /**
     * The binder returns this service instance directly, which works only for callers in the same
     * process.
     */
    private final IBinder myBinder = new LocalBinder();
    private String mServerUrl;

    private String getClassName() {
        return this.getClass().getName();
    }

    /**
     * Registering on the bus here lets onSocketPostRequest receive requests once the service has
     * been created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Register for receiving events from UI or other components
            FIZZBusProvider.getInstance().register(this);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        try {
            // If the intent or its extras are null, the values stored earlier are kept unchanged.
            if (intent != null && intent.getExtras() != null) {
                mUserToken = intent.getExtras().getString("fizz_userToken");
                mInternalFizzId = intent.getExtras().getInt("fizz_internalFizzId");
                mServerUrl = intent.getExtras().getString("fizz_server_url");
            }

            // Without a token the socket is not created, so any emit before a later connect fails
            // and is only logged.
            if (mUserToken != null) {
                connectToSocket();
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
        // START_STICKY asks Android to recreate the service after it is killed, and the restart
        // may deliver a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            disconnectToSocket();
            // Registered in onCreate; a destroyed service takes no more requests from the bus.
            FIZZBusProvider.getInstance().unregister(this);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    public class LocalBinder extends Binder {
        public FIZZSocketService getService() {
            return FIZZSocketService.this;
        }
    }

    /**
     * This method is used to create the Socket.IO connection to the server. On successful connection,
     * onConnectListener() will be called. If the connect failure occurred, onConnectErrorListener()
     * will be called, And also on a connect timeout onTimeOutListener() method
     * will be invoked from Socket.IO
     */
    public void connectToSocket() {

        // Declare query and set version
        final String query = "token=" + mUserToken + "&apiVersion=v3.0";

        // Socket.IO option param can be set through IO.Options(), use default setting in here, configuring query
        final IO.Options opts;
        opts = new IO.Options();
        // The transport is restricted to websocket only, with no polling fallback.
        opts.transports = new String[] {
                "websocket"
        };
        opts.secure = true;
        // forceNew builds a fresh connection, so a reconnect picks up the current token in the
        // query instead of reusing a cached manager.
        opts.forceNew = true;
        opts.query = query;


        try {
            // Socket.IO Options(opts) pass for Socket.IO instantiate
            if (mSocket != null) {
                disconnectToSocket();
            }
            // A malformed mServerUrl ends up in the catch below. It is posted as "connect_error",
            // the same event name as runtime connect errors.
            mSocket = IO.socket(mServerUrl, opts);

            // register Socket.IO listener here
            registerListeners();
            mSocket.connect();
        } catch (URISyntaxException e) {
            FIZZLog.e(e);
            IFIZZError fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeUnKnown, e.getMessage(), mInternalFizzId);
            FIZZBusProvider.getInstance().post(new FIZZSocketResponseModel("connect_error", fizzError));
        }


    }

    /**
     * Disconnect the Socket.IO connection to the Server, also while it is still connecting or
     * reconnecting
     */
    public void disconnectToSocket() {
        try {
            // Listeners are removed before disconnecting. As a result, a deliberate disconnect
            // posts no "disconnect" event to the bus.
            unregisterListeners();
            if (mSocket != null) {
                mSocket.disconnect();
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Disconnect and Connect the Socket.IO connection to the Server
     */
    public void reconnectToSocket() {
        try {
            // disconnectToSocket closes the old connection, then connectToSocket builds a new one
            // with the current token.
            disconnectToSocket();
            connectToSocket();
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Register the bunch of socket listeners provided by Socket.io
     */
    private void registerListeners() {
        try {
            mSocket.on("connect", onConnectListener);
            mSocket.on("disconnect", onDisconnectListener);
            mSocket.on("connect_error", onConnectErrorListener);
            mSocket.on("error", onErrorListener);
            mSocket.on("connect_timeout", onTimeOutListener);
            mSocket.on("reconnect", onReconnectListener);
            mSocket.on("onBatchEvents", onBatchEventListener);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Unregister the bunch of socket listeners provided by Socket.io
     */
    private void unregisterListeners() {
        try {
            mSocket.off("connect", onConnectListener);
            mSocket.off("disconnect", onDisconnectListener);
            mSocket.off("connect_error", onConnectErrorListener);
            mSocket.off("error", onErrorListener);
            mSocket.off("connect_timeout", onTimeOutListener);
            mSocket.off("reconnect", onReconnectListener);
            mSocket.off("onBatchEvents", onBatchEventListener);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }


    /**
     * Emitter/Listeners to perform actions connect / disconnect of Socket.io
     */
    private Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                FIZZLog.d(TAG, "onConnectListener");
                FIZZBusProvider.getInstance().post(new FIZZSocketResponseModel("connect"));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    private Emitter.Listener onReconnectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                FIZZLog.d(TAG, "onReconnectListener");
                FIZZBusProvider.getInstance().post(new FIZZSocketResponseModel("reconnect"));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    private Emitter.Listener onDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                FIZZLog.d(TAG, "onDisconnectListener");
                IFIZZError fizzError = null;
                // args[0] is the disconnect reason. Only a server-initiated close gets
                // ErrorServiceUnavailable; for any other reason the posted error is null.
                if (args[0].equals("io server disconnect")) {
                    fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorServiceUnavailable, mInternalFizzId);
                }
                FIZZBusProvider.getInstance().post(new FIZZSocketResponseModel("disconnect", fizzError));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    private Emitter.Listener onConnectErrorListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                FIZZLog.d(TAG, "onConnectErrorListener");
                IFIZZError fizzError = onSocketError(args[0]);
                FIZZBusProvider.getInstance().post(new FIZZSocketResponseModel("connect_error", fizzError));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    private Emitter.Listener onErrorListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                FIZZLog.d(TAG, "onErrorListener");
                IFIZZError fizzError = onSocketError(args[0]);
                FIZZBusProvider.getInstance().post(new FIZZSocketResponseModel("error", fizzError));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    private Emitter.Listener onTimeOutListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                // A timeout is only logged and nothing is posted, so subscribers hear nothing
                // about it.
                FIZZLog.d(TAG, "onTimeOutListener");
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    private Emitter.Listener onBatchEventListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                // Only the first argument is forwarded, and it is passed unparsed.
                FIZZBusProvider.getInstance().post(new FIZZSocketResponseModel("onBatchEvents", args[0]));
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    };

    /**
     * The method is used to create a error type based on the error response and channel the
     * error to UI
     *
     * @param errorResponse {@link Object}
     * @return {@link IFIZZError}
     */
    private IFIZZError onSocketError(final Object errorResponse) {
        IFIZZError fizzError = null;
        try {
            String response = errorResponse.toString();
            FIZZLog.e("Error Response:" + response);
            final Object json = new JSONTokener(response).nextValue();
            JSONObject jsonObject = (JSONObject) (json);
            if (jsonObject == null){
                fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeUnKnown, mInternalFizzId);
            }
            else {
                // When "status" parses as true, fizzError stays null, meaning the payload is not
                // treated as an error.
                final boolean isValidResponse = FIZZUtil.parseKey(getClassName(), jsonObject, "status", boolean.class);
                if (!isValidResponse) {
                    fizzError = FIZZErrorImpl.create(jsonObject, mInternalFizzId);
                }
            }
        } catch (Exception ex) {
            fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeUnKnown, ex.getMessage(), mInternalFizzId);
        }

        return fizzError;
    }

    /**
     * The method which can be called from {@link #onSocketPostRequest(FIZZSocketRequestModel)}. Stores
     * the new user token and reconnects the socket with it
     *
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
     * The method which can be called from {@link #onSocketPostRequest(FIZZSocketRequestModel)}. Emit the generic type
     * json type request to server. Post the response as {@link FIZZSocketResponseModel}
     * to {@link FIZZBusProvider}
     *
     * @param fizzRequest {@link IFIZZRequest}
     * @param eventName   {@link FIZZServerDefines}
     * @param params      {@link JSONObject}
     */
    public void emitJson(final IFIZZRequest fizzRequest, final String eventName,
                         final JSONObject params) {
        try {
            // The response is posted even on success, with a null error, so subscribers always get
            // exactly one result per acknowledged emit.
            Ack fizzSocketAck = new FIZZSocketAck() {
                @Override
                public void onResult(final Object result) {
                    try {
                        IFIZZError fizzError = isValidResponse(fizzRequest, this, result);
                        FIZZBusProvider.getInstance().post(new FIZZSocketResponseModel(fizzRequest, eventName, result, fizzError));
                    } catch (Exception ex) {
                        FIZZLog.e(ex);
                    }
                }
            };
            mSocket.emit(eventName, params, fizzSocketAck);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * The method which can be called from {@link #onSocketPostRequest(FIZZSocketRequestModel)}. Emit the
     * binary request to server. Post the response as {@link FIZZSocketResponseModel}
     * to {@link FIZZBusProvider}
     *
     * @param eventName    {@link String}
     */
    public void emitBinary(final IFIZZRequest request, final String eventName, final byte[] byteRequest) {
        try {
            // Unlike emitJson, exceptions from onResult are not caught here.
            Ack fizzSocketAck = new FIZZSocketAck() {
                @Override
                public void onResult(Object result) {
                    IFIZZError fizzError = isValidResponse(request, this, result);
                    FIZZBusProvider.getInstance().post(new FIZZSocketResponseModel(request, eventName, result, fizzError));
                }
            };
            mSocket.emit(eventName, byteRequest, fizzSocketAck);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * The method is used to perform common validation such as failed ack call, call back is null
     * and create the {@link FIZZErrorImpl} based on the validation
     *
     * @param fizzRequest {@link IFIZZRequest}
     * @param fizzSocketAck {@link FIZZSocketAck}
     * @param result {@link Object}
     * @return {@link FIZZErrorImpl}
     */
    private FIZZErrorImpl isValidResponse(final IFIZZRequest fizzRequest, final FIZZSocketAck fizzSocketAck, final Object result) {
        FIZZErrorImpl error = null;
        try {
            if (fizzSocketAck.isCallTimeout()) {
                error = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorNoAckResponse, "Network Unavailability", mInternalFizzId);
            } else if (result == null) {
                error = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorInvalidResponse, "Invalid Response", mInternalFizzId);
            }

            // The error is written onto the request even when it is null, which replaces any error
            // stored earlier. A request of any other type fails the cast, and the catch returns
            // ErrorInvalidResponse without setting that error on the request.
            if (fizzRequest != null) {
                if (fizzRequest instanceof FIZZRequestImpl) {
                    ((FIZZRequestImpl) fizzRequest).setError(error);
                } else {
                    ((FIZZDataModelRequestImpl) fizzRequest).setError(error);
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            error = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorInvalidResponse, "Invalid Response", mInternalFizzId);
        }

        return error;
    }

    /**
     * A receiver to receive events from {@link FIZZBusProvider}. The
     * receiver gets the {@link FIZZSocketRequestModel} to execute
     * the event on demand
     *
     * @param request {@link FIZZSocketRequestModel}
     */
    @Subscribe
    public void onSocketPostRequest(final FIZZSocketRequestModel request) {
        try {
            // A request type not listed here is silently ignored.
            switch (request.getType()) {
                case FIZZ_REQUEST_TYPE_BINARY:
                    emitBinary(request.getFizzRequest(), request.getEventName(), request.getByteRequest());
                    break;
                case FIZZ_REQUEST_TYPE_JSON:
                    emitJson(request.getFizzRequest(), request.getEventName(), request.getJSONRequest());
                    break;
                case FIZZ_UPDATE_USER_TOKEN:
                    // A token update always reconnects, because the token is only sent in the
                    // connection query.
                    updateUserToken(request.getJSONRequest());
                    break;
                case FIZZ_REQUEST_CONNECT_SOCKET:
                    connectToSocket();
                    break;
                case FIZZ_REQUEST_DISCONNECT_SOCKET:
                    disconnectToSocket();
                    break;
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

}
