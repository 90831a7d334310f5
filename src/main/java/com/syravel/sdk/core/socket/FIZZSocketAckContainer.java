package com.syravel.sdk.core.socket;

/**
 * A pending ack and the time in milliseconds it has waited so far.
 */
class FIZZSocketAckContainer {

    private FIZZSocketAck mSocketAck;
    private int mTimePassed;

    FIZZSocketAckContainer(FIZZSocketAck socketAck) {
        mSocketAck = socketAck;
        mTimePassed = 0;
    }

    FIZZSocketAck getSocketAck() {
        return mSocketAck;
    }

    void incrementTime(int timeInMS) {
        mTimePassed += timeInMS;
    }

    int getTimePassed() {
        return mTimePassed;
    }
}
