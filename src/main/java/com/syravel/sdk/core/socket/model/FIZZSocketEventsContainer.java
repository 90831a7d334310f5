package com.syravel.sdk.core.socket.model;

/**
 * Holds one socket event, its data and name, until the socket manager handles it.
 */
public class FIZZSocketEventsContainer {

    private final Object mSocketEvent;
    private final String mEventName;

    public FIZZSocketEventsContainer(Object socketEvent, String eventName) {
        this.mSocketEvent = socketEvent;
        this.mEventName = eventName;
    }

    public Object getSocketEvent() {
        return mSocketEvent;
    }

    public String getEventName() {
        return mEventName;
    }
}
