package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.IFIZZObject;

import java.util.WeakHashMap;

/**
 * FIZZCachedObjectManager keeps weakly referenced FIZZ objects
 * mapped by their ids.
 *
 */
public class FIZZCachedObjectManager {

    /**
     * WeakHashMap holds the id keys weakly and the objects strongly. An entry is dropped once its
     * id string is no longer reachable elsewhere.
     */
    private WeakHashMap<String, IFIZZObject> mFizzObjectWeakRefMap;

	/**
	 * Constructor method of the FIZZCachedObjectManager class
	 * 
	 */
	private FIZZCachedObjectManager() {
		
	}

	/**
	 * Create a new FIZZCachedObjectManager object.
	 * 
	 * @return A pointer to a FIZZCachedObjectManager.
	 */
	public static FIZZCachedObjectManager create(int internalFizzId) {
		FIZZCachedObjectManager manager = new FIZZCachedObjectManager();
		manager.init();
		return manager;
	}

	/**
	 * FIZZCachedObjectManager Initialization method. 
	 */
	private void init() {
	    mFizzObjectWeakRefMap = new WeakHashMap<String, IFIZZObject>();
	}
	
    @Override
    protected Object clone() throws CloneNotSupportedException {
        super.clone();
        // clone never succeeds, because an exception is thrown either way.
        throw new CloneNotSupportedException();
    }

    /**
     * Get the cached object with the given id cast to the given type.
     *
     * @param objectId
     * @return the cached object, or null if absent or of another type
     */
    <T> T getFIZZObject(String objectId, Class<T> typeClass) {
        IFIZZObject fizzObject = mFizzObjectWeakRefMap.get(objectId);
        T obj = null;
        try {
            // Casting null yields null, so an unknown id returns null. An object of another type
            // is logged and also gives null.
            obj = typeClass.cast(fizzObject);
        } catch (ClassCastException ex) {
            FIZZLog.e(ex);
        }
        return obj;
    }

	/**
	 * Cache the object under the given id.
	 *
	 * @param fizzObject
	 */
	void putFizzObject(String id, IFIZZObject fizzObject) {
	    mFizzObjectWeakRefMap.put(id, fizzObject);
	}

	public void shutdown() {
		try {
			// This drops every cached entry.
			mFizzObjectWeakRefMap.clear();
		} catch (Exception ex) {
			FIZZLog.e(ex);
		}
	}
}
