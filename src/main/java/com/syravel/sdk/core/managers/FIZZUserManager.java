package com.syravel.sdk.core.managers;

import java.util.HashMap;

/**
 * Keeps track of the FizzManagers per User
 */
public class FIZZUserManager {

    // ====================== Private Variables ======================//
    private static FIZZUserManager mInstance=null;
    /**
     * Keys are decimal strings of the internal id, so id 3 is stored as "3".
     */
    private HashMap<String,FIZZManager> mFizzManagerHash=null;
    private int mTotalUsers=0;

    // ====================== Initializers ======================//
    private FIZZUserManager(){

        init();

    }

    /**
     * Instantiates the FizzUserManager
     * @return The singleton instance of the Fizz User Manager
     */
    public static FIZZUserManager getInstance(){

        // Created lazily on first call.
        if(mInstance==null)
            mInstance=new FIZZUserManager();

        return mInstance;
    }

    private void init(){

        mTotalUsers=0;

        mFizzManagerHash=new HashMap<>();

    }

    // ====================== Public Methods ======================//

    /**
     * Gets the FizzManager instance for the specified user
     * @param internalFizzId The internal fizzId for the user
     * @return The FIZZManager for the specified user
     */
    public FIZZManager getFizzManagerForUser(int internalFizzId){

        String internalFizzIdKey=Integer.toString(internalFizzId);
        // Returns null for an id that was never created or was removed.
        return mFizzManagerHash.get(internalFizzIdKey);
    }

    /**
     * Creates a FizzManager instance for a new user
     * @return The newly created FIZZManager instance for a new user
     */
    public FIZZManager createFizzManagerForUser(){

        // Auto-assigned ids start at 1 and rise by one per call. The counter never goes down on
        // removal, so this overload never hands out a removed id again.
        mTotalUsers++;

        int newInternalFizzId=mTotalUsers;

        /* Convert the user id to string */
        String newInternalFizzIdKey=Integer.toString(newInternalFizzId);

        /* Create an instance for user */
        FIZZManager manager=FIZZManager.create(newInternalFizzId);

        /* Add to the Manager to Hash */
        mFizzManagerHash.put(newInternalFizzIdKey,manager);

        return manager;
    }
    /**
     * Uses the caller's id but still bumps the counter, at least up to that id, so no later
     * auto-assigned id takes it. An existing manager under the same id is replaced in the map.
     */
    public FIZZManager createFizzManagerForUser(int internalFizzId){

        mTotalUsers = Math.max(mTotalUsers + 1, internalFizzId);

        /* Convert the user id to string */
        String newInternalFizzIdKey=Integer.toString(internalFizzId);

        /* Create an instance for user */
        FIZZManager manager=FIZZManager.create(internalFizzId);

        /* Add to the Manager to Hash */
        mFizzManagerHash.put(newInternalFizzIdKey,manager);

        return manager;
    }
    /**
     * Removes the FizzManager instance for a user
     * @param internalFizzId The internal fizzId for the user
     */
    public void removeFizzManagerForUser(int internalFizzId){

        String internalFizzIdKey=Integer.toString(internalFizzId);
        // Only the map entry is dropped; the manager itself is not shut down here.
        mFizzManagerHash.remove(internalFizzIdKey);
    }
}
