/*
 * Static helpers for typed reads from org.json objects, JSON-to-collection conversion, private
 * chat room ids, string, emoji and MD5 checks, chat language choice and server response checks.
 * parseKey is the central reader, and its non-throwing form, used by isValidResponse, turns
 * missing or malformed keys into the default from getDefaultValue. isAllEmojis walks a string with
 * calcAuxCharCount, isJoiner and isVariant. Apart from two message constants the class keeps no
 * state.
 */
package com.syravel.sdk.core.common;

import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.room.IFIZZRoom;
import com.syravel.sdk.core.models.room.IFIZZRoomUserData;
import com.syravel.sdk.platform.FIZZContextPlatform;
import com.syravel.sdk.platform.FIZZUtilPlatform;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FIZZUtil {

    private static String KEY_NOT_FOUND = "KEY_NOT_FOUND";
    private static String INVALID_DATA = "INVALID_DATA";

    public static <Type> Type parseKey(String CLASS_NAME, JSONObject data, String keyToParse, Class<Type> type) throws Exception {
        return parseKey(CLASS_NAME, data, keyToParse, type, false);
    }

    /**
     * Reads keyToParse with the org.json getter that matches type; any other class is read with
     * get and cast unchecked. When canThrowException is false, a missing key, a wrong-typed value
     * or a null data object gives the default from getDefaultValue, for example 0 for int.class
     * and null for String.class. When it is true, failures throw an Exception whose message has
     * the form <CLASS_NAME: key INVALID_DATA>.
     */
    public static <Type> Type parseKey(String CLASS_NAME, JSONObject data, String keyToParse, Class<Type> type, boolean canThrowException) throws Exception{
        Object defaultReturnValue = getDefaultValue(type);
        Object keyParam = null;

        try {
            if( data.has(keyToParse)){
                if( type == String.class){
                    keyParam = data.getString(keyToParse);
                }
                else if( type == boolean.class ){
                    keyParam = data.getBoolean(keyToParse);
                }
                else if( type == int.class){
                    keyParam = data.getInt(keyToParse);
                }
                else if( type == float.class){
                    keyParam = (float) data.getDouble(keyToParse);
                }
                else if( type == double.class){
                    keyParam = data.getDouble(keyToParse);
                }
                else if( type == long.class){
                    keyParam = data.getLong(keyToParse);
                }
                else if( type == JSONObject.class){
                    keyParam = data.getJSONObject(keyToParse);
                }
                else if(type ==JSONArray.class){
                    keyParam = data.getJSONArray(keyToParse);
                }
                else {
                    keyParam = data.get(keyToParse);
                }
            }
            else {
                // The KEY_NOT_FOUND exception thrown here is caught by the catch below, so the
                // caller receives an INVALID_DATA exception with it as the cause.
                if(canThrowException){
                    String exceptionStr = "<" + CLASS_NAME + ": " + keyToParse + " " + KEY_NOT_FOUND + ">";
                    throw new Exception(exceptionStr);
                }else {
                    keyParam = defaultReturnValue;
                }
            }
        }
        catch (Exception ex){

            if(canThrowException){
                String exceptionStr = "<" + CLASS_NAME + ": " + keyToParse + " " + INVALID_DATA + ">";
                throw new Exception(exceptionStr, ex);
            } else {
                keyParam = defaultReturnValue;
            }
        }

        return (Type) keyParam;
    }

    /**
     * Zero or false for the five primitive classes it checks; null for String, JSONObject,
     * JSONArray and any other class.
     */
    private static <Type> Object getDefaultValue(Type type) {
        Object defaultReturnValue = null;

        if( type == String.class){
            defaultReturnValue = null;
        }
        else if( type == boolean.class ){
            defaultReturnValue = false;
        }
        else if( type == int.class){
            defaultReturnValue = 0;
        }
        else if( type == float.class){
            defaultReturnValue = 0.0f;
        }
        else if( type == double.class){
            defaultReturnValue = 0.0d;
        }
        else if( type == long.class){
            defaultReturnValue = 0L;
        }
        else if( type == JSONObject.class){
            defaultReturnValue = null;
        }
        else if(type ==JSONArray.class){
            defaultReturnValue = null;
        }
        return defaultReturnValue;
    }

    /**
     * Copies top-level entries as they are: nested JSONObject or JSONArray values are not
     * converted, and the key and value casts are unchecked. A null object gives an empty map.
     */
    public static <K, V> HashMap<K, V> convertJsonObjectToMap(JSONObject jsonObject) throws JSONException {
        HashMap<K, V> hashMap = new HashMap<K, V>();

        if (jsonObject != null) {
            Iterator keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = (String) keysItr.next();
                Object value = jsonObject.get(key);
                hashMap.put((K) key, (V) value);
            }
        }
        return hashMap;
    }

    /**
     * Works like the map version, for arrays: elements are added in index order without
     * conversion, and null gives an empty list.
     */
    public static <Type> List<Type> convertJsonArrayToArrayList(JSONArray jsonArray) throws JSONException {
        List<Type> list = new ArrayList<Type>();

        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                list.add((Type) jsonArray.get(i));
            }
        }
        return list;
    }

    /**
     * Orders the two ids case-insensitively so both participants get the same id: "u9" with "u3"
     * gives "u3_u9" whichever side calls. Ids that compare equal take the else branch.
     */
    public static String getPrivateChatRoomIdWithPartner(String myUserId, String otherUserId) {
        String privateChatId = null;
        if (myUserId.compareToIgnoreCase(otherUserId) < 0) {
            privateChatId = myUserId + "_" + otherUserId;
        } else {
            privateChatId = otherUserId + "_" + myUserId;
        }
        return privateChatId;
    }

    /**
     * Splits the room id on "_" and returns the segment that is not myUserId, reading only the
     * first two segments. For "u3_u9" and myUserId "u9" the first check fails and "u3" is
     * returned. A room id with no "_" gives null.
     */
    public static String getPrivateChatRoomPartnerUserId(String myUserId, IFIZZRoom fizzPrivateRoom) {
        String otherUserId = null;
        String[] userIds = fizzPrivateRoom.getRoomId().split("_");
        if (userIds.length >= 2) {
            if (myUserId.equals(userIds[0])) {
                otherUserId = userIds[1];
            } else {
                otherUserId = userIds[0];
            }
        }
        return otherUserId;
    }


    /**
     * Both must be non-null, so two nulls compare as not the same.
     */
    public static boolean isSameStrings(String str1, String str2) {
        return str1 != null && str2 != null && str1.equals(str2);
    }

    // Encodes with the given charset, falling back to the platform default if it is unsupported.
    public static byte[] getBytes(final String data, final String charset) {
        // Null data or a null or empty charset is rejected before any encoding is tried.
        if (data == null) {
            throw new IllegalArgumentException("data may not be null");
        }

        if (charset == null || charset.length() == 0) {
            throw new IllegalArgumentException("charset may not be null or empty");
        }

        byte[] bytes = null;
        try {
            bytes = data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            bytes = data.getBytes();
        }

        return bytes;
    }


    /**
     * Maps the device language code to a chat language and keeps it only if getSupportedLanguages
     * lists it; otherwise it falls back to Language_English.
     */
    public static FIZZServerDefines.FIZZChatLanguage getChatLanguageByDeviceLanguage(FIZZManager fizzManager) {
        ArrayList<FIZZServerDefines.FIZZChatLanguage> supportedLangEnums = FIZZServerDefines.FIZZChatLanguage.getSupportedLanguages();
        String deviceLang = fizzManager.getLocalizationManager().getCurrentDeviceLanguageCode();

        FIZZServerDefines.FIZZChatLanguage chatLangEnum = FIZZServerDefines.FIZZChatLanguage.getFizzChatLanguageByCode(deviceLang);
        // An empty supported list counts as supporting every language, so the device language is
        // returned unchanged.
        boolean langSupported = supportedLangEnums.size() == 0;
        for (FIZZServerDefines.FIZZChatLanguage chatLanguage : supportedLangEnums) {
            if (chatLanguage == chatLangEnum) {
                langSupported = true;
                break;
            }
        }

        if (!langSupported) {
            chatLangEnum = FIZZServerDefines.FIZZChatLanguage.Language_English;
        }

        return chatLangEnum;
    }

    /**
     * Logs and returns null when parsing fails or the top-level value is not a JSON object, since
     * the cast then throws and is caught.
     */
    public static JSONObject convertStringToJsonObject(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = (JSONObject) new JSONTokener(json).nextValue();
        } catch (Exception e) {
            FIZZLog.e(e);
        }
        return jsonObject;
    }


    /**
     * Returns true when every char belongs to an accepted symbol: a surrogate pair inside
     * ucodeStartEmoji..ucodeEndEmoji, a single char in one of the three named BMP ranges, or a
     * variation selector. Each emoji also consumes the run of joiners and selectors that follows
     * it, via calcAuxCharCount. An empty string returns true because the loop never runs.
     */
    public static boolean isAllEmojis(final String str) {

        final int ucodeStartEmoji = 0x01D000;
        final int ucodeEndEmoji = 0x01F9FF;
        final int ucodeStartDingbats = 0x002100;
        final int ucodeEndDingbats = 0x0027BF;
        final int ucodeStartMisc = 0x002B00;
        final int ucodeEndMisc = 0x002BFF;
        final int ucodeStartD = 0x0020D0;
        final int ucodeEndD = 0x0020FF;

        boolean result = true;
        int incr = 0;
        // incr holds how many chars the current symbol used, so ci skips whole sequences: a pair
        // followed by a joiner gives incr 3.
        for (int ci = 0; ci < str.length(); ci += incr) {
            incr = 1;
            final char ch1 = str.charAt(ci);
            boolean write = true;

            final int ch = ch1;
            // A high surrogate at the end of the string, or a pair outside the emoji range, leaves
            // write true and the result false.
            if (Character.isHighSurrogate(ch1)) {
                if (ci + 1 < str.length()) {
                    final int v = Character.toCodePoint(ch1, str.charAt(ci + 1));
                    if (v >= ucodeStartEmoji && v <= ucodeEndEmoji) {
                        incr = 2;
                        write = false;

                        incr += calcAuxCharCount(ci + 2, str);
                    }
                }
            } else if (ch >= ucodeStartDingbats && ch <= ucodeEndDingbats
                    || ch >= ucodeStartMisc && ch <= ucodeEndMisc
                    || ch >= ucodeStartD && ch <= ucodeEndD) {

                incr += calcAuxCharCount(ci + 1, str);
                write = false;
            } else if (isVariant(ch1)) {
                // A selector alone is accepted, but a joiner alone is not, because it matches none
                // of the branches.
                write = false;
            }

            if (write) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Counts consecutive joiner or selector chars from idx and stops at the first other char or at
     * the end; for example a joiner, then a selector, then a letter gives 2.
     */
    private static int calcAuxCharCount(int idx, String str) {
        boolean search = true;
        int incr = 0;
        for (int aci = idx; search && aci < str.length(); ++aci) {
            search = false;
            if (isJoiner(str.charAt(aci))) {
                search = true;
                ++incr;
            }
            if (isVariant(str.charAt(aci))) {
                search = true;
                ++incr;
            }
        }
        return incr;
    }

    /**
     * A high surrogate never matches; only ucodeValueJoiner does.
     */
    private static boolean isJoiner(final char ch1) {
        boolean res = false;
        if (!Character.isHighSurrogate(ch1)) {
            final int ucodeValueJoiner = 0x00200D;
            final int ch = ch1;
            if (ch == ucodeValueJoiner) {
                res = true;
            }
        }

        return res;
    }

    /**
     * Checks the ucodeStartVar..ucodeEndVar range, inclusive at both ends.
     */
    private static boolean isVariant(final char ch1) {
        boolean res = false;
        if (!Character.isHighSurrogate(ch1)) {
            final int ucodeStartVar = 0x00FE00;
            final int ucodeEndVar = 0x00FE0F;
            final int ch = ch1;
            if (ch >= ucodeStartVar && ch <= ucodeEndVar) {
                res = true;
            }
        }

        return res;
    }

    public static boolean isEmptyOrNull(String str) {
        return (str == null || str.isEmpty());
    }


    public static boolean isEmptyOrNull(String[] array) {
        return (array == null || array.length == 0);
    }

    /**
     * Hashes the platform-default encoding of str and writes each digest byte as two lowercase hex
     * digits. Returns "" if MD5 is unavailable.
     */
    public static String generateMD5(String str) {
        String md5 = "";

        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(str.getBytes());

            StringBuilder sb = new StringBuilder();

            for (byte anArray : array) {
                // OR-ing 0x100 forces a three-digit hex string, so the substring keeps a leading
                // zero: byte 0x0A becomes "10a" and then "0a".
                sb.append(Integer.toHexString((anArray & 0xFF) | 0x100).substring(1, 3));
            }

            md5 = sb.toString();


        } catch (NoSuchAlgorithmException e) {
            FIZZLog.e(e);
        }

        return md5;
    }

    public static boolean isConnectedToInternet(FIZZContextPlatform fizzContext){
        return FIZZUtilPlatform.isConnectedToInternet(fizzContext);
    }

    /**
     * Returns null for a valid response, meaning a non-null object whose "status" reads as true. A
     * null object or an exception gives a parsing error. A false or missing status, which parseKey
     * turns into false, gives an error built from the response itself.
     */
    public static IFIZZError isValidResponse(String className, JSONObject responseDict, int internalFizzId) {
        IFIZZError fizzError = null;

        try {
            if(responseDict==null){
                fizzError = FIZZErrorImpl.createParsingError(internalFizzId);
            }

            if(fizzError==null) {
                boolean status = parseKey(className, responseDict, "status", boolean.class);
                if (!status){
                    fizzError = FIZZErrorImpl.create(responseDict, internalFizzId);
                }
            }
        } catch (Exception ex) {
            fizzError = FIZZErrorImpl.createParsingError(ex.getMessage(), internalFizzId);
        }

        return fizzError;
    }

    /**
     * Linear scan that stops at the first member whose user id equals userId, compared
     * case-sensitively.
     */
    protected boolean isUserInJoinedMembers(List<IFIZZRoomUserData> joinedMembers, String userId){
        boolean found = false;
        for (IFIZZRoomUserData jMember: joinedMembers) {
            if(jMember.getUserId().equals(userId)){
                found = true;
                break;
            }
        }
        return found;
    }
}
