/*
 * Shared base for the protobuf-to-JSON helpers in this package. It holds the common status, error
 * and warning key names and small conversions that the subclasses reuse while building their own
 * JSON objects.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.protobuf.nano.FIZZPWarning;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufBaseHelper {

    public static final String STATUS_KEY = "status";
    public static final String ERROR_MESSAGE_KEY = "errorMsg";
    public static final String ERROR_CODE_KEY = "errorCode";
    public static final String ERROR_KEY = "error";
    public static final String WARNINGS_KEY = "warning";
    public static final String WARNING_CODE_KEY = "warningCode";
    public static final String WARNING_MESSAGE_KEY = "warningMessage";

    /**
     * Builds one object per warning, with warningCode and warningMessage, keeping array order. Any
     * failure is logged and the array built so far is returned, so callers always get a JSONArray.
     * A null array gives an empty one.
     */
    protected static JSONArray convertWarningsToJson(FIZZPWarning.FIZZWarningP[] warnings) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (FIZZPWarning.FIZZWarningP warningP: warnings) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(WARNING_CODE_KEY, warningP.code);
                jsonObject.put(WARNING_MESSAGE_KEY, warningP.msg);
                jsonArray.put(jsonObject);
            }
        }catch (Exception e) {
            FIZZLog.e(e);
        }

        return jsonArray;
    }

    /**
     * Returns null when FIZZUtil.isEmptyOrNull(s) is true and returns s unchanged otherwise. When
     * that null is passed to JSONObject.put it removes the key, so the field is left out of the
     * JSON.
     */
    protected static String getStringValue(String s) {
        if (FIZZUtil.isEmptyOrNull(s)) {
            return null;
        }
        return s;
    }

    /**
     * Wraps error.toJson() under the error key. If that step throws, for example on a null error,
     * the failure is logged and an empty object is returned.
     */
    public static JSONObject getNewJsonObjectFromError(FIZZErrorImpl error) {
        JSONObject json = new JSONObject();
        try {
            json.put(ERROR_KEY, error.toJson());
        } catch (Exception e) {
            FIZZLog.e(e);
        }
        return json;
    }
}
