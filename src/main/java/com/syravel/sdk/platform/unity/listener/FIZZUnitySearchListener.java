/*
 * Search result callbacks, each receiving a response string and a separate error-details string.
 */
package com.syravel.sdk.platform.unity.listener;

public interface FIZZUnitySearchListener {
    void onSearchRoomResult(String response, String errorDetails);
    void onSearchUserResult(String response, String errorDetails);

}
