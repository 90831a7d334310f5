package com.syravel.sdk.core.socket;

import com.syravel.sdk.core.common.FIZZSchedulerTask;
import com.syravel.sdk.core.managers.FIZZSchedulerTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A singleton that ages pending acks on each scheduler tick and times out those older than the
 * limit.
 */
public class FIZZSocketAckHandler implements FIZZSchedulerTask
{
    private static FIZZSocketAckHandler sAckHandler = new FIZZSocketAckHandler();

    public static FIZZSocketAckHandler getInstance()
    {
        return sAckHandler;
    }

    /**
     * In milliseconds, so with 1000 ms ticks an ack times out on roughly its tenth update.
     */
    private static final int ACK_TIMEOUT_TIME_LIMIT = 10 * 1000; // Time limit to wait for Ack response

    /**
     * Copy-on-write lets acks be removed while onUpdate is iterating.
     */
    private List<FIZZSocketAckContainer> mSocketAckContainerList = new CopyOnWriteArrayList<>();

    // Adding and removing hold this handler's lock, so the list cannot be emptied and the task
    // unregistered between another thread's size check and its add.
    synchronized void addSocketAck(FIZZSocketAck socketAck)
    {
        // The 1000 ms scheduler task is registered only when the list goes from empty to
        // non-empty.
        if (mSocketAckContainerList.size() == 0)
        {
            FIZZSchedulerTaskManager.getInstance().addSchedulerTask(this, 1 * 1000);
        }
        mSocketAckContainerList.add(new FIZZSocketAckContainer(socketAck));
    }

    synchronized void removeSocketAck(FIZZSocketAck socketAck)
    {
        FIZZSocketAckContainer tempAckContainer = null;

        // since the object in the list differ from the one passed
        // in to this function, so cannot just pass the one to remove
        for (FIZZSocketAckContainer ackContainer : mSocketAckContainerList)
        {
            // Uses FIZZSocketAck.equals, and if several entries match, the last one is removed.
            if (ackContainer.getSocketAck().equals(socketAck))
            {
                tempAckContainer = ackContainer;
            }
        }

        if (tempAckContainer != null)
        {
            mSocketAckContainerList.remove(tempAckContainer);

            if (mSocketAckContainerList.size() == 0)
            {
                FIZZSchedulerTaskManager.getInstance().removeSchedulerTask(this);
            }
        }
    }

    @Override
    public void onUpdate(int updateIntervalInMS)
    {
        List<FIZZSocketAckContainer> removeAckContainerList = new ArrayList<>();

        for (FIZZSocketAckContainer ackContainer : mSocketAckContainerList)
        {
            // Age grows by the interval the scheduler reports, not by measured wall time.
            ackContainer.incrementTime(updateIntervalInMS);
            if (ackContainer.getTimePassed() >= ACK_TIMEOUT_TIME_LIMIT)
            {
                ackContainer.getSocketAck().ackTimeoutCallback();
                removeAckContainerList.add(ackContainer);
            }
        }

        mSocketAckContainerList.removeAll(removeAckContainerList);
    }
}
