/*
 * Holds one HTTP call for FIZZServer: URL, method, delegate, and either a parameter map or a JSON
 * body. Each factory fills exactly one of the two and leaves the other null. Nothing can be
 * changed after create.
 */
package com.syravel.sdk.core.server.requests;

import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.syravel.sdk.core.server.responses.FIZZHttpResponseDelegate;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * One HTTP call: URL, method, and either a parameter map or a ready JSON body, with the delegate
 * that gets the reply.
 */
public class FIZZHttpRequest {

    private String mUrl;
    private FIZZHttpResponseDelegate mResponse;
    private FIZZSDKEnums.FIZZRequestType mRequestType;
    /**
     * Set only by the map create.
     */
    private HashMap<String, Object> mParams;
    /**
     * Set only by the JSON create; buildRequest prefers it for a POST.
     */
    private JSONObject mJsonBody;

    private FIZZHttpRequest(String url, FIZZHttpResponseDelegate response, FIZZSDKEnums.FIZZRequestType requestType) {
        mUrl = url;
        mResponse = response;
        mRequestType = requestType;
    }

    /**
     * A bare null as the last argument matches both create methods and does not compile; it must
     * be cast to HashMap or JSONObject.
     */
    public static FIZZHttpRequest create(String url, FIZZHttpResponseDelegate response, FIZZSDKEnums.FIZZRequestType requestType, HashMap<String, Object> params) {
        FIZZHttpRequest request = new FIZZHttpRequest(url, response, requestType);
        request.mParams = params;
        return request;
    }

    public static FIZZHttpRequest create(String url, FIZZHttpResponseDelegate response, FIZZSDKEnums.FIZZRequestType requestType, JSONObject jsonBody) {
        FIZZHttpRequest request = new FIZZHttpRequest(url, response, requestType);
        request.mJsonBody = jsonBody;
        return request;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * May be null; the reply is then dropped.
     */
    public FIZZHttpResponseDelegate getResponse() {
        return mResponse;
    }

    public FIZZSDKEnums.FIZZRequestType getRequestType() {
        return mRequestType;
    }

    /**
     * Returns the stored map itself, so later changes by the caller show up in the request.
     */
    public HashMap<String, Object> getParams() {
        return mParams;
    }

    public JSONObject getJsonBody() {
        return mJsonBody;
    }
}
