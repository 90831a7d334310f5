package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPTranslateArray;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufTranslationHelper extends FIZZProtobufBaseHelper {

    //TranslateArray Request
    public static final String TARGET_LANG_KEY = "target_lang";
    public static final String TEXTS_KEY = "texts";
    public static final String TEXT_ID_KEY = "id";
    public static final String TEXT_CONTENT_KEY = "content";
    public static final String TEXT_SRC_LANG_KEY = "src_lang";
    public static final String TEXT_ERROR_KEY = "error";

    //TranslateArray Response
    public static final String ACTION_IDS_KEY = "action_ids";

    /**
     * Reads {"target_lang", "texts":[{"content", "id", "src_lang"}]}. Only keys that are present
     * are copied. The token is left for the caller to set. A failure is logged and the fields read
     * so far are kept.
     */
    public static FIZZPTranslateArray.FIZZTranslateArrayRequestP convertJsonToRequest(JSONObject params) {
        FIZZPTranslateArray.FIZZTranslateArrayRequestP requestP = new FIZZPTranslateArray.FIZZTranslateArrayRequestP();

        try {
            if (params.has(TARGET_LANG_KEY)) {
                requestP.targetLang = params.getString(TARGET_LANG_KEY);
            }

            if (params.has(TEXTS_KEY)) {
                JSONArray texts = params.getJSONArray(TEXTS_KEY);
                FIZZPTranslateArray.FIZZTranslateTextP[] textsP = new FIZZPTranslateArray.FIZZTranslateTextP[texts.length()];

                for (int i = 0; i < texts.length(); i++) {
                    JSONObject text = texts.getJSONObject(i);
                    FIZZPTranslateArray.FIZZTranslateTextP textP = new FIZZPTranslateArray.FIZZTranslateTextP();

                    if (text.has(TEXT_ID_KEY)) {
                        textP.id = text.getString(TEXT_ID_KEY);
                    }

                    if (text.has(TEXT_CONTENT_KEY)) {
                        textP.content = text.getString(TEXT_CONTENT_KEY);
                    }

                    if (text.has(TEXT_SRC_LANG_KEY)) {
                        textP.srcLang = text.getString(TEXT_SRC_LANG_KEY);
                    }

                    textsP[i] = textP;
                }

                requestP.texts = textsP;
            }
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return requestP;
    }

    /**
     * The basic ack. When status is false it also carries "error": {errorCode, errorMsg}, the
     * only part the translation manager reads. Put failures propagate to the caller.
     */
    public static JSONObject parseTranslationAckResponse(FIZZPTranslateArray.FIZZTranslateArrayAckP ackP) throws Exception {
        JSONObject ackJsonObj = new JSONObject();

        ackJsonObj.put(STATUS_KEY, ackP.status);
        ackJsonObj.put(ERROR_MESSAGE_KEY, ackP.errorMsg);
        ackJsonObj.put(ERROR_CODE_KEY, ackP.errorCode);
        ackJsonObj.put(WARNINGS_KEY, convertWarningsToJson(ackP.warning));

        if (!ackP.status) {
            JSONObject errorJsonObj = new JSONObject();
            errorJsonObj.put(ERROR_CODE_KEY, ackP.errorCode);
            errorJsonObj.put(ERROR_MESSAGE_KEY, ackP.errorMsg);
            ackJsonObj.put(ERROR_KEY, errorJsonObj);
        }

        return ackJsonObj;
    }

    /**
     * Adds the request's action ids under "action_ids". A failure is only logged.
     */
    public static void appendActionId(JSONObject response, JSONArray actionIds) {
        try {
            response.put(ACTION_IDS_KEY, actionIds);
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * The basic ack plus "texts": [{"id", "content", "error"}]. An empty error is left out, which
     * means that text was translated. Failures propagate to the caller.
     */
    public static JSONObject parseTranslateArrayEventResponse(FIZZPTranslateArray.FIZZOnTranslateArrayResponseP responseP) throws Exception {
        JSONObject eventJsonObj = new JSONObject();

        eventJsonObj.put(STATUS_KEY, responseP.status);
        eventJsonObj.put(ERROR_MESSAGE_KEY, responseP.errorMsg);
        eventJsonObj.put(ERROR_CODE_KEY, responseP.errorCode);
        eventJsonObj.put(WARNINGS_KEY, convertWarningsToJson(responseP.warning));

        JSONArray texts = new JSONArray();
        for (int i = 0; i < responseP.texts.length; i++) {
            JSONObject text = new JSONObject();
            text.put(TEXT_ID_KEY, responseP.texts[i].id);
            text.put(TEXT_CONTENT_KEY, responseP.texts[i].content);
            text.put(TEXT_ERROR_KEY, getStringValue(responseP.texts[i].error));
            texts.put(text);
        }
        eventJsonObj.put(TEXTS_KEY, texts);

        return eventJsonObj;
    }
}
