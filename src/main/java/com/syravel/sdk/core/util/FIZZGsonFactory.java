/*
 * Holds one process-wide Gson instance, built when the class loads, that writes each listed enum
 * type as the integer from its getValue() method instead of its name. toJson never throws: it
 * turns null input or any serialization failure into an empty string. The two fromJson overloads
 * pass straight to Gson, so its parse exceptions reach the caller.
 */
package com.syravel.sdk.core.util;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Method;

public class FIZZGsonFactory {

    /**
     * Created during class initialization, so getInstance needs no locking and always returns this
     * same object; the private constructor blocks any other instance.
     */
    private static FIZZGsonFactory sGsonFactory = new FIZZGsonFactory();
    /**
     * Built once in the constructor and never reassigned; Gson instances are thread-safe, so all
     * callers can share this one.
     */
    private Gson gson;

    private FIZZGsonFactory() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        // registerTypeAdapter matches only the exact class given, so a new enum has to be added to
        // this list to be written as an int rather than by its name.
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZUserGender.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZUserGender>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZRoomType.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZRoomType>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZRoomUserRole.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZRoomUserRole>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZRoomUserStatus.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZRoomUserStatus>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZRoomJoinMethod.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZRoomJoinMethod>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZRoomPrivacySetting.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZRoomPrivacySetting>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZSearchType.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZSearchType>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZActionState.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZActionState>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZActionType.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZActionType>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZRelationshipListType.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZRelationshipListType>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZChatMessageTranslationState.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZChatMessageTranslationState>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZChatMessageTranslationTextState.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZChatMessageTranslationTextState>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZChatLanguage.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZChatLanguage>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZErrorCode.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZErrorCode>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZState.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZState>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZStateReason.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZStateReason>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZInitializationState.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZInitializationState>());
        gsonBuilder.registerTypeAdapter(FIZZServerDefines.FIZZTopicType.class, new FIZZEnumSerializer<FIZZServerDefines.FIZZTopicType>());
        gsonBuilder.registerTypeAdapter(FIZZSDKEnums.FIZZPresence.class, new FIZZEnumSerializer<FIZZSDKEnums.FIZZPresence>());
        gsonBuilder.registerTypeAdapter(FIZZSDKEnums.FIZZActionHistoryRequestType.class, new FIZZEnumSerializer<FIZZSDKEnums.FIZZActionHistoryRequestType>());
        gsonBuilder.registerTypeAdapter(FIZZSDKEnums.FIZZUserPrivacyFlags.class, new FIZZEnumSerializer<FIZZSDKEnums.FIZZUserPrivacyFlags>());
        gsonBuilder.registerTypeAdapter(FIZZSDKEnums.FIZZRelationshipCommand.class, new FIZZEnumSerializer<FIZZSDKEnums.FIZZRelationshipCommand>());
        gsonBuilder.registerTypeAdapter(FIZZSDKEnums.FIZZUserRole.class, new FIZZEnumSerializer<FIZZSDKEnums.FIZZUserRole>());
        gsonBuilder.registerTypeAdapter(FIZZSDKEnums.FIZZRequestType.class, new FIZZEnumSerializer<FIZZSDKEnums.FIZZRequestType>());
        gsonBuilder.registerTypeAdapter(FIZZSDKEnums.FIZZAccountStatus.class, new FIZZEnumSerializer<FIZZSDKEnums.FIZZAccountStatus>());
        gsonBuilder.registerTypeAdapter(FIZZSDKEnums.FIZZRoomRequestStatus.class, new FIZZEnumSerializer<FIZZSDKEnums.FIZZRoomRequestStatus>());

        gsonBuilder.registerTypeAdapter(FIZZLog.FizzLogLevel.class, new FIZZEnumSerializer<FIZZLog.FizzLogLevel>());
        // Only serializers are registered, so when JSON is read these enums go through Gson's
        // default enum handling, which matches names, not the integers written here.
        gson = gsonBuilder.create();
    }

    /**
     * super.clone() already throws CloneNotSupportedException because the class does not implement
     * Cloneable; the explicit throw keeps the singleton from being copied either way.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        super.clone();
        throw new CloneNotSupportedException();
    }

    public static FIZZGsonFactory getInstance() {
        return sGsonFactory;
    }

    /**
     * A null object gives an empty string, and any exception from Gson is swallowed and also gives
     * an empty string, so callers cannot tell a failure from null input.
     */
    public String toJson(Object object) {
        String json = "";
        try {
            json = object != null ? gson.toJson(object) : "";
        } catch (Exception e) {
        }

        return json;
    }

    /**
     * Use this overload for generic targets such as a list of a model class, where a Type can
     * carry type arguments that a Class cannot.
     */
    public <Type> Type fromJson(String json, java.lang.reflect.Type type) {
        return gson.<Type>fromJson(json, type);
    }

    /**
     * For plain, non-generic target classes; the result is already typed as classOfT.
     */
    public <Type> Type fromJson(String json, Class<Type> classOfT) {
        return gson.<Type>fromJson(json, classOfT);
    }

    // Serializes enums as the int returned by their getValue() method.
    private class FIZZEnumSerializer<T> implements JsonSerializer<T> {

        /**
         * Looks up the public getValue method on the runtime class by reflection and writes its
         * result as a JSON number. For example, a constant whose getValue returns 3 is written as
         * 3.
         */
        @Override
        public JsonElement serialize(T src, java.lang.reflect.Type typeOfSrc, JsonSerializationContext context) {
            Class classC = src.getClass();

            // Fallback: if getValue is missing, is not public, throws, or does not return an
            // Integer, the error is logged and 0 is written, so a failed lookup looks the same as
            // a real value of 0.
            int enumValue = 0;

            try {
                Method method = classC.getMethod("getValue");
                enumValue = (Integer) method.invoke(src);
            } catch (Exception e) {
                FIZZLog.e(e);
            }

            return context.serialize(enumValue);
        }
    }

}
