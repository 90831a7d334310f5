package com.syravel.sdk.platform.unity.bridge;

import com.syravel.sdk.core.sdkinterface.FIZZIAMListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnityIAMListener;

/**
 * The one IAM listener FIZZUnityBridge registers with the SDK; it forwards each event to the
 * Unity listener it holds. The new user token goes on as it is, like the bridge's other plain
 * strings.
 */
final class FIZZIAMListenerBridge implements FIZZIAMListener {

    private static final FIZZIAMListenerBridge sInstance = new FIZZIAMListenerBridge();

    private volatile FIZZUnityIAMListener mListener;

    private FIZZIAMListenerBridge() {
    }

    static FIZZIAMListenerBridge getInstance() {
        return sInstance;
    }

    /**
     * @param listener the Unity listener, or null to hold none.
     */
    void setIAMListener(FIZZUnityIAMListener listener) {
        mListener = listener;
    }

    @Override
    public void onLoginSuccess(String userToken) {
        FIZZUnityIAMListener listener = mListener;
        if (listener != null) {
            listener.onLoginSuccess(userToken);
        }
    }

    @Override
    public void onLoginCancel() {
        FIZZUnityIAMListener listener = mListener;
        if (listener != null) {
            listener.onLoginCancel();
        }
    }

    @Override
    public void onRegisterSuccess(String userToken) {
        FIZZUnityIAMListener listener = mListener;
        if (listener != null) {
            listener.onRegisterSuccess(userToken);
        }
    }

    @Override
    public void onRegisterCancel() {
        FIZZUnityIAMListener listener = mListener;
        if (listener != null) {
            listener.onRegisterCancel();
        }
    }
}
