/*
 * Callbacks for connecting and disconnecting, plus three service-state callbacks that each receive
 * an IFIZZStatus.
 */
package com.syravel.sdk.core.sdkinterface;

import com.syravel.sdk.core.models.maintenance.IFIZZStatus;

public interface FIZZConnectionListener {
    void onFizzConnected();

    void onFizzDisconnected();

    void onServiceActive(IFIZZStatus status);

    void onServiceSuspensionImminent(IFIZZStatus status);

    void onServiceSuspended(IFIZZStatus status);
}
