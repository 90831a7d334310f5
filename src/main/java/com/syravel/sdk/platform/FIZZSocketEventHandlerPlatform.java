/*
 * Chooses how the SDK reaches its socket, based on a build flag. Without the service,
 * FIZZSocketActivityEventHandler is returned. With it, FIZZSocketServiceEventHandler registers on
 * the Otto bus in init, posts requests to the bus, and starts FIZZSocketService with the token, id
 * and server URL. Responses come back through its @Subscribe method and go on to the socket
 * manager on the executor. The bus registration in create has to come before connectToSocket, or
 * responses are not received.
 */
package com.syravel.sdk.platform;

import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.syravel.sdk.core.common.FIZZExecutorService;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZRunnable;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.socket.FIZZSocketActivityEventHandler;
import com.syravel.sdk.core.socket.ISocketEventEmitter;
import com.syravel.sdk.core.socket.model.FIZZSocketRequestModel;
import com.syravel.sdk.core.socket.model.FIZZSocketResponseModel;
import com.syravel.sdk.socket.FIZZSocketService;
import com.syravel.sdk.socket.otto.FIZZBusProvider;

/**
 * Picks the socket connection: in-process, or through FIZZSocketService when the build enables
 * the service.
 */
public class FIZZSocketEventHandlerPlatform {

    /**
     * The flag is fixed at build time, so every handler in a build is of the same kind.
     */
    public static ISocketEventEmitter getSocketEventHandler(int internalFizzId) {
        if (FIZZBuildConfigPlatform.IS_SERVICE_ENABLED) {
            return FIZZSocketServiceEventHandler.create(internalFizzId);
        }
        return FIZZSocketActivityEventHandler.create(internalFizzId);
    }

    /**
     * Starts FIZZSocketService and talks to it over the bus: requests are posted to it, and its
     * responses are handed to the socket manager on the executor.
     */
    private static class FIZZSocketServiceEventHandler extends FIZZObject implements ISocketEventEmitter {

        private FIZZSocketServiceEventHandler(int internalFizzId) {
            super(internalFizzId);
        }

        static FIZZSocketServiceEventHandler create(int internalFizzId) {
            FIZZSocketServiceEventHandler handler = new FIZZSocketServiceEventHandler(internalFizzId);
            // init has to run before the handler is returned, because the bus registration is what
            // lets onSocketResponse receive anything.
            handler.init();
            return handler;
        }

        @Override
        protected void init() {
            super.init();
            try {
                // Otto rejects a second registration of the same object, so init must run only
                // once per handler.
                FIZZBusProvider.getInstance().register(this);
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }

        @Override
        public void emitRequestToSocket(FIZZSocketRequestModel request) {
            try {
                // Otto delivers the request to whatever is subscribed to its type. If nothing is
                // subscribed, it is posted again as a DeadEvent.
                FIZZBusProvider.getInstance().post(request);
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }

        @Override
        public void connectToSocket(String userToken) {
            try {
                FIZZManager fizzManager = getFizzManager();
                // If there is no manager or SDK config, the exception lands in the catch below and
                // no service is started.
                Context context = fizzManager.getFIZZContext().getContext();
                Intent intent = new Intent(context, FIZZSocketService.class);
                intent.putExtra("fizz_userToken", userToken);
                intent.putExtra("fizz_internalFizzId", mInternalFizzId);
                intent.putExtra("fizz_server_url", fizzManager.getSDKConfig().getServerUrl());
                // On newer Android versions, starting a service while the app is in the background
                // throws IllegalStateException; the catch below logs it.
                context.startService(intent);
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }

        /**
         * Otto calls this for every FIZZSocketResponseModel posted on the bus.
         */
        @Subscribe
        public void onSocketResponse(final FIZZSocketResponseModel response) {
            try {
                // The work moves to the executor so that the socket manager's work does not run on
                // the bus's posting thread.
                FIZZExecutorService.executeTask(new FIZZRunnable() {
                    @Override
                    public void run() {
                        FIZZManager fizzManager = getFizzManager();
                        // The manager is looked up when the task runs; if there is none by then,
                        // the response is dropped.
                        if (fizzManager != null) {
                            fizzManager.getSocketManager().onReceiveSocketEvent(response);
                        }
                    }
                });
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    }
}
