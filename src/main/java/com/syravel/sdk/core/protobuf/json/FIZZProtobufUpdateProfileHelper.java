/*
 * Builds a profile-update request from a FIZZUpdateProfileRequestImpl and turns the server's ack
 * back into JSON. Each changed field goes into its own StringValueP wrapper, so a null wrapper
 * marks a field as unchanged, which is distinct from a wrapper whose value is empty. The ack side
 * writes status, the error fields and warnings under the keys inherited from the base helper.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPUpdateProfile;
import com.syravel.sdk.core.protobuf.nano.FIZZPWrapper;
import com.syravel.sdk.core.requests.updateprofile.FIZZUpdateProfileRequestImpl;

import org.json.JSONObject;

public class FIZZProtobufUpdateProfileHelper extends FIZZProtobufBaseHelper {

    /**
     * Only the updated values are set, each in a wrapper; an unchanged value stays null. "status"
     * is the mood and "avatar" the avatar preset name. The token is left for the caller to set.
     */
    public static FIZZPUpdateProfile.FIZZUpdateProfileRequestP convertJsonToRequest(FIZZUpdateProfileRequestImpl updateProfileRequest) {
        FIZZPUpdateProfile.FIZZUpdateProfileRequestP requestP = new FIZZPUpdateProfile.FIZZUpdateProfileRequestP();

        try {
            if (updateProfileRequest.didUpdateNick()) {
                // The wrapper must be created before its value is assigned. The field starts null,
                // so writing requestP.nick.value first would throw.
                requestP.nick = new FIZZPWrapper.StringValueP();
                requestP.nick.value = updateProfileRequest.getUpdatedNick();
            }

            if (updateProfileRequest.didUpdateStatus()) {
                requestP.status = new FIZZPWrapper.StringValueP();
                requestP.status.value = updateProfileRequest.getUpdatedStatus();
            }

            if (updateProfileRequest.didUpdateAvatar()) {
                requestP.avatar = new FIZZPWrapper.StringValueP();
                requestP.avatar.value = updateProfileRequest.getUpdatedAvatar();
            }
        } catch (Exception e) {
            // If a getter throws, the wrappers filled before it are kept and the partly built
            // request is still returned.
            FIZZLog.e(e);
        }

        return requestP;
    }

    //UpdateProfile Response
    public static JSONObject convertUpdateProfileAckToJson(FIZZPUpdateProfile.FIZZUpdateProfileAckP ackP) throws Exception {
        JSONObject ackJsonObj = new JSONObject();

        // All four keys are always written, whatever the ack holds. A put failure propagates
        // through the declared throws.
        ackJsonObj.put(STATUS_KEY, ackP.status);
        ackJsonObj.put(ERROR_MESSAGE_KEY, ackP.errorMsg);
        ackJsonObj.put(ERROR_CODE_KEY, ackP.errorCode);
        ackJsonObj.put(WARNINGS_KEY, convertWarningsToJson(ackP.warning));

        return ackJsonObj;
    }
}
