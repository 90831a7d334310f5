/*
 * Relays the SDK's connection and service-status callbacks to a Unity-side listener, and drops
 * them while none is set. Connect and disconnect pass through with no arguments. Each of the three
 * status callbacks turns its IFIZZStatus into JSON with the shared Gson factory before the call.
 * The listener lives in one volatile field that setConnectionListener writes and that every
 * callback reads once into a local.
 */
package com.syravel.sdk.platform.unity.bridge;

import com.syravel.sdk.core.models.maintenance.IFIZZStatus;
import com.syravel.sdk.core.sdkinterface.FIZZConnectionListener;
import com.syravel.sdk.core.util.FIZZGsonFactory;
import com.syravel.sdk.platform.unity.listener.FIZZUnityConnectionListener;

/**
 * The one connection listener FIZZUnityBridge registers with the SDK; it forwards each event to
 * the Unity listener it holds, the status as JSON.
 */
final class FIZZConnectionListenerBridge implements FIZZConnectionListener {

    private static final FIZZConnectionListenerBridge sInstance = new FIZZConnectionListenerBridge();

    /**
     * Volatile so that a listener set on one thread is seen by callbacks that arrive on another; a
     * new value takes effect from the next event.
     */
    private volatile FIZZUnityConnectionListener mListener;

    private FIZZConnectionListenerBridge() {
    }

    static FIZZConnectionListenerBridge getInstance() {
        return sInstance;
    }

    /**
     * @param listener the Unity listener, or null to hold none.
     */
    void setConnectionListener(FIZZUnityConnectionListener listener) {
        mListener = listener;
    }

    @Override
    public void onFizzConnected() {
        // Read once into a local so that a concurrent set to null between the check and the call
        // cannot cause a NullPointerException; each callback below repeats this pattern.
        FIZZUnityConnectionListener listener = mListener;
        if (listener != null) {
            listener.onFizzConnected();
        }
    }

    @Override
    public void onFizzDisconnected() {
        FIZZUnityConnectionListener listener = mListener;
        if (listener != null) {
            listener.onFizzDisconnected();
        }
    }

    @Override
    public void onServiceActive(IFIZZStatus status) {
        FIZZUnityConnectionListener listener = mListener;
        if (listener != null) {
            listener.onServiceActive(FIZZGsonFactory.getInstance().toJson(status));
        }
    }

    @Override
    public void onServiceSuspensionImminent(IFIZZStatus status) {
        FIZZUnityConnectionListener listener = mListener;
        if (listener != null) {
            listener.onServiceSuspensionImminent(FIZZGsonFactory.getInstance().toJson(status));
        }
    }

    @Override
    public void onServiceSuspended(IFIZZStatus status) {
        FIZZUnityConnectionListener listener = mListener;
        if (listener != null) {
            listener.onServiceSuspended(FIZZGsonFactory.getInstance().toJson(status));
        }
    }
}
