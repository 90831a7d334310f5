/*
 * Callback contract for connection and service state; each service callback receives the service
 * type as a String.
 */
package com.syravel.sdk.platform.unity.listener;

public interface FIZZUnityConnectionListener {
    void onFizzConnected();

    void onFizzDisconnected();

    void onServiceActive(String serviceType);

    void onServiceSuspended(String serviceType);

    void onServiceSuspensionImminent(String serviceType);

}
