package com.syravel.sdk.platform.unity.bridge;

import com.syravel.sdk.core.requests.search.IFIZZRoomSearchResult;
import com.syravel.sdk.core.requests.search.IFIZZSearchRequest;
import com.syravel.sdk.core.requests.search.IFIZZUserSearchResult;
import com.syravel.sdk.core.sdkinterface.FIZZSearchListener;
import com.syravel.sdk.core.util.FIZZGsonFactory;
import com.syravel.sdk.platform.unity.listener.FIZZUnitySearchListener;

/**
 * The one search listener FIZZUnityBridge registers with the SDK; it forwards each result to the
 * Unity listener it holds as (result JSON, error JSON of the request).
 */
final class FIZZSearchListenerBridge implements FIZZSearchListener {

    private static final FIZZSearchListenerBridge sInstance = new FIZZSearchListenerBridge();

    private volatile FIZZUnitySearchListener mListener;

    private FIZZSearchListenerBridge() {
    }

    static FIZZSearchListenerBridge getInstance() {
        return sInstance;
    }

    /**
     * @param listener the Unity listener, or null to hold none.
     */
    void setSearchListener(FIZZUnitySearchListener listener) {
        mListener = listener;
    }

    @Override
    public void onSearchUserResult(IFIZZUserSearchResult result, IFIZZSearchRequest request) {
        FIZZUnitySearchListener listener = mListener;
        if (listener != null) {
            listener.onSearchUserResult(FIZZGsonFactory.getInstance().toJson(result),
                    FIZZGsonFactory.getInstance().toJson(request.getError()));
        }
    }

    @Override
    public void onSearchRoomResult(IFIZZRoomSearchResult result, IFIZZSearchRequest request) {
        FIZZUnitySearchListener listener = mListener;
        if (listener != null) {
            listener.onSearchRoomResult(FIZZGsonFactory.getInstance().toJson(result),
                    FIZZGsonFactory.getInstance().toJson(request.getError()));
        }
    }
}
