/*
 * Tracks whether the backend service is active, about to be suspended or suspended, and keeps the
 * SDK in step with it. Responses from other calls are checked by parseResponseForServerStatus and
 * parseErrorCodeForMaintenance. A service-unavailable error or a suspension warning starts a
 * status request over HTTP. The parsed reply drives socket connect or disconnect, account manager
 * callbacks and a recheck timer registered with the scheduler task manager, whose callback
 * onUpdate fetches again. Callers waiting through fetchFizzStatus(ack) are queued and answered
 * when a fetch completes, and one flag keeps a single request in flight.
 */
package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZSchedulerTask;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZErrorCode;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZState;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.maintenance.FIZZStatusImpl;
import com.syravel.sdk.core.models.warning.FIZZWarningImpl;
import com.syravel.sdk.core.models.warning.IFIZZWarning;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.syravel.sdk.core.sdkinterface.FIZZStatusAck;
import com.syravel.sdk.core.server.responses.FIZZHttpResponseDelegate;
import com.syravel.sdk.core.server.services.FIZZHTTPService;
import com.syravel.sdk.platform.FIZZMainHandlerPlatform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maintenance Manager
 */
public class FIZZMaintenanceManager extends FIZZObject implements FIZZSchedulerTask {

    /**
     * True while a status request is in flight. A fetchFizzStatus call made in that time does
     * nothing, and the HTTP callback clears the flag before parsing.
     */
    private boolean mIsUpdatingStatus;
    /**
     * Last status accepted from the server. Each new status is compared with it so socket and
     * account callbacks run only on a change of state.
     */
    private FIZZStatusImpl mCurrentStatus;
    /**
     * Acks waiting for a status result. The same ack is queued at most once, and the list is
     * emptied whenever a result or error is sent.
     */
    private ArrayList<FIZZStatusAck> mPendingAcksForStatus;

    /**
     * Delay before retrying after a failed or unparsable fetch: 300000 ms.
     */
    private long RECHECK_FIZZ_STATUS_MIN_TIME = 5 * 60 * 1000; // 5 Minutes (in milliseconds)
    /**
     * A remaining time up to this bound (1800000 ms) is used as the delay unchanged. A longer one
     * is cut to a fraction.
     */
    private long MIN_SCHEDULE_TIME = 30 * 60 * 1000; // 30 Minutes (in milliseconds)
    /**
     * Fraction of a remaining time above MIN_SCHEDULE_TIME that is used as the delay.
     */
    private float NEXT_SCHEDULE_SUBSET = 0.25f; // Every 25% of remaining time.

    /**
     * get instance of FIZZMaintenanceManager
     * @param internalFizzId fizzUserId
     * @return FIZZMaintenanceManager Object
     */
    public static FIZZMaintenanceManager create(int internalFizzId)
    {
        FIZZMaintenanceManager maintenanceManager = new FIZZMaintenanceManager(internalFizzId);
        // The constructor only stores the id. init must run before use because it creates the ack
        // queue and the initial status.
        maintenanceManager.init();
        return maintenanceManager;
    }

    /**
     * private constructor
     * @param internalFizzId fizzUserId
     */
    private FIZZMaintenanceManager(int internalFizzId)
    {
        super(internalFizzId);
    }

    protected void init()
    {
        mIsUpdatingStatus = false;
        mPendingAcksForStatus = new ArrayList<>();
        mCurrentStatus = FIZZStatusImpl.create(null,mInternalFizzId);
    }

    public boolean isServerAvailable(){
        // Any state other than Suspended counts as available, including SuspensionImminent.
        return mCurrentStatus.getState() != FIZZState.Suspended;
    }

