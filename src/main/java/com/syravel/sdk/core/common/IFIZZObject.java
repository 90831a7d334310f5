package com.syravel.sdk.core.common;

/**
 * Anything the SDK hands out that can be cached and found again by its object id.
 */
public interface IFIZZObject {
    String getObjectId();
}
