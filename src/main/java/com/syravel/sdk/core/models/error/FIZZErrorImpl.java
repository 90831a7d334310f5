/*
 * Represents an error as a code plus a message, built from server JSON, from a given code, or as a
 * parsing error. Messages go through the manager's localization manager under the key
 * "error_code_<value>", with the supplied text as fallback, and that text is used directly when
 * there is no manager. For JSON input the server's message is kept only for the
 * operation-not-allowed and permission-denied codes. toJson writes the same "errorCode" and
 * "errorMsg" keys that update(JSONObject) reads.
 */
package com.syravel.sdk.core.models.error;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class FIZZErrorImpl extends FIZZObject implements IFIZZError {

    /**
     * Fallback text passed to localization when no caller message is given.
     */
    private static String DEFAULT_ERROR_STR = "Unknown Error";
    private static String ERROR_CODE_KEY = "errorCode";
    private static String ERROR_MESSAGE_KEY = "errorMsg";

    //serializable vars
    @SerializedName("errorCode")
    private FIZZServerDefines.FIZZErrorCode mErrorCode;

    @SerializedName("errorMessage")
    private String mErrorMessage;

    //interface methods
    @Override
    public FIZZServerDefines.FIZZErrorCode getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorMessage() {
        return mErrorMessage;
    }



    private FIZZErrorImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZErrorImpl create(JSONObject dict, int internalFizzId){
        FIZZErrorImpl error = null;
        if(dict != null) {
            error = new FIZZErrorImpl(internalFizzId);
            error.init(dict);
        }
        return  error;
    }

    /**
     * Always uses ErrorInvalidResponse with a fixed parsing-failure message as the localization
     * fallback.
     */
    public static FIZZErrorImpl createParsingError(int internalFizzId){
        FIZZErrorImpl error = new FIZZErrorImpl(internalFizzId);
        error.initParsingError();
        return error;
    }

    public static FIZZErrorImpl createParsingError(String errorMsg, int internalFizzId){
        FIZZErrorImpl error = new FIZZErrorImpl(internalFizzId);
        error.initParsingError(errorMsg);
        return error;
    }

    /**
     * A null code becomes ErrorCodeUnKnown before the lookup, since getErrorStringForCode calls
     * getValue on it.
     */
    public static FIZZErrorImpl create(FIZZServerDefines.FIZZErrorCode errorCode, int internalFizzId){
        FIZZErrorImpl error = new FIZZErrorImpl(internalFizzId);
        if (errorCode == null) {
            errorCode = FIZZServerDefines.FIZZErrorCode.ErrorCodeUnKnown;
        }
        error.init(errorCode, error.getErrorStringForCode(errorCode, DEFAULT_ERROR_STR));
        return error;
    }

    /**
     * The caller's message is passed to getText only as the fallback, and whatever getText returns
     * is stored, so a message with a localized entry for the code can replace it.
     */
    public static FIZZErrorImpl create(FIZZServerDefines.FIZZErrorCode errorCode, String errorMessage, int internalFizzId) {
        FIZZErrorImpl error = new FIZZErrorImpl(internalFizzId);
        if (errorCode == null) {
            errorCode = FIZZServerDefines.FIZZErrorCode.ErrorCodeUnKnown;
        }
        error.init(errorCode, error.getErrorStringForCode(errorCode, errorMessage));
        return error;
    }


    private void init(FIZZServerDefines.FIZZErrorCode errorCode, String errorMessage) {
        super.init();
        update(errorCode, errorMessage);
    }

    private void init(JSONObject dict) {
        super.init();
        update(dict);
    }

    private void initParsingError() {
        super.init();
        String errorMsg = "There is some error in parsing the request, please try again";
        initParsingError(errorMsg);
    }

    private void initParsingError(String errorMsg) {
        super.init();
        update(FIZZServerDefines.FIZZErrorCode.ErrorInvalidResponse, getErrorStringForCode(FIZZServerDefines.FIZZErrorCode.ErrorInvalidResponse, errorMsg));

    }

    protected void update(FIZZServerDefines.FIZZErrorCode errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;

    }



    protected void update(JSONObject dict) {
        try {
            // getEnum may yield null for an unrecognised integer, which is mapped to
            // ErrorCodeUnKnown; a parse failure is logged and can leave the message unset on a new
            // object.
            mErrorCode = FIZZServerDefines.FIZZErrorCode.getEnum(FIZZUtil.parseKey(mClassName, dict, ERROR_CODE_KEY, int.class));
            if(mErrorCode == null){
                mErrorCode = FIZZServerDefines.FIZZErrorCode.ErrorCodeUnKnown;
            }
            if (this.isPreferServerMessage(mErrorCode)) {
                mErrorMessage = FIZZUtil.parseKey(mClassName, dict, ERROR_MESSAGE_KEY, String.class);
                // An empty server message falls back to the localized text for the code.
                if (mErrorMessage.equals("")) {
                    mErrorMessage = getErrorStringForCode(mErrorCode, DEFAULT_ERROR_STR);
                }
            } else {
                mErrorMessage = getErrorStringForCode(mErrorCode, DEFAULT_ERROR_STR);
            }
        }catch(Exception ex){
            FIZZLog.e(ex);
        }
    }

    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put(ERROR_CODE_KEY, mErrorCode.getValue());
            json.put(ERROR_MESSAGE_KEY, mErrorMessage);
        } catch (JSONException e) {
            FIZZLog.e(e);
        }
        return json;
    }

    /**
     * With code value 5, for example, the lookup key is "error_code_5", and errorMessage is what
     * getText is given as the default.
     */
    private String getErrorStringForCode(FIZZServerDefines.FIZZErrorCode code, String errorMessage) {
        String errorString = errorMessage;
        if (getFizzManager() != null) {
            errorString = getFizzManager().getLocalizationManager().getText("error_code_" + code.getValue(), errorMessage);
        }
        return errorString;
    }

    /**
     * Only these two codes keep the server's own message; every other code uses localized text.
     */
    private boolean isPreferServerMessage(FIZZServerDefines.FIZZErrorCode code) {
        boolean rVal = false;

        switch (code) {
            case ErrorCodeOperationNotAllowed:
            case ErrorPermissionDenied:
                rVal = true;
                break;
            default:
                break;
        }

        return rVal;
    }
}
