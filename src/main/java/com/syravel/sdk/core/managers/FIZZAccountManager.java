package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZConnectivityHandler;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.maintenance.IFIZZStatus;
import com.syravel.sdk.core.sdkinterface.FIZZConnectionListener;
import com.syravel.sdk.core.sdkinterface.FIZZIAMListener;
import com.syravel.sdk.core.sdkinterface.FIZZInitializeAck;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.syravel.sdk.platform.FIZZContextPlatform;
import com.syravel.sdk.platform.FIZZDialogPlatform;
import com.syravel.sdk.view.FizzDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * FIZZAccountManager is used to manage the user's account status.
 * @internal
 */
public class FIZZAccountManager extends FIZZObject implements FIZZDialogPlatform.FIZZDialogPlatformListener {

    //Callback url for the login screens
    private final static String DEFAULT_CALLBACK_URL = "http://www.vendor.example";
    private static String CALLBACK_URL = DEFAULT_CALLBACK_URL;
    private static String BACK_BTN_URL = "fizzsdk://back";


    private static String BROWSER_URL = "fizz://";
    private static String mRegistrationUrl;
    private static String mLoginUrl;

    // Stores the current status of the initialization
    private FIZZServerDefines.FIZZInitializationState mInitializationState = FIZZServerDefines.FIZZInitializationState.NotInitialized;
    // Account status
    private FIZZSDKEnums.FIZZAccountStatus mAccountStatus;

    private FIZZConnectivityHandler mConnectivityHandler;
    /**
     * Copy-on-write lists let listeners be added or removed while events are being sent, since
     * iteration uses a snapshot.
     */
    private List<FIZZIAMListener> mIAMListeners = new CopyOnWriteArrayList<>();
    private List<FIZZConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();

    // Acknowledge of initialization (FIZZInitializeAck is generated once fizz will be ready or initialization has failed)
    private FIZZInitializeAck mInitSDKAck;
    private boolean mIsFizzConnected = false;
    private boolean mIsInternetConnected;
    private boolean mIsDisconnectNotified = false;

    private FIZZAccountManager(int internalFizzId) {
        super(internalFizzId);
    }

    public boolean isFizzConnected() {
        return mIsFizzConnected;
    }

    public List<FIZZConnectionListener> getConnectionListeners() {
        return mConnectionListeners;
    }

    public FIZZConnectivityHandler getConnectivityHandler() {
        return mConnectivityHandler;
    }

    public FIZZServerDefines.FIZZInitializationState getInitializationState() {
        return mInitializationState;
    }

    /**
     * Set the initialization state to the SDK
     * @param initializationState : The initialization state
     */
    public void setInitializationState(FIZZServerDefines.FIZZInitializationState initializationState) {
        mInitializationState = initializationState;
    }

    // IAM events management //--------------------------------------------------------------------

    /**
     * Add the IAM listener
     * @param iamListener a valid IAM listener
     */
    void addIAMListener(FIZZIAMListener iamListener) {
        // Null and duplicate listeners are ignored, so each listener gets an event once.
        if (iamListener != null && !mIAMListeners.contains(iamListener)) {
            mIAMListeners.add(iamListener);
        }
    }

    /**
     * Remove an IAM listener.
     * @param iamListener the IAM listener which has to be removed.
     */
    void removeIAMListener(FIZZIAMListener iamListener) {
        if (iamListener != null) {
            mIAMListeners.remove(iamListener);
        }
    }


    // Connection listeners management ////--------------------------------------------------------------------

    /**
     * Add the FIZZConnectionListener.
     * @param connectionListener the connectionListener to be added.
     */
        void addConnectionListener(FIZZConnectionListener connectionListener) {
        // Null and duplicate listeners are ignored, so each listener gets an event once.
        if (connectionListener != null && !mConnectionListeners.contains(connectionListener)) {
            mConnectionListeners.add(connectionListener);
        }
    }

