package com.syravel.sdk.core.actions.chatmessage;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.constants.FIZZServerDefines;

/**
 * A text message, with the language it was written in and its translation, if any.
 */
public interface IFIZZChatMessageAction extends IFIZZAction {
    String getMessage();

    /**
     * The code of the language the message was written in; "" when unknown, never null.
     */
    String getUserLanguage();

    FIZZServerDefines.FIZZChatMessageTranslationState getActionTranslateState();

    /**
     * True when the message has been translated to the language with this code.
     */
    boolean isTranslatedToLang(String langCode);
}
