package com.syravel.sdk.core.models.warning;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.protobuf.nano.FIZZPWarning;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * FIZZWarningImpl
 * <p/>
 * Description: Class implementation for warnings from SDK
 */

public class FIZZWarningImpl extends FIZZObject implements IFIZZWarning {

    /*****************************************************
     * Variables
     ****************************************************/

    // Code of warning
    @SerializedName("warningCode")
    private FIZZServerDefines.FIZZWarningCode mCode;

    // Message of warning
    @SerializedName("warningMessage")
    private String mMessage;

    /*****************************************************
     * Public getters and requests
     ****************************************************/

    @Override
    public FIZZServerDefines.FIZZWarningCode getCode() {
        return mCode;
    }
    @Override
    public String getMessage() {
        return mMessage;
    }

    /*****************************************************
     * Methods
     ****************************************************/

    /**
     * Constructor
     */
    private FIZZWarningImpl(int fizzId) {
        super(fizzId);
    }

    /**
     * Creates an model instance of FIZZWarningImpl
     *
     * @param dict JSONObject to extract informations
     * @param fizzId Id associated to the warning
     * @return FIZZWarningImpl
     */
    public static FIZZWarningImpl create(JSONObject dict, int fizzId) {
        // Unlike the protobuf overload, this always returns an instance, even when dict is null.
        FIZZWarningImpl warning = new FIZZWarningImpl(fizzId);
        warning.init(dict);

        return warning;
    }

    /**
     * Creates an model instance of FIZZWarningImpl
     *
     * @param dict Protobuf warning to extract informations
     * @param fizzId Id associated to the warning
     * @return FIZZWarningImpl, or null if dict is null
     */
    public static FIZZWarningImpl create(FIZZPWarning.FIZZWarningP dict, int fizzId) {
        // Returns null when dict is null, so callers must check the result.
        FIZZWarningImpl warning = null;

        if (dict != null) {
            warning = new FIZZWarningImpl(fizzId);
            warning.init(dict);
        }

        return warning;
    }

    /**
     * Inits with a JSONObject
     * @param dict JSONObject to build instance
     */
    protected void init(JSONObject dict) {
        super.init();

        // If the code fails to parse, the message is never read and stays null.
        try {
            mCode = FIZZServerDefines.FIZZWarningCode.getEnum(FIZZUtil.parseKey(mClassName, dict, "warningCode", int.class));
            mMessage = FIZZUtil.parseKey(mClassName, dict, "warningMessage", String.class);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Inits with a protobuf warning
     * @param dict Protobuf warning to build instance
     */
    protected void init(FIZZPWarning.FIZZWarningP dict) {
        super.init();

        try {
            // Fields come straight from the protobuf message. The numeric code goes through
            // getEnum, the same as on the JSON path.
            mCode = FIZZServerDefines.FIZZWarningCode.getEnum(dict.code);
            mMessage = dict.msg;
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
