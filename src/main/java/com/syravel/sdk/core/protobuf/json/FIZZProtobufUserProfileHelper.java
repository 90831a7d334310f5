/*
 * Maps a user profile between its protobuf message and a flat JSON object using seven fixed keys.
 * convertUserProfileAckToJson writes every field. convertJsonToRequest reads the same keys back,
 * so JSON produced by the first can be passed to the second. The string fields are read with
 * getString and the two flags with getBoolean, matching the types the first method puts.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPUserProfile;

import org.json.JSONObject;

/**
 * The keys are the ones FIZZUserProfileImpl reads and writes. "status" holds the mood and
 * "avatar" the avatar preset name.
 */
public class FIZZProtobufUserProfileHelper extends FIZZProtobufBaseHelper {

    /**
     * Both conversion directions share these constants. Changing one renames the key on the write
     * side and the read side together.
     */
    public static final String UP_ID_KEY = "id";
    public static final String UP_UPDATED_KEY = "updated";
    public static final String UP_NICK_KEY = "nick";
    public static final String UP_STATUS_KEY = "status";
    public static final String UP_IS_ANONYMOUS_KEY = "isAnonymous";
    public static final String UP_IS_PRIVILEGED_KEY = "isPrivileged";
    public static final String UP_AVATAR_KEY = "avatar";

    public static JSONObject convertUserProfileAckToJson(FIZZPUserProfile.FIZZUserProfileP userProfileP) throws Exception {
        JSONObject userProfileObj = new JSONObject();

        // Each field is put unconditionally, so empty strings and false flags appear in the JSON
        // rather than being left out.
        userProfileObj.put(UP_ID_KEY, userProfileP.id);
        userProfileObj.put(UP_UPDATED_KEY, userProfileP.updated);
        userProfileObj.put(UP_NICK_KEY, userProfileP.nick);
        userProfileObj.put(UP_STATUS_KEY, userProfileP.status);
        userProfileObj.put(UP_IS_ANONYMOUS_KEY, userProfileP.isAnonymous);
        userProfileObj.put(UP_IS_PRIVILEGED_KEY, userProfileP.isPrivileged);
        userProfileObj.put(UP_AVATAR_KEY, userProfileP.avatar);

        return userProfileObj;
    }

    /**
     * Only keys that are present are copied; missing ones keep the protobuf defaults. A failure is
     * logged and the fields read so far are kept.
     */
    public static FIZZPUserProfile.FIZZUserProfileP convertJsonToRequest(JSONObject userProfileDict) {
        FIZZPUserProfile.FIZZUserProfileP userProfileP = new FIZZPUserProfile.FIZZUserProfileP();

        // One try spans all seven reads. A failing read stops the remaining ones, and the message
        // is returned with whatever was set up to that point.
        try {
            if (userProfileDict.has(UP_ID_KEY)) {
                userProfileP.id = userProfileDict.getString(UP_ID_KEY);
            }

            if (userProfileDict.has(UP_UPDATED_KEY)) {
                userProfileP.updated = userProfileDict.getString(UP_UPDATED_KEY);
            }

            if (userProfileDict.has(UP_NICK_KEY)) {
                userProfileP.nick = userProfileDict.getString(UP_NICK_KEY);
            }

            if (userProfileDict.has(UP_STATUS_KEY)) {
                userProfileP.status = userProfileDict.getString(UP_STATUS_KEY);
            }

            if (userProfileDict.has(UP_IS_ANONYMOUS_KEY)) {
                // org.json getBoolean accepts a JSON boolean or the strings "true" and "false" in
                // any case. Any other value throws and ends the reads at this key.
                userProfileP.isAnonymous = userProfileDict.getBoolean(UP_IS_ANONYMOUS_KEY);
            }

            if (userProfileDict.has(UP_IS_PRIVILEGED_KEY)) {
                userProfileP.isPrivileged = userProfileDict.getBoolean(UP_IS_PRIVILEGED_KEY);
            }

            if (userProfileDict.has(UP_AVATAR_KEY)) {
                userProfileP.avatar = userProfileDict.getString(UP_AVATAR_KEY);
            }
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return userProfileP;
    }
}
