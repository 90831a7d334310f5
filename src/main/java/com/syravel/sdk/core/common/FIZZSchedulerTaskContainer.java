package com.syravel.sdk.core.common;

import java.lang.ref.WeakReference;

/**
 * Holds a scheduled task and the time passed since its last update. The task is held weakly, so a
 * task nobody else keeps is dropped by the scheduler.
 */
public class FIZZSchedulerTaskContainer {

    private WeakReference<FIZZSchedulerTask> mSchedulerTask;
    private int mTickRate;
    private int mLastTickTimePassed;

    public FIZZSchedulerTaskContainer(FIZZSchedulerTask schedulerTask, int tickRate) {
        mSchedulerTask = new WeakReference<>(schedulerTask);
        mTickRate = tickRate;
        mLastTickTimePassed = 0;
    }

    /**
     * @return the task, or null once it has been collected
     */
    public FIZZSchedulerTask getSchedulerTask() {
        return mSchedulerTask.get();
    }

    public int getTickRate() {
        return mTickRate;
    }

    public int getLastTickTimePassed() {
        return mLastTickTimePassed;
    }

    public void incrementLastTickTimePassed(int timePassed) {
        mLastTickTimePassed += timePassed;
    }

    public void resetLastTickTimePassed() {
        mLastTickTimePassed = 0;
    }
}