    /**
     * Remove the FIZZConnectionListener.
     * @param connectionListener the connectionListener to be removed.
     */
    void removeConnectionListener(FIZZConnectionListener connectionListener) {
        if (mConnectionListeners != null) {
            mConnectionListeners.remove(connectionListener);
        }
    }

    // Login/Registration management ////--------------------------------------------------------------------

    /**
     * Show the Fizz dialog for registration.
     * @param callbackUrl the callback url for login/registration
     * @return Fizz dialog
     */
    FizzDialog showRegisterView(FIZZContextPlatform context, String callbackUrl) {
        mRegistrationUrl = getFizzManager().getSDKConfig().getServerUrl() + "/api/sdk/v3.0/register_form";
        // Must run before setDialogUrls, which reads CALLBACK_URL.
        updateCallbackUrl(callbackUrl);
        // Set before the dialog opens so the user loaded event and a cancel are routed to the
        // registration callbacks.
        setAccountStatus(FIZZSDKEnums.FIZZAccountStatus.StatusRegister);
        FIZZDialogPlatform fizzDialogPlatform = FIZZDialogPlatform.create(this);
        setDialogUrls(fizzDialogPlatform);
        return fizzDialogPlatform.showRegisterView(context,
                mRegistrationUrl,
                getFizzManager().getSocketManager().getUserToken());
    }

    /**
     * Show Fizz dialog for login
     * @return Fizz dialog
     */
    FizzDialog showLoginView(FIZZContextPlatform context, String callbackUrl) {
        mLoginUrl = getFizzManager().getSDKConfig().getServerUrl() + "/api/sdk/v3.0/login_form";
        // Must run before setDialogUrls, which reads CALLBACK_URL.
        updateCallbackUrl(callbackUrl);
        // Set before the dialog opens so the user loaded event and a cancel are routed to the
        // login callbacks.
        setAccountStatus(FIZZSDKEnums.FIZZAccountStatus.StatusLogin);
        FIZZDialogPlatform fizzDialogPlatform = FIZZDialogPlatform.create(this);
        setDialogUrls(fizzDialogPlatform);
        return fizzDialogPlatform.showLoginView(
                context,
                mLoginUrl,
                getFizzManager().getSocketManager().getUserToken());
    }

    private void setDialogUrls(FIZZDialogPlatform fizzDialogPlatform) {
        fizzDialogPlatform.setBackBtnUrl(BACK_BTN_URL);
        fizzDialogPlatform.setBrowserUrl(BROWSER_URL);
        fizzDialogPlatform.setCallbackUrl(CALLBACK_URL);
    }

    // Initialization management //--------------------------------------------------------------------
    /**
     * Get the initialization acknowledge which will be returned to the user once the initialization with the server will be done
     * @return initialization acknowledge
     */
    public FIZZInitializeAck getInitSDKAck() {
        return mInitSDKAck;
    }

    /**
     * Set the initialization acknowledge
     * @param initSDKAck: The initialization acknowledge
     */
    void setInitSDKAck(FIZZInitializeAck initSDKAck) {
        mInitSDKAck = initSDKAck;
    }

    /**
     * Check if there is an Internet connection.
     * @return true if there is an Internet connection otherwise return false
     */
    boolean isInternetConnected() {
        return mIsInternetConnected;
    }

    /**
     * Sets the value for the internet connectivity.
     * @param connected state of network
     */
    void setInternetConnected(boolean connected) {
        mIsInternetConnected = connected;
    }

    /**
     * Handle the socket Error on Fizz account manager
     * @param fizzError: Error return by processing of a request
     */
    public void onSocketError(IFIZZError fizzError) {
        // An already Initialized SDK stays Initialized on a socket error; any other state becomes
        // InitializationFailed.
        if (mInitializationState != FIZZServerDefines.FIZZInitializationState.Initialized) {
            mInitializationState = FIZZServerDefines.FIZZInitializationState.InitializationFailed;
        }

        FIZZClientEventsManager.sendInitializationAck(mInitSDKAck, fizzError);
        // Cleared so later socket errors do not deliver this same ack again.
        mInitSDKAck = null;
        onFizzDisconnected();
    }

