package com.syravel.sdk.core.models.maintenance;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * This model contains the data for FIZZ maintenance status data. The maintenance status contains
 * information about the current status of the core services and an error (optionally).
 * If the status data cannot be parsed, the parameters of the status model will
 * have default values (undefined state, unknown reason) and a parsing error set instead. This is to ensure that
 * calling components can always safely access the parameters of the status and not need to check for
 * both status and error.
 */
public class FIZZStatusImpl extends FIZZObject implements IFIZZStatus {

    //Timestamp constants
    private transient long SERVER_BOOTING_BUFFER_TIME = 60000;
    //Current status information
    @SerializedName("state")
    private FIZZServerDefines.FIZZState mState = FIZZServerDefines.FIZZState.Undefined;
    @SerializedName("stateReason")
    private FIZZServerDefines.FIZZStateReason mStateReason = FIZZServerDefines.FIZZStateReason.Unknown;
    //Additional parameters for status monitoring
    private transient long mCurrentServerTime;
    private transient long mSuspensionStartTime;
    private transient long mSuspensionEndTime;
    /**
     * init never computes this value. It stays 0 until evaluateRemainingTime is called.
     */
    @SerializedName("remainingTime")
    private long mRemainingTime = 0;
    //An error occurred executing the status request
    protected transient IFIZZError mError;

    /**
     * Constructor for FIZZStatusImpl.
     */
    private FIZZStatusImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Getters
     */
    public long getCurrentServerTime() {
        return mCurrentServerTime;
    }

    public long getSuspensionStartTime() {
        return mSuspensionStartTime;
    }

    public long getSuspensionEndTime() {
        return mSuspensionEndTime;
    }

    public IFIZZError getError() {
        return mError;
    }

    /**
     * Setters
     */
    public void setState(FIZZServerDefines.FIZZState state) {
        this.mState = state;
    }

    public void setStateReason(FIZZServerDefines.FIZZStateReason stateReason) {
        this.mStateReason = stateReason;
    }

    /**
     * Getters
     */
    @Override
    public FIZZServerDefines.FIZZState getState() {
        return mState;
    }

    @Override
    public FIZZServerDefines.FIZZStateReason getStateReason() {
        return mStateReason;
    }

    /**
     * get remaining time
     *
     * @return : difference between the relevant suspension timestamp and the server time
     */
    @Override
    public long getRemainingTime() {
        return mRemainingTime;
    }

    /**
     * Create method for FIZZStatusImpl with a given state and state reason.
     *
     * @param state  value to set
     * @param stateReason state reason to set
     * @return Returns a new initialized FIZZStatus model.
     */
    public static FIZZStatusImpl create(FIZZServerDefines.FIZZState state, FIZZServerDefines.FIZZStateReason stateReason,
                                        int internalFizzId) {
        FIZZStatusImpl status = new FIZZStatusImpl(internalFizzId);
        status.init(state, stateReason);
        return status;
    }

    /**
     * Create method for FIZZStatusImpl.
     *
     * @param dict the JSONObject that will be used to construct the FIZZStatus model
     * @return Returns a new initialized FIZZStatus model.
     */
    public static FIZZStatusImpl create(JSONObject dict, int internalFizzId) {
        FIZZStatusImpl status = new FIZZStatusImpl(internalFizzId);
        status.init(dict);
        return status;
    }

    /**
     * Initialize method for FIZZStatusImpl.
     *
     * @param state  value to set
     * @param stateReason state reason to set
     */
    protected void init(FIZZServerDefines.FIZZState state, FIZZServerDefines.FIZZStateReason stateReason) {
        // State and reason are stored as given and the timestamps stay 0.
        super.init();

        mState = state;
        mStateReason = stateReason;
    }

    /**
     * Initialize method for FIZZStatusImpl.
     *
     * @param dict the JSONObject that will be used to construct the FIZZStatus model
     */
    protected void init(JSONObject dict) {
        final String SUCCESS_KEY = "success";
        final String STATE_KEY = "state";
        final String REASON_KEY = "reason";
        final String CURR_TS_KEY = "currTs";
        final String SUSPENSION_START_TS_KEY = "suspensionStartTs";
        final String SUSPENSION_END_TS_KEY = "suspensionEndTs";

        super.init();

        try {
            // The state is reset to Undefined before parsing, so every path that does not reach
            // the state key ends Undefined.
            mState = FIZZServerDefines.FIZZState.Undefined;
            // A null dict leaves state Undefined and reason Unknown with no error set. Only an
            // exception produces the parsing error described above.
            if (dict != null) {
                //Read and check the success flag
                boolean status = FIZZUtil.parseKey(mClassName, dict, SUCCESS_KEY, boolean.class);
                // When success is false, the error is built from the same dict and the state,
                // reason and timestamps are not read.
                if (!status) {
                    mError = FIZZErrorImpl.create(dict, mInternalFizzId);
                }

                if (this.mError == null) {
                    //Parse the remaining model fields
                    mState = FIZZServerDefines.FIZZState.getEnum(FIZZUtil.parseKey(mClassName, dict,
                            STATE_KEY, int.class));
                    // The reason and timestamps are read only for non-Active states. For Active
                    // they keep Unknown and 0, and evaluateRemainingTime gives 0.
                    if (mState != FIZZServerDefines.FIZZState.Active) {
                        mStateReason = FIZZServerDefines.FIZZStateReason.getEnum(FIZZUtil.parseKey(mClassName,
                                dict, REASON_KEY, int.class));
                        mCurrentServerTime = FIZZUtil.parseKey(mClassName, dict, CURR_TS_KEY, long.class);
                        mSuspensionStartTime = FIZZUtil.parseKey(mClassName, dict, SUSPENSION_START_TS_KEY, long.class);
                        mSuspensionEndTime = FIZZUtil.parseKey(mClassName, dict, SUSPENSION_END_TS_KEY, long.class);
                    }
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);

            // Any exception replaces a previously built error and resets state and reason. Callers
            // then see Undefined/Unknown together with a parsing error.
            mError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
            mState = FIZZServerDefines.FIZZState.Undefined;
            mStateReason = FIZZServerDefines.FIZZStateReason.Unknown;
        }
    }

    /**
     * evaluate remaining time
     */
    public void evaluateRemainingTime() {
        // mState must not be null, because a switch on a null enum throws NullPointerException.
        switch (mState) {
            case Active:
                mRemainingTime = 0;
                break;
            case SuspensionImminent:
                // Example: start 10000, server time 4000, remaining 6000.
                mRemainingTime = mSuspensionStartTime - mCurrentServerTime;
                break;
            case Suspended:
                mRemainingTime = mSuspensionEndTime - mCurrentServerTime;
                break;
            // Undefined and any other state keep the previously evaluated value.
            default:
                break;
        }

        // If the remaining time is negative (which means that the server is booting under normal circumstances)
        // we use a buffer time to show maintenance before transitioning back to the normal state.
        if (mRemainingTime < 0) {
            // Example: end 1000, server time 5000 gives -4000, which is replaced by 60000.
            mRemainingTime = SERVER_BOOTING_BUFFER_TIME;
        }
    }
}
