/*
 * Carries one outgoing socket request: a request type plus either a JSON payload or a byte array,
 * and optionally the originating request object and an event name. Each constructor stores at most
 * one payload and sets the type itself, so a reader can branch on getType() and call the matching
 * getter. Whichever payload was not stored stays null.
 */
package com.syravel.sdk.core.socket.model;

import com.syravel.sdk.core.requests.IFIZZRequest;
import com.syravel.sdk.core.socket.FIZZSocketConstant;

import org.json.JSONObject;

public class FIZZSocketRequestModel {

    private IFIZZRequest mFizzRequest;
    private String mEventName;
    private FIZZSocketConstant.FizzOttoRequestType mType;

    private JSONObject mJSONRequest;
    private byte[] mByteRequest;

    /**
     * Only the type is set here; the request object, the event name and both payloads stay null.
     */
    public FIZZSocketRequestModel(FIZZSocketConstant.FizzOttoRequestType type) {
        mType = type;
    }

    /**
     * No request object or event name is stored, so getFizzRequest and getEventName return null
     * for this form.
     */
    public FIZZSocketRequestModel(FIZZSocketConstant.FizzOttoRequestType type, JSONObject data) {
        this.mType = type;
        this.mJSONRequest = data;
    }

    public FIZZSocketRequestModel(IFIZZRequest fizzRequest, String eventName, JSONObject data) {
        this.mType = FIZZSocketConstant.FizzOttoRequestType.FIZZ_REQUEST_TYPE_JSON;
        this.mFizzRequest = fizzRequest;
        this.mEventName = eventName;
        this.mJSONRequest = data;
    }

    /**
     * The byte array is kept as the same reference, not copied, so later changes by the caller
     * show through getByteRequest.
     */
    public FIZZSocketRequestModel(IFIZZRequest fizzRequest, String eventName, byte[] data) {
        this.mType = FIZZSocketConstant.FizzOttoRequestType.FIZZ_REQUEST_TYPE_BINARY;
        this.mFizzRequest = fizzRequest;
        this.mEventName = eventName;
        this.mByteRequest = data;
    }

    public byte[] getByteRequest() {
        return mByteRequest;
    }

    public JSONObject getJSONRequest() {
        return mJSONRequest;
    }

    public IFIZZRequest getFizzRequest() {
        return mFizzRequest;
    }

    public String getEventName() {
        return mEventName;
    }

    public FIZZSocketConstant.FizzOttoRequestType getType() {
        return mType;
    }
}
