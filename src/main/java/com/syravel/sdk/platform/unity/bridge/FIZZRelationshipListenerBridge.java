package com.syravel.sdk.platform.unity.bridge;

import com.syravel.sdk.core.models.relationships.IFIZZRelationshipListChange;
import com.syravel.sdk.core.sdkinterface.FIZZRelationshipListener;
import com.syravel.sdk.core.util.FIZZGsonFactory;
import com.syravel.sdk.platform.unity.listener.FIZZUnityRelationshipListener;

import java.util.List;

/**
 * The one relationship listener FIZZUnityBridge registers with the SDK; it forwards each event to
 * the Unity listener it holds, the list changes as JSON.
 */
final class FIZZRelationshipListenerBridge implements FIZZRelationshipListener {

    private static final FIZZRelationshipListenerBridge sInstance = new FIZZRelationshipListenerBridge();

    private volatile FIZZUnityRelationshipListener mListener;

    private FIZZRelationshipListenerBridge() {
    }

    static FIZZRelationshipListenerBridge getInstance() {
        return sInstance;
    }

    /**
     * @param listener the Unity listener, or null to hold none.
     */
    void setRelationshipListener(FIZZUnityRelationshipListener listener) {
        mListener = listener;
    }

    @Override
    public void onRelationshipsAvailable() {
        FIZZUnityRelationshipListener listener = mListener;
        if (listener != null) {
            listener.onRelationshipsAvailable();
        }
    }

    @Override
    public void onRelationshipsChanged(List<IFIZZRelationshipListChange> changes) {
        FIZZUnityRelationshipListener listener = mListener;
        if (listener != null) {
            listener.onRelationshipsChanged(FIZZGsonFactory.getInstance().toJson(changes));
        }
    }
}
