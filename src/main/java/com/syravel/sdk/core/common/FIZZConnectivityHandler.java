/*
 * Passes platform connectivity events on to the account manager. create constructs the handler and
 * then calls init, which runs the base init and builds a FIZZConnectivityHandlerPlatform with this
 * object as its listener. The platform object calls back onInternetConnectionAvailable and
 * onInternetConnectionUnavailable, and these forward to the account manager only when
 * getFizzManager returns a manager. isConnectedToInternet reads mHandlerPlatform, which is set
 * only in init, so init must run first.
 */
package com.syravel.sdk.core.common;

import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.platform.FIZZConnectivityHandlerPlatform;
import com.syravel.sdk.platform.FIZZContextPlatform;

public class FIZZConnectivityHandler extends FIZZObject implements FIZZConnectivityHandlerPlatform.FIZZConnectivityHandlerListener {

    private FIZZConnectivityHandlerPlatform mHandlerPlatform;

    public static FIZZConnectivityHandler create(FIZZContextPlatform context, int internalFizzId) {
        FIZZConnectivityHandler handler = new FIZZConnectivityHandler(internalFizzId);
        handler.init(context);

        return handler;
    }

    public void init(FIZZContextPlatform context) {
        super.init();

        this.mHandlerPlatform = FIZZConnectivityHandlerPlatform.create(context, this);
    }

    public FIZZConnectivityHandler(int internalFizzId) {
        super(internalFizzId);
    }

    public boolean isConnectedToInternet() {
        return mHandlerPlatform.isConnectedToInternet();
    }

    @Override
    public void onInternetConnectionUnavailable() {
        FIZZManager fizzManager = getFizzManager();
        if(fizzManager!=null){
            fizzManager.getAccountManager().onInternetConnectionUnavailable();
        }
    }

    @Override
    public void onInternetConnectionAvailable() {
        FIZZManager fizzManager = getFizzManager();
        if(fizzManager!=null){
            fizzManager.getAccountManager().onInternetConnectionAvailable();
        }
    }
}