    /**
     * Parse data for server status check.
     * @param responseDict json
     */
    public void parseResponseForServerStatus(JSONObject responseDict) {
        try {
            // A non-null error sends the response down the maintenance-error path. Warnings are
            // read only from responses that pass validation.
            IFIZZError error = FIZZUtil.isValidResponse(mClassName, responseDict, mInternalFizzId);
            if (error != null) {
                parseErrorCodeForMaintenance(error);
            } else {
                ArrayList<IFIZZWarning> warnings = createWarnings(responseDict);
                parseWarningsForServerStatus(warnings);
            }
        }
        catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Parse error code for server status check
     * @param error error
     */
    public void parseErrorCodeForMaintenance(IFIZZError error) {
        // Only the service-unavailable code starts a status fetch. Other errors and null are
        // ignored.
        if (error != null && error.getErrorCode() == FIZZErrorCode.ErrorServiceUnavailable) {
            fetchFizzStatus();
        }
    }

    /**
     * Parse warnings for server status check
     * @param warnings list of warnings
     */
    private void parseWarningsForServerStatus(List<IFIZZWarning> warnings) {
        try {
            for (IFIZZWarning warning : warnings) {
                // SuspensionImminent and Suspended warnings both start a fetch, and other codes
                // are ignored. Several such warnings in one response still make at most one
                // request, because the in-flight flag blocks repeats.
                switch (warning.getCode()) {
                    case SuspensionImminent: {
                        fetchFizzStatus();
                    }
                    break;

                    case Suspended: {
                        fetchFizzStatus();
                    }
                    break;

                    default:
                        break;
                }
            }
        }
        catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * get FIZZ maintenance status
     * @param ack FIZZStatusAck
     */
    void fetchFizzStatus(FIZZStatusAck ack) {
        FIZZLog.e("fetchFizzStatus Ack-> Current State: "+mCurrentStatus.getState()+" Reason: "+mCurrentStatus.getStateReason()+" Socket Connected: "+getFizzManager().getSocketManager().isSocketConnected());

        // When the stored state is Active, the ack is answered at once with no request. If the
        // socket is down, the answer is a new Suspended status with reason Unreachable instead of
        // the stored one.
        if (mCurrentStatus != null && mCurrentStatus.getState() == FIZZState.Active) {
            FIZZStatusImpl status = getFizzManager().getSocketManager().isSocketConnected() ? mCurrentStatus : FIZZStatusImpl.create(FIZZState.Suspended, FIZZServerDefines.FIZZStateReason.Unreachable,mInternalFizzId);
            if (status != null && ack != null) {
                List<FIZZStatusAck> acks = new ArrayList<FIZZStatusAck>() {
                    {
                        add(ack);
                    }
                };
                FIZZClientEventsManager.sendServerStatusAck(acks, status, status.getError());
            }
        } else {
            // In any other state the ack waits in the queue. If a fetch is already running, the
            // call below does nothing and that fetch answers the ack.
            if (ack != null && !mPendingAcksForStatus.contains(ack)) {
                mPendingAcksForStatus.add(ack);
            }

            fetchFizzStatus();
        }
    }

    /**
     * fire acknowledgement
     * @param status FIZZStatusImpl
     */
    private void fireAck(FIZZStatusImpl status) {
        // The queue is copied and cleared before sending, so acks queued while the callbacks run
        // stay for the next result.
        List<FIZZStatusAck> acks = new ArrayList<>();
        acks.addAll(mPendingAcksForStatus);

        mPendingAcksForStatus.clear();
        FIZZClientEventsManager.sendServerStatusAck(acks, status, status.getError());
    }

    /**
     * fetch FIZZ status
     */
    void fetchFizzStatus() {
        // With no manager, no request is made and the flag stays false.
        if (getFizzManager() != null && !mIsUpdatingStatus) {
            mIsUpdatingStatus = true;

            // Token, server URL and game id come from the SDK config. The delegate receives the
            // response body as a string.
            FIZZHTTPService.isServiceAvailable(getFizzManager().getSDKConfig().getToken(),
                    getFizzManager().getSDKConfig().getServerUrl(),
                    getFizzManager().getSDKConfig().getGameId(),
                    new FIZZHttpResponseDelegate() {
                        @Override
                        public void onHTTPResult(String response) {
                            FIZZLog.a("Service Available: " + response);
                            // The flag is cleared before parsing. A failed request or a body
                            // that is not JSON fails as an error status does: queued acks get a
                            // parsing error and a recheck is scheduled.
                            mIsUpdatingStatus = false;
                            JSONObject responseDict = FIZZUtil.convertStringToJsonObject(response);
                            if (responseDict != null) {
                                parseFetchFizzStatusResult(responseDict);
                            } else {
                                List<FIZZStatusAck> acks = new ArrayList<>(mPendingAcksForStatus);
                                mPendingAcksForStatus.clear();
                                FIZZClientEventsManager.sendServerStatusAck(acks, FIZZStatusImpl.create(null, mInternalFizzId), FIZZErrorImpl.createParsingError(mInternalFizzId));
                                addScheduler(RECHECK_FIZZ_STATUS_MIN_TIME);
                            }
                        }
                    });
        }
    }

    /**
     * parse fetch result
     * @param dict json
     */
    private void parseFetchFizzStatusResult(JSONObject dict) {
        // A status with its error set is treated as a failure. Otherwise its state is applied.
        FIZZStatusImpl fizzStatus = FIZZStatusImpl.create(dict,mInternalFizzId);
        if (fizzStatus.getError() == null) {
            onFetchFizzStatusSuccess(fizzStatus);
        } else {
            onFetchFizzStatusFailure(fizzStatus);
        }
    }

    /**
     * update account status on success of fetch result
     * @param fizzStatus FIZZStatusImpl
     */
    private void onFetchFizzStatusSuccess(FIZZStatusImpl fizzStatus) {
        // Passing 0 removes the pending recheck without starting a new one. The switch below
        // schedules again for SuspensionImminent and Suspended, while Active leaves no timer.
        updateFetchFizzStatusTimer(0);

        // With no socket, an imminent suspension is handled as already suspended, so the Suspended
        // branch disconnects and reports it.
        if (fizzStatus.getState() == FIZZState.SuspensionImminent && (!getFizzManager().getSocketManager().isSocketConnected())) {
            fizzStatus.setState(FIZZState.Suspended);
        }

        // First result after start-up while the service is active: the status is stored and acks
        // are answered, with no socket or account callbacks.
        if ((mCurrentStatus.getState() == FIZZState.Undefined)&&(fizzStatus.getState() == FIZZState.Active)) {
            mCurrentStatus = fizzStatus;
            fireAck(fizzStatus);
        } else
        {
            switch (fizzStatus.getState()) {
                case Active:
                    // Socket connect and the account callback run only when the state changes into
                    // Active.
                    if (mCurrentStatus.getState() != FIZZState.Active){
                        connectSocket();
                        getFizzManager().getAccountManager().onServiceActive(fizzStatus);
                    }
                    break;
                case SuspensionImminent:
                    // The remaining time is computed here, before addScheduler reads it below.
                    fizzStatus.evaluateRemainingTime();
                    if (mCurrentStatus.getState() != FIZZState.SuspensionImminent){
                        getFizzManager().getAccountManager().onServiceSuspensionImminent(fizzStatus);
                    }
                    // Example: 600000 ms remaining is at or under MIN_SCHEDULE_TIME, so the next
                    // fetch runs in 10 minutes.
                    addScheduler(fizzStatus.getRemainingTime());

                    break;
                case Suspended:
                    fizzStatus.evaluateRemainingTime();
                    // The socket is dropped on every Suspended result, even when the state has not
                    // changed. The account status and callback change only on the transition.
                    getFizzManager().disconnectSocket();
                    if (mCurrentStatus.getState() != FIZZState.Suspended) {
                        getFizzManager().getAccountManager().setAccountStatus(FIZZSDKEnums.FIZZAccountStatus.StatusLoading);
                        getFizzManager().getAccountManager().onServiceSuspended(fizzStatus);
                    }
                    addScheduler(fizzStatus.getRemainingTime());

                    break;
                default:
                    break;
            }

            // Acks are sent before mCurrentStatus is replaced, so code they reach still sees the
            // previous state.
            fireAck(fizzStatus);
            mCurrentStatus = fizzStatus;
        }
    }

    /**
     * fire pending acks and schedule the next fetch after a failed one
     * @param serverStatus FIZZStatusImpl
     */
    private void onFetchFizzStatusFailure(FIZZStatusImpl serverStatus) {
        mIsUpdatingStatus = false;
        fireAck(serverStatus);

        // 300000 ms is under MIN_SCHEDULE_TIME, so addScheduler uses it unchanged.
        addScheduler(RECHECK_FIZZ_STATUS_MIN_TIME);
    }

    /**
     * add scheduler for fetch fizz status
     * @param remainingTime long
     */
    private void addScheduler(long remainingTime){
        long timeToInvoke;
        // Example: 2400000 ms (40 minutes) exceeds 1800000, so the delay is 2400000 × 0.25 =
        // 600000 ms, and each recheck shortens the next delay as the change nears.
        timeToInvoke = ((remainingTime <= MIN_SCHEDULE_TIME) ? remainingTime : (long) (remainingTime * NEXT_SCHEDULE_SUBSET));

        FIZZMainHandlerPlatform handler = getFizzManager().getMainHandler();
        // The timer is started on the main thread: directly when already there, otherwise posted
        // through the main handler.
        if (handler.isMainLooper()) {
            startFetchFizzStatusTimer(timeToInvoke);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startFetchFizzStatusTimer(timeToInvoke);
                }
            });
        }
    }

    /**
     * removes old scheduler and add new according time
     * @param time long
     */
    private void updateFetchFizzStatusTimer(long time) {
        // Removing first leaves at most one pending recheck registered for this manager.
        FIZZSchedulerTaskManager.getInstance().removeSchedulerTask(this);

        if (time != 0) {
            startFetchFizzStatusTimer(time);
        }
    }

    /**
     * calling scheduler according timeToInvoke time
     * @param timeToInvoke long
     */
    private void startFetchFizzStatusTimer(long timeToInvoke) {
        // The delay is passed as an int. onUpdate, the scheduler callback, fetches again.
        FIZZSchedulerTaskManager.getInstance().addSchedulerTask(this, (int) timeToInvoke);
    }

    /**
     * connect socket if not connected
     */
    private void connectSocket() {
        // connectSocketManually is called only when no socket is connected.
        if (!getFizzManager().getSocketManager().isSocketConnected()) {
            getFizzManager().getSocketManager().connectSocketManually();
        }
    }

    private ArrayList<IFIZZWarning> createWarnings(JSONObject rootJson) {
        ArrayList<IFIZZWarning> warnings = new ArrayList<>();

        try {

            // A response with no "warning" key gives an empty list. If an entry fails partway, the
            // warnings read before it are kept.
            if (rootJson.has("warning")) {
                JSONArray warningsArray = rootJson.getJSONArray("warning");
                for (int i = 0; i < warningsArray.length(); i++) {
                    JSONObject warningDict = warningsArray.getJSONObject(i);
                    FIZZWarningImpl warning = FIZZWarningImpl.create(warningDict,mInternalFizzId);
                    warnings.add(warning);
                }
            }

        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return warnings;
    }

    public void shutdown() {
        try
        {
            // Queued acks are dropped without an answer, and any pending recheck is removed.
            mPendingAcksForStatus.clear();
            FIZZSchedulerTaskManager.getInstance().removeSchedulerTask(this);
        }
        catch (Exception ex)
        {
            FIZZLog.e(ex);
        }
    }

    @Override
    public void onUpdate(int tickRate) {
        // Goes through the in-flight check, so a tick during a running request does nothing.
        fetchFizzStatus();
    }

}
