/*
 * Builds a chat language model from a JSON object, reading its name, code and a numeric index that
 * is mapped to a language enum. The static create method returns null for a null object. Otherwise
 * it constructs the model, whose constructor records the simple class name, and then calls init,
 * which passes that name to every parseKey call. Parsing failures are logged, not thrown.
 */
package com.syravel.sdk.core.models.language;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class FIZZLanguageImpl implements IFIZZLanguage {

    /**
     * These JSON keys are read by init and differ from the Gson names below: the language type
     * comes from "metaIdx" but is serialized as "langType".
     */
    private static final String NAME_KEY = "name";
    private static final String CODE_KEY = "code";
    private static final String META_INDEX_KEY = "metaIdx";

    @SerializedName("className")
    protected String mClassName;
    @SerializedName("name")
    private String mName;
    @SerializedName("code")
    private String mCode;
    @SerializedName("langType")
    private FIZZServerDefines.FIZZChatLanguage mLangType;

    public FIZZLanguageImpl() {
        this.mClassName = this.getClass().getSimpleName();
    }

    /**
     * Getters
     */
    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public FIZZServerDefines.FIZZChatLanguage getLangType() {
        return mLangType;
    }

    /**
     * Create method for FIZZLanguageImpl.
     *
     * @param dict the JSONObject that will be used to construct the FIZZLanguage model
     * @return Returns a new initialized FIZZLanguage model or null.
     */
    public static FIZZLanguageImpl create(JSONObject dict) {
        FIZZLanguageImpl language = null;
        if(dict != null) {
            language = new FIZZLanguageImpl();
            language.init(dict);
        }

        return language;
    }

    protected void init(JSONObject dict) {
        // Fields are assigned in order, so if a later parse throws, earlier fields keep their
        // parsed values and the rest stay null.
        try {
            mName = FIZZUtil.parseKey(mClassName, dict, NAME_KEY, String.class);
            mCode = FIZZUtil.parseKey(mClassName, dict, CODE_KEY, String.class);
            mLangType = FIZZServerDefines.FIZZChatLanguage.getEnum(FIZZUtil.parseKey(mClassName, dict,
                    META_INDEX_KEY, int.class));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
