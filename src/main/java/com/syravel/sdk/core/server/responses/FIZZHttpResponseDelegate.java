package com.syravel.sdk.core.server.responses;

/**
 * Receives the body of an HTTP reply as text, or "" when the call failed.
 */
public interface FIZZHttpResponseDelegate {

    void onHTTPResult(String response);
}
