package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPProfileFetched;

import org.json.JSONObject;

/**
 * The ack carries only status, the error fields and warnings. Put failures propagate to the caller.
 */
public class FIZZProtobufProfileFetchedHelper extends FIZZProtobufBaseHelper {

    //ProfileFetched Response
    public static JSONObject convertProfileFetchedAckToJson(FIZZPProfileFetched.FIZZProfileFetchedAckP ackP) throws Exception {
        JSONObject ackJsonObj = new JSONObject();

        ackJsonObj.put(STATUS_KEY, ackP.status);
        ackJsonObj.put(ERROR_MESSAGE_KEY, ackP.errorMsg);
        ackJsonObj.put(ERROR_CODE_KEY, ackP.errorCode);
        ackJsonObj.put(WARNINGS_KEY, convertWarningsToJson(ackP.warning));

        return ackJsonObj;
    }
}
