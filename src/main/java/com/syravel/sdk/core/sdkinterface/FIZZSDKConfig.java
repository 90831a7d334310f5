package com.syravel.sdk.core.sdkinterface;

import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.server.services.FIZZUserCreationHelper;
import com.syravel.sdk.core.util.FIZZGsonFactory;
import com.google.gson.annotations.SerializedName;

/**
 * The app id, user token and server URL the SDK is initialized with. Unity passes it as the JSON
 * Gson writes for it.
 */
public class FIZZSDKConfig {

    /**
     * Java system property holding the server URL (scheme, host and port, no trailing slash).
     */
    private static final String SERVER_URL_PROPERTY = "fizz.server.url";

    @SerializedName("appId")
    private String mGameId;

    @SerializedName("token")
    private String mToken;

    @SerializedName("serverUrl")
    private String mServerUrl;

    @SerializedName("environment")
    private FIZZServerDefines.FIZZSDKEnvironment mEnvironment;

    private FIZZSDKConfig() {
    }

    /**
     * Reads a config from the JSON written for it by Gson.
     */
    public static FIZZSDKConfig create(String json) {
        return FIZZGsonFactory.getInstance().fromJson(json, FIZZSDKConfig.class);
    }

    /**
     * Gets a token for the user from the server, creating the user if needed. The ack gets a
     * config holding the token, on the main thread.
     * The client secret must never ship inside an app.
     */
    public static void createOrFindUser(String clientSecret, String appId, String userId,
                                        FIZZServerDefines.FIZZSDKEnvironment environment,
                                        final FIZZCreateOrFindUserAck ack) {
        FIZZSDKConfig config = new FIZZSDKConfig();
        config.mGameId = appId;
        config.mEnvironment = environment;
        config.mServerUrl = System.getProperty(SERVER_URL_PROPERTY);

        FIZZUserCreationHelper.create(config, clientSecret).fetchUserToken(userId,
                new FIZZUserCreationHelper.IFIZZUserCreationHelperListener() {
                    @Override
                    public void onUserCreationSuccess(FIZZSDKConfig sdkConfig) {
                        ack.onResult(sdkConfig, null);
                    }

                    @Override
                    public void onUserCreationFailed(String errorMessage) {
                        // No user manager exists yet, so the error keeps the server's message.
                        ack.onResult(null, FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeUnKnown,
                                errorMessage, -1));
                    }
                });
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * @return the app id
     */
    public String getGameId() {
        return mGameId;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public FIZZServerDefines.FIZZSDKEnvironment getSDKEnvironment() {
        return mEnvironment;
    }
}
