package com.syravel.sdk.core.socket;

import io.socket.client.Ack;

/**
 * This class is a replacement for the SocketIO Ack-Request. The reimplemented class, allows us to handle if a message
 * was not received or replied.
 */

public abstract class FIZZSocketAck implements Ack
{
    /**
     * Both flags are written only while holding this object's lock.
     */
    private boolean mResultHandled = false;

    private boolean mCallTimeout = false;

    /**
     * Registration happens on construction, so the 10 s timeout counts from creation.
     */
    protected FIZZSocketAck()
    {
        FIZZSocketAckHandler.getInstance().addSocketAck(this);
    }

    public abstract void onResult(Object result);

    @Override
    public final void call(Object... args)
    {
        // Shares the lock with ackTimeoutCallback, so onResult runs at most once whether the reply
        // or the timeout comes first.
        synchronized(this)
        {
            mResultHandled = true;

            // only unregister and report the result if the call did not time out,
            // a timed out call was already reported with a null result
            if (!mCallTimeout)
            {
                FIZZSocketAckHandler.getInstance().removeSocketAck(this);

                // Only the first argument is reported, and any others are ignored.
                if (args != null && args.length > 0)
                {
                    onResult(args[0]);
                }
                else
                {
                    onResult(null);
                }
            }
        }
    }

    void ackTimeoutCallback()
    {
        synchronized (this)
        {
            if (!mResultHandled)
            {
                mCallTimeout = true;
                onResult(null);
            }
        }
    }

    public boolean isCallTimeout()
    {
        return mCallTimeout;
    }
}
