/*
 * Chat message action, built from a received dictionary through create or by the current user
 * through createAction. Both paths go through initWithActionDict. That method reads the text and
 * the sender's language from the fields, and then, for DB rows only, the stored translation
 * language, text and states. The translation setters and updateMessageTextState let later code
 * record a translation and choose which text is shown. validateRequest checks a local message
 * before sending.
 */
package com.syravel.sdk.core.actions.chatmessage;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * A chat message: the fields "msg" and "user_lang". The translation (language, text and states)
 * is kept locally and comes back from the DB in "db_fields".
 */
public class FIZZChatMessageActionImpl extends FIZZActionImpl implements IFIZZChatMessageAction {

    /**
     * The longest message that can be sent, the text input's limit.
     */
    private static final int MAX_MESSAGE_LENGTH = 165;

    @SerializedName("message")
    private String mMessage = null;

    /**
     * Defaults to "" and is never set to null, so getUserLanguage never returns null.
     */
    @SerializedName("userLanguage")
    private String mUserLanguage = "";

    @SerializedName("translatedLanguage")
    private String mTransLang = null;

    @SerializedName("translatedMessage")
    private String mTranslatedMsg = null;

    /**
     * Stays not-translated unless a DB row or setTranslationState changes it.
     */
    @SerializedName("translationState")
    private FIZZServerDefines.FIZZChatMessageTranslationState mTranslationState =
            FIZZServerDefines.FIZZChatMessageTranslationState.MessageStateNotTranslated;

    /**
     * Starts as original, and only a DB row or updateMessageTextState changes it.
     */
    @SerializedName("translationTextState")
    private FIZZServerDefines.FIZZChatMessageTranslationTextState mTranslationTextState =
            FIZZServerDefines.FIZZChatMessageTranslationTextState.MessageTextStateOriginal;

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public String getUserLanguage() {
        return mUserLanguage;
    }

    @Override
    public FIZZServerDefines.FIZZChatMessageTranslationState getActionTranslateState() {
        return mTranslationState;
    }

    @Override
    public boolean isTranslatedToLang(String langCode) {
        // True only for a completed translation into exactly this language. A translation into
        // another language, or one still pending, gives false.
        return mTranslationState == FIZZServerDefines.FIZZChatMessageTranslationState.MessageStateTranslated
                && FIZZUtil.isSameStrings(mTransLang, langCode);
    }

    public String getTransLang() {
        return mTransLang;
    }

    public String getTranslatedMsg() {
        return mTranslatedMsg;
    }

    public FIZZServerDefines.FIZZChatMessageTranslationTextState getTranslationTextState() {
        return mTranslationTextState;
    }

    public void setTranslatedLang(String langCode) {
        mTransLang = langCode;
    }

    public void setTranslationState(FIZZServerDefines.FIZZChatMessageTranslationState state) {
        mTranslationState = state;
    }

    public void setTranslatedMsg(String translatedMsg) {
        mTranslatedMsg = translatedMsg;
    }

    /**
     * The translation is shown when there is one that differs from the message, else the message.
     */
    public void updateMessageTextState() {
        // For example, with message "hola" and translation "hola", the original is shown. With
        // translation "hello", the translated text is shown. With a null or empty translation, the
        // original is shown.
        if (FIZZUtil.isEmptyOrNull(mTranslatedMsg) || FIZZUtil.isSameStrings(mTranslatedMsg, mMessage)) {
            mTranslationTextState = FIZZServerDefines.FIZZChatMessageTranslationTextState.MessageTextStateOriginal;
        } else {
            mTranslationTextState = FIZZServerDefines.FIZZChatMessageTranslationTextState.MessageTextStateTranslated;
        }
    }

    private FIZZChatMessageActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZChatMessageActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZChatMessageActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZChatMessageActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    /**
     * A new message from the current user, to be sent. userLangCode may be "".
     */
    public static FIZZChatMessageActionImpl createAction(String message, String roomId, String userLangCode, int internalFizzId) {
        FIZZChatMessageActionImpl action = new FIZZChatMessageActionImpl(internalFizzId);

        try {
            JSONObject fields = new JSONObject();
            fields.put("msg", message);
            // The value is stored even when it is "", so the fields always carry the key.
            fields.put("user_lang", userLangCode);
            JSONObject actionDict = action.createLocalActionDict(FIZZServerDefines.FIZZActionType.ActionChatMessage, roomId, fields);
            action.initWithActionDict(actionDict, getFirstExtension(actionDict));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);

            if (mExtensionFields != null) {
                mMessage = FIZZUtil.parseKey(mClassName, mExtensionFields, "msg", String.class);
                // The server leaves an empty language out.
                String userLanguage = FIZZUtil.parseKey(mClassName, mExtensionFields, "user_lang", String.class);
                // If "fields" is missing altogether, the default "" also remains.
                mUserLanguage = userLanguage != null ? userLanguage : "";
            }

            // Only actions reloaded from the DB have these values; live and local actions keep the
            // defaults.
            if (mDBFields != null) {
                mTransLang = FIZZUtil.parseKey(mClassName, mDBFields, "trans_lang", String.class);
                mTranslatedMsg = FIZZUtil.parseKey(mClassName, mDBFields, "translated_msg", String.class);
                FIZZServerDefines.FIZZChatMessageTranslationState translationState =
                        FIZZServerDefines.FIZZChatMessageTranslationState.getEnum(FIZZUtil.parseKey(mClassName, mDBFields, "trans_state", int.class));
                // A stored code that maps to no state leaves the default in place rather than
                // setting null.
                if (translationState != null) {
                    mTranslationState = translationState;
                }
                FIZZServerDefines.FIZZChatMessageTranslationTextState translationTextState =
                        FIZZServerDefines.FIZZChatMessageTranslationTextState.getEnum(FIZZUtil.parseKey(mClassName, mDBFields, "trans_text_state", int.class));
                if (translationTextState != null) {
                    mTranslationTextState = translationTextState;
                }
            }
        } catch (Exception ex) {
            // The exception is logged only, so the action is returned with the fields read before
            // the failure.
            FIZZLog.e(ex);
        }
    }

    /**
     * An invalid-params error when the room id or the message is empty, a limit error when the
     * message is longer than MAX_MESSAGE_LENGTH, else null.
     */
    public IFIZZError validateRequest() {
        IFIZZError error = validateNotEmpty(getRoomId(), mMessage);
        // The length is checked only after the empty check has passed, so mMessage is non-null
        // here. A 165-character message passes, and a 166-character one gets the limit error.
        if (error == null && mMessage.length() > MAX_MESSAGE_LENGTH) {
            error = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorMessageLimitExceeded, mInternalFizzId);
        }
        return error;
    }
}
