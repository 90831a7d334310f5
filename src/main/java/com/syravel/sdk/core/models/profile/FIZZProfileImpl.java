/*
 * Builds a user profile from a JSON object, copying the id, update marker, names, email, language
 * and date of birth as raw strings and mapping a one-letter gender code to an enum. create returns
 * null for a null object. Otherwise it constructs the model with the internal id and fills it
 * through updateWithDict, which logs any parsing exception instead of throwing.
 */
package com.syravel.sdk.core.models.profile;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class FIZZProfileImpl extends FIZZObject implements IFIZZProfile {

    /**
     * These JSON keys are read by updateWithDict and differ from the Gson names: "id" fills
     * mFizzId, serialized as "fizzId", and "first_name" becomes "firstName".
     */
    private static String FP_ID_KEY = "id";
    private static String FP_UPDATED_KEY = "updated";
    private static String FP_FIRST_NAME_KEY = "first_name";
    private static String FP_LAST_NAME_KEY = "last_name";
    private static String FP_EMAIL_KEY = "email";
    private static String FP_LANGUAGE_KEY = "language";
    private static String FP_DATE_OF_BIRTH_KEY = "date_of_birth";
    private static String FP_GENDER_KEY = "gender";

    /**
     * Gender codes are compared case-insensitively, so "m" and "M" both count as male.
     */
    private static String FP_GENDER_MALE = "M";
    private static String FP_GENDER_FEMALE = "F";

    @SerializedName("fizzId")
    private String mFizzId = null;
    @SerializedName("updated")
    private String mUpdated = null;
    @SerializedName("firstName")
    private String mFirstName = null;
    @SerializedName("lastName")
    private String mLastName = null;
    @SerializedName("email")
    private String mEmail = null;
    @SerializedName("language")
    private String mLanguage = null;
    /**
     * Starts as GenderOther so the field has a value even if parsing throws before the gender step
     * runs.
     */
    @SerializedName("gender")
    private FIZZServerDefines.FIZZUserGender mGender = FIZZServerDefines.FIZZUserGender.GenderOther;
    @SerializedName("dateOfBirth")
    private String mDateOfBirth = null;

    private FIZZProfileImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Getters
     */
    @Override
    public String getFizzId() {
        return mFizzId;
    }

    @Override
    public String getUpdated() {
        return mUpdated;
    }

    @Override
    public String getFirstName() {
        return mFirstName;
    }

    @Override
    public String getLastName() {
        return mLastName;
    }

    @Override
    public String getEmail() {
        return mEmail;
    }

    @Override
    public String getLanguage() {
        return mLanguage;
    }

    @Override
    public FIZZServerDefines.FIZZUserGender getGender() {
        return mGender;
    }

    @Override
    public String getDateOfBirth() {
        return mDateOfBirth;
    }

    /**
     * Returns null rather than an empty model for null input, so callers must check the result.
     */
    public static FIZZProfileImpl create(JSONObject dict, int internalFizzId) {
        FIZZProfileImpl profile = null;
        if(dict != null) {
            profile = new FIZZProfileImpl(internalFizzId);
            profile.updateWithDict(dict);
        }
        return profile;
    }

    private void updateWithDict(JSONObject dict) {
        // Assignments run in order; if one parse throws, earlier fields keep their values and
        // later ones stay null.
        try {
            mFizzId = FIZZUtil.parseKey(mClassName, dict, FP_ID_KEY, String.class);
            mUpdated = FIZZUtil.parseKey(mClassName, dict, FP_UPDATED_KEY, String.class);
            mFirstName = FIZZUtil.parseKey(mClassName, dict, FP_FIRST_NAME_KEY, String.class);
            mLastName = FIZZUtil.parseKey(mClassName, dict, FP_LAST_NAME_KEY, String.class);
            mEmail = FIZZUtil.parseKey(mClassName, dict, FP_EMAIL_KEY, String.class);
            mLanguage = FIZZUtil.parseKey(mClassName, dict, FP_LANGUAGE_KEY, String.class);
            mDateOfBirth = FIZZUtil.parseKey(mClassName, dict, FP_DATE_OF_BIRTH_KEY, String.class);
            String gender = FIZZUtil.parseKey(mClassName, dict, FP_GENDER_KEY, String.class);
            // For example, "F" or "f" gives GenderFemale, while "X", an empty string or a null
            // value all give GenderOther.
            if(gender != null) {
                if(gender.equalsIgnoreCase(FP_GENDER_MALE)) {
                    mGender = FIZZServerDefines.FIZZUserGender.GenderMale;
                } else if(gender.equalsIgnoreCase(FP_GENDER_FEMALE)) {
                    mGender = FIZZServerDefines.FIZZUserGender.GenderFemale;
                } else {
                    mGender = FIZZServerDefines.FIZZUserGender.GenderOther;
                }
            } else {
                mGender = FIZZServerDefines.FIZZUserGender.GenderOther;
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
