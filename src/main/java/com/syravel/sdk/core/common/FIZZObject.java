package com.syravel.sdk.core.common;

import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.managers.FIZZUserManager;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Base of the SDK's managers, models and requests. An object belongs to one user's FIZZManager,
 * known only by its internal id, so Gson writes nothing of the manager.
 */
public class FIZZObject implements IFIZZObject {

    protected transient int mInternalFizzId;

    @SerializedName("className")
    protected String mClassName;

    @SerializedName("objectId")
    private String mObjectId;

    /**
     * Sets every field here, because some subclasses never call init().
     */
    public FIZZObject(int internalFizzId) {
        mInternalFizzId = internalFizzId;
        mClassName = getClass().getSimpleName();
        mObjectId = UUID.randomUUID().toString();
    }

    /**
     * Subclasses set themselves up here. May be called more than once.
     */
    protected void init() {
    }

    /**
     * @return the manager of this object's user, or null while that manager is not registered
     */
    public FIZZManager getFizzManager() {
        return FIZZUserManager.getInstance().getFizzManagerForUser(mInternalFizzId);
    }

    public int getInternalFizzId() {
        return mInternalFizzId;
    }

    /**
     * The same String instance on every call, as the object cache keys weakly on it.
     */
    @Override
    public String getObjectId() {
        return mObjectId;
    }
}
