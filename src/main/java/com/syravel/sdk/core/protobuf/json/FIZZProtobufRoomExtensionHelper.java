/*
 * Converts room extension messages between their protobuf form and JSONObject, in both directions.
 * Outgoing, an array of extensions becomes a JSON array of objects with id, action_id,
 * client_action_id and a fields object, where only present, non-empty fields are written. Added
 * and removed user lists and the user profile are nested in that fields object. Incoming, each key
 * is read only if present and copied into a new protobuf object, with the four string fields
 * setting, password, name and avatar, and userLimit, wrapped in FIZZPWrapper value objects. The
 * two directions share key names, so renaming a key on one side needs the same change on the
 * other.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension;
import com.syravel.sdk.core.protobuf.nano.FIZZPWrapper;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufRoomExtensionHelper  extends FIZZProtobufBaseHelper
{
    /**
     * Keeps input order and adds one object per extension even when its conversion failed part
     * way, since that converter logs errors and returns what it built. The array must be non-null.
     */
    public static JSONArray convertRoomExtensionsAckToJsonArray (FIZZPRoomExtension.FIZZRoomExtensionP[] roomExtensionObjectsP)
    {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < roomExtensionObjectsP.length; i++)
        {
            JSONObject jsonObject = convertRoomExtensionObjectAckToJson(roomExtensionObjectsP[i]);
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    /**
     * Writes the four top-level keys in order, and a failure in one is logged with the later keys
     * left out. The fields object comes from convertRoomExtensionFieldsAckToJson, which returns an
     * empty object for null fields.
     */
    public static JSONObject convertRoomExtensionObjectAckToJson (FIZZPRoomExtension.FIZZRoomExtensionP roomExtensionObjectP)
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("id", roomExtensionObjectP.id);
            jsonObject.put("action_id", roomExtensionObjectP.actionId);
            jsonObject.put("client_action_id", roomExtensionObjectP.clientActionId);
            jsonObject.put("fields", convertRoomExtensionFieldsAckToJson(roomExtensionObjectP.fields));
        }
        catch (Exception e)
        {
            FIZZLog.e(e);
        }

        return jsonObject;
    }

    /**
     * Writes each string field only when FIZZUtil.isEmptyOrNull returns false for it, while status
     * is always written. For example, fields with msg "hi", an empty userLang and no wrappers or
     * nested objects give an object holding only msg and status. A null argument gives an empty
     * object, and any exception is logged with the keys already put kept.
     */
    public static JSONObject convertRoomExtensionFieldsAckToJson (FIZZPRoomExtension.FIZZRoomExtFieldsP roomExtensionFieldsP)
    {
        JSONObject jsonObject = new JSONObject();

        if (roomExtensionFieldsP != null)
        {
            try
            {
                if (! FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.msg))
                {
                    jsonObject.put("msg", roomExtensionFieldsP.msg);
                }

                if (! FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.userLang))
                {
                    jsonObject.put("user_lang", roomExtensionFieldsP.userLang);
                }

                if (! FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.userRole))
                {
                    jsonObject.put("userRole", roomExtensionFieldsP.userRole);
                }

                if (! FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.ids))
                {
                    // The string array is listed and wrapped in a JSONArray, keeping element
                    // order.
                    jsonObject.put("ids", new JSONArray(Arrays.asList(roomExtensionFieldsP.ids)));
                }

                if (! FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.fileUrl))
                {
                    jsonObject.put("fileUrl", roomExtensionFieldsP.fileUrl);
                }

                if (! FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.id))
                {
                    jsonObject.put("id", roomExtensionFieldsP.id);
                }

                if (! FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.nick))
                {
                    jsonObject.put("nick", roomExtensionFieldsP.nick);
                }

                // Wrapper fields are checked for null first because a null wrapper marks the field
                // as unset. Only the wrapper's value is written.
                if (roomExtensionFieldsP.setting != null)
                {
                    if (! FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.setting.value))
                    {
                        jsonObject.put("setting", roomExtensionFieldsP.setting.value);
                    }
                }

                // Unlike the string wrappers, userLimit has no emptiness check, so a set wrapper
                // is written even when its value is zero.
                if (roomExtensionFieldsP.userLimit != null)
                {
                    jsonObject.put("userLimit", roomExtensionFieldsP.userLimit.value);
                }

                if (roomExtensionFieldsP.password != null)
                {
                    if (! FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.password.value))
                    {
                        jsonObject.put("password", roomExtensionFieldsP.password.value);
                    }
                }

                if (roomExtensionFieldsP.name != null)
                {
                    if (! FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.name.value))
                    {
                        jsonObject.put("name", roomExtensionFieldsP.name.value);
                    }
                }

                if (roomExtensionFieldsP.avatar != null)
                {
                    if (! FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.avatar.value))
                    {
                        jsonObject.put("avatar", roomExtensionFieldsP.avatar.value);
                    }
                }

                // status is written unconditionally, so the output has this key whenever the
                // argument is non-null and the earlier puts succeed.
                jsonObject.put("status", roomExtensionFieldsP.status);

                if (roomExtensionFieldsP.userProfile != null)
                {
                    jsonObject.put("userProfile", FIZZProtobufUserProfileHelper.convertUserProfileAckToJson(roomExtensionFieldsP.userProfile));
                }

                if (roomExtensionFieldsP.data != null)
                {
                    // data is only null-checked, so an empty value is still written.
                    jsonObject.put("data", roomExtensionFieldsP.data);
                }

                if (roomExtensionFieldsP.addUsers != null)
                {
                    jsonObject.put("addedUsers", convertUsersAckToJson(roomExtensionFieldsP.addUsers));
                }

                if (roomExtensionFieldsP.removedUsers != null)
                {
                    jsonObject.put("removedUsers", convertUsersAckToJson(roomExtensionFieldsP.removedUsers));
                }

                // Sticker Parameters
                if (!FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.topicId))
                {
                    jsonObject.put("topicId", roomExtensionFieldsP.topicId);
                }

                if (!FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.packId))
                {
                    jsonObject.put("packId", roomExtensionFieldsP.packId);
                }

                if (!FIZZUtil.isEmptyOrNull(roomExtensionFieldsP.stickerId))
                {
                    jsonObject.put("stickerId", roomExtensionFieldsP.stickerId);
                }
            }
            catch (Exception e)
            {
                FIZZLog.e(e);
            }
        }

        return jsonObject;
    }

    /**
     * Builds one JSON object per user in input order. The for-each loop dereferences the array, so
     * it must be non-null; the callers above check for null first.
     */
    public static JSONArray convertUsersAckToJson (FIZZPAddedUserData.FIZZAddedUserDataP[] roomUsersP)
    {
        final JSONArray jsonArray = new JSONArray();

        for (FIZZPAddedUserData.FIZZAddedUserDataP roomUserP : roomUsersP)
        {
            JSONObject roomUserJson = convertRoomUsersAckToJson(roomUserP);
            jsonArray.put(roomUserJson);
        }

        return jsonArray;
    }

    /**
     * Writes id, nick and fizz_user_id. A failure is logged and the object is returned with the
     * keys put so far.
     */
    private static JSONObject convertRoomUsersAckToJson(FIZZPAddedUserData.FIZZAddedUserDataP roomUserP)
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("id", roomUserP.id);
            jsonObject.put("nick", roomUserP.nick);
            jsonObject.put("fizz_user_id", roomUserP.fizzUserId);
        }
        catch (Exception ex)
        {
            FIZZLog.e(ex);
        }

        return jsonObject;
    }

    /**
     * Reads each top-level key only when present, so missing keys leave the new object's defaults
     * in place. When getInt or getString throws, the exception is logged and the extension is
     * returned with the keys read before it.
     */
    public static FIZZPRoomExtension.FIZZRoomExtensionP convertJsonToRoomExtensionObject (JSONObject jsonObject)
    {
        FIZZPRoomExtension.FIZZRoomExtensionP extensionP = new FIZZPRoomExtension.FIZZRoomExtensionP();

        try
        {
            if (jsonObject.has("id"))
            {
                extensionP.id = jsonObject.getInt("id");
            }

            if (jsonObject.has("action_id"))
            {
                extensionP.actionId = jsonObject.getString("action_id");
            }

            if (jsonObject.has("client_action_id"))
            {
                extensionP.clientActionId = jsonObject.getString("client_action_id");
            }

            if (jsonObject.has("fields"))
            {
                // The nested fields object is parsed separately, and that parser has its own
                // catch, so a bad field does not stop this method.
                extensionP.fields = convertJsonToRoomExtensionFields(jsonObject.getJSONObject("fields"));
            }
        }
        catch (Exception e)
        {
            FIZZLog.e(e);
        }

        return extensionP;
    }

    /**
     * Mirrors convertRoomExtensionFieldsAckToJson. Each present key is copied into a new fields
     * object in the order written here, so a conversion failure leaves every later key at its
     * default. For example, {"userLimit":5} sets userLimit to an Int32ValueP holding 5 and leaves
     * the other fields untouched.
     */
    public static FIZZPRoomExtension.FIZZRoomExtFieldsP convertJsonToRoomExtensionFields (JSONObject jsonObject)
    {
        FIZZPRoomExtension.FIZZRoomExtFieldsP extFieldsP = new FIZZPRoomExtension.FIZZRoomExtFieldsP();

        try
        {
            if (jsonObject.has("msg"))
            {
                extFieldsP.msg = jsonObject.getString("msg");
            }

            if (jsonObject.has("user_lang"))
            {
                extFieldsP.userLang = jsonObject.getString("user_lang");
            }

            if (jsonObject.has("userRole"))
            {
                extFieldsP.userRole = jsonObject.getString("userRole");
            }

            if (jsonObject.has("ids"))
            {
                String[] array;

                JSONArray jsonArray = jsonObject.getJSONArray("ids");

                if (null == jsonArray || jsonArray.length() == 0)
                {
                    array = new String[0];
                }
                else
                {
                    array = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        // Elements are copied by position, so order is kept.
                        array[i] = jsonArray.getString(i);
                    }
                }

                extFieldsP.ids = array;
            }

            if (jsonObject.has("fileUrl"))
            {
                extFieldsP.fileUrl = jsonObject.getString("fileUrl");
            }

            if (jsonObject.has("id"))
            {
                extFieldsP.id = jsonObject.getString("id");
            }

            if (jsonObject.has("fileUrl"))
            {
                extFieldsP.fileUrl = jsonObject.getString("fileUrl");
            }

            if (jsonObject.has("nick"))
            {
                extFieldsP.nick = jsonObject.getString("nick");
            }

            if (jsonObject.has("setting"))
            {
                // The setting string is wrapped in a new StringValueP, matching how the outgoing
                // converter reads setting.value. Password, name and avatar below follow the same
                // pattern.
                FIZZPWrapper.StringValueP stringValueP = new FIZZPWrapper.StringValueP();
                stringValueP.value = jsonObject.getString("setting");

                extFieldsP.setting = stringValueP;
            }

            if (jsonObject.has("userLimit"))
            {
                // userLimit goes into an Int32ValueP. If getInt throws, control goes to the catch
                // and the remaining keys are skipped.
                FIZZPWrapper.Int32ValueP int32Value = new FIZZPWrapper.Int32ValueP();
                int32Value.value = jsonObject.getInt("userLimit");

                extFieldsP.userLimit = int32Value;
            }

            if (jsonObject.has("password"))
            {
                FIZZPWrapper.StringValueP stringValueP = new FIZZPWrapper.StringValueP();
                stringValueP.value = jsonObject.getString("password");

                extFieldsP.password = stringValueP;
            }

            if (jsonObject.has("name"))
            {
                FIZZPWrapper.StringValueP stringValueP = new FIZZPWrapper.StringValueP();
                stringValueP.value = jsonObject.getString("name");

                extFieldsP.name = stringValueP;
            }

            if (jsonObject.has("avatar"))
            {
                FIZZPWrapper.StringValueP stringValueP = new FIZZPWrapper.StringValueP();
                stringValueP.value = jsonObject.getString("avatar");

                extFieldsP.avatar = stringValueP;
            }

            if (jsonObject.has("status"))
            {
                extFieldsP.status = jsonObject.getInt("status");
            }

            if (jsonObject.has("userProfile"))
            {
                extFieldsP.userProfile = FIZZProtobufUserProfileHelper.convertJsonToRequest(jsonObject.getJSONObject("userProfile"));
            }

            if (jsonObject.has("data"))
            {
                extFieldsP.data = jsonObject.getString("data");
            }

            // The sticker keys topicId, packId and stickerId are read last, so any earlier failure
            // leaves them unset.
            if (jsonObject.has("topicId"))
            {
                extFieldsP.topicId = jsonObject.getString("topicId");
            }

            if (jsonObject.has("packId"))
            {
                extFieldsP.packId = jsonObject.getString("packId");
            }

            if (jsonObject.has("stickerId"))
            {
                extFieldsP.stickerId = jsonObject.getString("stickerId");
            }
        }
        catch (Exception e)
        {
            // Errors are logged and swallowed, so callers get a partly filled object and cannot
            // tell it from a complete one.
            FIZZLog.e(e);
        }

        return extFieldsP;
    }
}