    FIZZSDKEnums.FIZZAccountStatus getAccountStatus() {
        return mAccountStatus;
    }

    void setAccountStatus(FIZZSDKEnums.FIZZAccountStatus accountStatus) {
        mAccountStatus = accountStatus;
    }

    public static FIZZAccountManager create(int internalFizzId) {
        // The constructor is private, so this is the only way to build the manager, and init
        // always runs right after it.
        FIZZAccountManager fizzAccountManager = new FIZZAccountManager(internalFizzId);
        fizzAccountManager.init();
        return fizzAccountManager;
    }

    @Override
    protected void init() {

    }

    public void setContext(FIZZContextPlatform fizzContextPlatform) {
        // Each call replaces the connectivity handler with one bound to the new context.
        mConnectivityHandler = FIZZConnectivityHandler.create(fizzContextPlatform, mInternalFizzId);
    }

    /**
     * A null or empty url restores the default; the field is static, so the last dialog opened
     * sets it for every instance.
     */
    private void updateCallbackUrl(String callbackUrl) {
        if (callbackUrl != null && callbackUrl.length() > 0) {
            CALLBACK_URL = callbackUrl;
        } else {
            CALLBACK_URL = DEFAULT_CALLBACK_URL;
        }
    }

    /**
         * Send the failed initialization acknowledge
     * @param fizzError : Error for the initialization failure reason
     */
    public void sendInitializationError(IFIZZError fizzError) {
        // The ack is taken and cleared before it is sent, so a call made while sending finds null
        // and no initialization is acknowledged twice.
        if (mInitSDKAck != null) {
            FIZZInitializeAck initSDKAck = mInitSDKAck;
            mInitSDKAck = null;

            // A failure ack always carries an error; a null error becomes ErrorCodeUnKnown for
            // this instance.
            if(null == fizzError){
                fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeUnKnown,mInternalFizzId);
            }
            FIZZClientEventsManager.sendInitializationAck(initSDKAck, fizzError);
        }
    }

    /**
     * Send the callback on the user loaded event(InitSDK, login, register, updating account)
     * @param fizzError: Error corresponding to the user loaded confirmation
     */
    void sendCallbackOnUserLoadedEvent(IFIZZError fizzError) {
        boolean isUserLoaded = (fizzError == null);

        // mAccountStatus must be set before this runs, because a switch on a null enum throws
        // NullPointerException.
        switch (mAccountStatus) {
            case StatusLoading:
                // The state only moves on from Initializing; a failed load goes back to
                // NotInitialized, not InitializationFailed as a socket error does.
                // Set before the ack, so its receiver reads the new state.
                if(mInitializationState == FIZZServerDefines.FIZZInitializationState.Initializing)
                {
                    mInitializationState = isUserLoaded ?
                            FIZZServerDefines.FIZZInitializationState.Initialized :
                            FIZZServerDefines.FIZZInitializationState.NotInitialized;
                }
                if (isUserLoaded) {
                    if (mInitSDKAck != null) {
                        FIZZClientEventsManager.sendInitializationAck(mInitSDKAck, null);
                        mInitSDKAck = null;
                    }
                } else {
                    if (mInitSDKAck != null) {
                        // sendInitializationError clears mInitSDKAck, but the socket is still
                        // disconnected because the check above ran first.
                        sendInitializationError(fizzError);
                        getFizzManager().getSocketManager().disconnectSocket();
                    }
                }
                break;
            case StatusLogin:
                sendLoginSuccessCallback(isUserLoaded);
                break;
            case StatusRegister:
                sendRegisterSuccessCallback(isUserLoaded);
                break;
            default:
                break;
        }

        // Runs for every account status, so a failed login or registration is reported only
        // through the disconnect event.
        sendConnectionCallback(isUserLoaded);
    }

    /**
     * Send the cancel callback event on the login/registration screen
     */
    private void sendCancelCallbackOnLoginEvent() {
        // Posted to the main handler, so mAccountStatus is read when the runnable runs, not when
        // the dialog was cancelled.
        getFizzManager().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (mAccountStatus) {
                    case StatusLogin:
                        FIZZClientEventsManager.sendOnLoginCancelEvent(mIAMListeners);
                        break;
                    case StatusRegister:
                        FIZZClientEventsManager.sendOnRegisterCancel(mIAMListeners);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void sendConnectionCallback(boolean isUserLoaded) {
        if(isUserLoaded) {
            onFizzConnected();
        } else {
            onFizzDisconnected();
        }
    }

    private void onFizzConnected() {
        mIsDisconnectNotified = false;
        mIsFizzConnected = true;
        FIZZClientEventsManager.sendOnFizzConnectedEvent(mConnectionListeners);
    }

    private void onFizzDisconnected() {
        mIsFizzConnected = false;
        // The disconnect event fires once per connection loss; onFizzConnected resets the flag,
        // while connected events are not deduplicated.
        if (!mIsDisconnectNotified) {
            mIsDisconnectNotified = true;
            FIZZClientEventsManager.sendOnFizzDisconnectedEvent(mConnectionListeners);
        }
    }

    // Network connectivity status changed listener
    public void onInternetConnectionUnavailable() {
        mIsInternetConnected = false; onFizzDisconnected();

    }

    // Network connectivity status changed listener
    public void onInternetConnectionAvailable() {
        // Internet coming back reports connected only if the socket is already connected;
        // otherwise the user loaded event reports it.
        mIsInternetConnected = true; if (getFizzManager().getSocketManager().isSocketConnected()) {
            onFizzConnected();
        }
    }

    void onServiceActive(final IFIZZStatus fizzStatus) {
        FIZZClientEventsManager.sendOnServiceActiveEvent(mConnectionListeners, fizzStatus);
    }

    void onServiceSuspensionImminent(final IFIZZStatus fizzStatus) {
        FIZZClientEventsManager.sendOnServiceSuspensionImminentEvent(mConnectionListeners, fizzStatus);
    }

    void onServiceSuspended(final IFIZZStatus fizzStatus) {
        FIZZClientEventsManager.sendOnServiceSuspendedEvent(mConnectionListeners, fizzStatus);
    }

    // Login/Registration callback management ---------------------------------------------------------------------------------------

    /**
     * Send the callback on the login success event
     * @param isUserLoaded: Is user loaded during login
     */
    private void sendLoginSuccessCallback(boolean isUserLoaded) {

        // A failed login sends no IAM event here.
        if (isUserLoaded)
        {
            FIZZClientEventsManager.sendOnLoginSuccessEvent(mIAMListeners,getFizzManager().getSocketManager().getUserToken());
        }

    }

    /**
     * Send the callback on the registration success.
     * @param isUserLoaded : Is user loaded during registration
     */
    private void sendRegisterSuccessCallback(boolean isUserLoaded) {
        // A failed registration sends no IAM event here.
        if (isUserLoaded) {
            FIZZClientEventsManager.sendOnRegisterSuccess(mIAMListeners,getFizzManager().getSocketManager().getUserToken());
        }
    }

    @Override
    public void onCancelDialog() {
        sendCancelCallbackOnLoginEvent();
    }

    @Override
    public void onCompleteDialog(String jwtToken, FIZZSDKEnums.FIZZAccountStatus accountStatus) {
        // Only forwards the token and status from the dialog to the manager.
        getFizzManager().updateUserToken(jwtToken, accountStatus);
    }

    /**
     * Shutdown the account manager
     */
    public void shutdown() {
        try {
            // A pending initialization ack is dropped without being sent.
            mInitializationState = FIZZServerDefines.FIZZInitializationState.NotInitialized;
            mInitSDKAck = null;
            mIAMListeners.clear();
            mConnectionListeners.clear();
        }
        catch(Exception e)
        {
            FIZZLog.e(e);
        }
    }
}
