package com.syravel.sdk.core.sdkinterface;

import com.syravel.sdk.core.requests.search.IFIZZRoomSearchResult;
import com.syravel.sdk.core.requests.search.IFIZZSearchRequest;
import com.syravel.sdk.core.requests.search.IFIZZUserSearchResult;

/**
 * Search results arrive with the request that asked for them; its error tells a failed search.
 */
public interface FIZZSearchListener {
    void onSearchUserResult(IFIZZUserSearchResult result, IFIZZSearchRequest request);

    void onSearchRoomResult(IFIZZRoomSearchResult result, IFIZZSearchRequest request);
}
