/*
 * Reports network changes to a listener through Android's default network callback. create builds
 * the handler and registers the callback in one step. onAvailable and onLost are passed straight
 * to the listener, with its exceptions logged. isConnectedToInternet ignores those callbacks and
 * asks FIZZUtilPlatform each time, using the context kept at init.
 */
package com.syravel.sdk.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.syravel.sdk.core.common.FIZZLog;

/**
 * Tells its listener when the device's default network comes or goes.
 */
public class FIZZConnectivityHandlerPlatform {

    public interface FIZZConnectivityHandlerListener {
        void onInternetConnectionUnavailable();

        void onInternetConnectionAvailable();
    }

    /**
     * Kept only so isConnectedToInternet can ask about the current state.
     */
    private FIZZContextPlatform mContext;

    /**
     * Private, so every instance goes through create and is registered.
     */
    private FIZZConnectivityHandlerPlatform() {
    }

    public static FIZZConnectivityHandlerPlatform create(FIZZContextPlatform context, FIZZConnectivityHandlerListener listener) {
        FIZZConnectivityHandlerPlatform handler = new FIZZConnectivityHandlerPlatform();
        handler.init(context, listener);
        return handler;
    }

    /**
     * The callback stays registered for the life of the process; Android calls it on a thread of
     * its own.
     */
    private void init(FIZZContextPlatform context, final FIZZConnectivityHandlerListener listener) {
        mContext = context;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Needs API 24 and the ACCESS_NETWORK_STATE permission. If registering throws, the
            // catch below logs it and the listener is never called.
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    try {
                        // The catch keeps a listener exception from escaping into
                        // ConnectivityManager's callback thread.
                        listener.onInternetConnectionAvailable();
                    } catch (Exception ex) {
                        FIZZLog.e(ex);
                    }
                }

                @Override
                public void onLost(Network network) {
                    try {
                        listener.onInternetConnectionUnavailable();
                    } catch (Exception ex) {
                        FIZZLog.e(ex);
                    }
                }
            });
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Reads the current state on demand; it does not use what the callbacks reported.
     */
    public boolean isConnectedToInternet() {
        return FIZZUtilPlatform.isConnectedToInternet(mContext);
    }
}
