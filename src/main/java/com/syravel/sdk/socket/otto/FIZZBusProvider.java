package com.syravel.sdk.socket.otto;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The one bus between the socket service and the SDK. Any thread may post or register, since
 * socket callbacks arrive on Socket.IO's own threads.
 */
public final class FIZZBusProvider {

    private static final Bus sBus = new Bus(ThreadEnforcer.ANY);

    private FIZZBusProvider() {
    }

    public static Bus getInstance() {
        return sBus;
    }
}
