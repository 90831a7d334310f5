/*
 * Maps a profile message field by field onto snake_case JSON keys, for example firstName to
 * first_name and dateOfBirth to date_of_birth.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPFizzProfile;

import org.json.JSONObject;

public class FIZZProtobufFizzProfileHelper extends FIZZProtobufBaseHelper {

    public static final String FP_ID_KEY = "id";
    public static final String FP_UPDATED_KEY = "updated";
    public static final String FP_FIRST_NAME_KEY = "first_name";
    public static final String FP_LAST_NAME_KEY = "last_name";
    public static final String FP_EMAIL_KEY = "email";
    public static final String FP_LANGUAGE_KEY = "language";
    public static final String FP_DATE_OF_BIRTH_KEY = "date_of_birth";
    public static final String FP_GENDER_KEY = "gender";

    /**
     * Unlike most helpers here, this one adds no status or warnings. The puts run in key order, so
     * if one throws, the logged failure leaves the earlier fields in the returned object and the
     * later ones absent. A null profile gives an empty object.
     */
    public static JSONObject convertFizzProfileAckToJson(FIZZPFizzProfile.FIZZFizzProfileP fizzProfileP) {
        JSONObject fizzProfileObj = new JSONObject();
        try {
            fizzProfileObj.put(FP_ID_KEY, fizzProfileP.id);
            fizzProfileObj.put(FP_UPDATED_KEY, fizzProfileP.updated);
            fizzProfileObj.put(FP_FIRST_NAME_KEY, fizzProfileP.firstName);
            fizzProfileObj.put(FP_LAST_NAME_KEY, fizzProfileP.lastName);
            fizzProfileObj.put(FP_EMAIL_KEY, fizzProfileP.email);
            fizzProfileObj.put(FP_LANGUAGE_KEY, fizzProfileP.language);
            fizzProfileObj.put(FP_DATE_OF_BIRTH_KEY, fizzProfileP.dateOfBirth);
            fizzProfileObj.put(FP_GENDER_KEY, fizzProfileP.gender);

        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return fizzProfileObj;
    }
}
