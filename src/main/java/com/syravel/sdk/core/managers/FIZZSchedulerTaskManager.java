package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZSchedulerTask;
import com.syravel.sdk.core.common.FIZZSchedulerTaskContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that drives registered tasks from one Timer thread that ticks every 100 ms.
 */
public class FIZZSchedulerTaskManager {
	/**
	 * Created eagerly, so the Timer thread starts when this class is first used.
	 */
	private static FIZZSchedulerTaskManager sInstance = new FIZZSchedulerTaskManager();
	private Timer mFizzTimer;
	/**
	 * Copy-on-write lets tasks be added or removed from other threads while the timer thread is
	 * iterating.
	 */
	private List<FIZZSchedulerTaskContainer> mSchedulerTasksList = new CopyOnWriteArrayList<FIZZSchedulerTaskContainer>();
	
	private FIZZSchedulerTaskManager() {
		initFizzTimer();
	}
	
	public static FIZZSchedulerTaskManager getInstance() {
		return sInstance;
	}
	
	/**
	 * Add an object to be updated every 500 ms
	 * @param schedulerTask the object to be added
	 */
	public void addSchedulerTask(FIZZSchedulerTask schedulerTask) {
		addSchedulerTask(schedulerTask, 500);
	}
	
	/**
	 * Add an object to be updated every x ms
	 * @param schedulerTask the object to be added
	 * @param tickRate the time in ms between updates
	 */
	public void addSchedulerTask(FIZZSchedulerTask schedulerTask, int tickRate) {
		// Matching is by reference. Adding the same task again is ignored, and its first tick rate
		// is kept.
		if (getSchedulerTask(schedulerTask) == null) {
			FIZZSchedulerTaskContainer taskContainer = new FIZZSchedulerTaskContainer(schedulerTask, tickRate);
			mSchedulerTasksList.add(taskContainer);
		}
	}
	
	/**
	 * Remove an object from being updated by the scheduler 
	 * @param schedulerTask the object to be removed
	 */
	public void removeSchedulerTask(FIZZSchedulerTask schedulerTask) {
		FIZZSchedulerTaskContainer taskContainer = getSchedulerTask(schedulerTask);
		if (taskContainer != null) {
			mSchedulerTasksList.remove(taskContainer);
		}
	}
	
	/**
	 * Check if an object is already in the scheduler's tasklist
	 * @param schedulerTask the object to look for
	 * @return the FIZZSchedulerTaskContainer containing the object or null if not found
	 */
	private FIZZSchedulerTaskContainer getSchedulerTask(FIZZSchedulerTask schedulerTask) {
		FIZZSchedulerTaskContainer rTaskContainer = null;
		for (FIZZSchedulerTaskContainer taskContainer : mSchedulerTasksList) {
			if (taskContainer.getSchedulerTask() == schedulerTask) {
				rTaskContainer = taskContainer;
				break;
			}
		}
		return rTaskContainer;
	}
	
	/**
	 * tickRate is the time elapsed per timer tick, not a task's own rate. With a 250 ms task and
	 * 100 ms ticks, the task fires on the third tick and receives 300, so rates round up to a
	 * multiple of 100.
	 */
	private void onUpdate(int tickRate) {
		List<FIZZSchedulerTaskContainer> expiredTasks = new ArrayList<FIZZSchedulerTaskContainer>();
		
		/* 
		 * Iterate over the list of FIZZSchedulerTasks and call their 
		 * onUpdate method depending on their tickRate value.
		 */
		for(FIZZSchedulerTaskContainer taskContainer: mSchedulerTasksList) {
			/* 
			 * A container whose task is no longer available is
			 * collected here and removed after the loop.
			 */
			FIZZSchedulerTask schedulerTask = taskContainer.getSchedulerTask();
			if (schedulerTask == null) {
				expiredTasks.add(taskContainer);
				continue;
			}
			
			taskContainer.incrementLastTickTimePassed(tickRate);
			
			int tickTimePassed = taskContainer.getLastTickTimePassed();
			if (tickTimePassed >= taskContainer.getTickRate()) {
				schedulerTask.onUpdate(tickTimePassed);
				
				taskContainer.resetLastTickTimePassed();
			}
		}
		
		/*
		 * Remove all of the expired tasks.
		 */
		if (expiredTasks.size() > 0) {
			// Removed after the loop so the list is not changed while it is being walked.
			mSchedulerTasksList.removeAll(expiredTasks);
		}
	}
	
	private void onUpdate() {
		// This value must match the period passed to schedule in initFizzTimer, or elapsed times
		// will be wrong.
		onUpdate(100);
	}
	
	private void initFizzTimer() {
		if (mFizzTimer == null) {
			mFizzTimer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					onUpdate();
				}
			};
			// Fixed-delay scheduling with no initial delay. An exception escaping a task's
			// onUpdate cancels this Timer, and no further ticks run.
			mFizzTimer.schedule(timerTask, 0, 100);
		}
	}
}
