/*
 * Carries one socket response: an event name, and optionally the originating request, the event
 * data and an error. Constructors fill different subsets and leave the rest null. setError lets a
 * caller attach or replace an error after construction.
 */
package com.syravel.sdk.core.socket.model;

import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.IFIZZRequest;

public class FIZZSocketResponseModel {

    private IFIZZRequest mFizzRequest;
    private String mEventName;
    private IFIZZError mError;

    private Object mEventData;

    public FIZZSocketResponseModel(String eventName) {
        this.mEventName = eventName;
    }

    public FIZZSocketResponseModel(String eventName, IFIZZError error) {
        this.mEventName = eventName;
        this.mError = error;
    }

    /**
     * The event data is typed Object, so callers cast it to whatever type the event carries.
     */
    public FIZZSocketResponseModel(String eventName, Object event) {
        this.mEventName = eventName;
        this.mEventData = event;
    }

    public FIZZSocketResponseModel(IFIZZRequest fizzRequest, String eventName, Object eventResponse, IFIZZError error) {
        this.mFizzRequest = fizzRequest;
        this.mEventName = eventName;
        this.mEventData = eventResponse;
        this.mError = error;
    }

    public IFIZZRequest getFizzRequest() {
        return mFizzRequest;
    }

    public String getEventName() {
        return mEventName;
    }

    public Object getEventData() {
        return mEventData;
    }

    public IFIZZError getError() {
        return mError;
    }

    /**
     * The error is the only field that can change after construction.
     */
    public void setError(IFIZZError error) {
        this.mError = error;
    }
}
