package com.syravel.sdk.core.common;

/**
 * A task driven by FIZZSchedulerTaskManager on its timer thread. onUpdate must not throw: an
 * exception ends the timer for every task.
 */
public interface FIZZSchedulerTask {
    /**
     * @param tickRate the time in ms since this task's last update
     */
    void onUpdate(int tickRate);
}
