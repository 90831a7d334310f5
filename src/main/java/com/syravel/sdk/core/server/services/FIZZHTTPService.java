package com.syravel.sdk.core.server.services;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.managers.FIZZCacheManager;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.syravel.sdk.core.server.FIZZServer;
import com.syravel.sdk.core.server.requests.FIZZHttpRequest;
import com.syravel.sdk.core.server.responses.FIZZHttpResponseDelegate;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method only builds a URL and parameters and hands the request to FIZZServer, and replies
 * reach the caller through the resultHandler.
 */
public class FIZZHTTPService
{
    /**
     * creates a guest user with the provided device id.
     * @param fizzServerUrl the base url of the fizz server
     * @param appId the id of the app, to identify the app
     * @param appSecret the secret to certify against the server
     * @param deviceId the deviceId to associated to the user
     * @param resultHandler the callback, which is called when a reply was received
     */
    public static void createGuestUser(final String fizzServerUrl, final String appId, final String appSecret, final String deviceId,
                                        final FIZZHttpResponseDelegate resultHandler)
    {
        String szURL = fizzServerUrl + "/api/sdk/v3.0/create_anonymous_user";

        HashMap<String, Object> requestParams = new HashMap<String, Object>();

        requestParams.put("appId", appId);
        requestParams.put("appSecret", appSecret);
        requestParams.put("deviceId", deviceId);
        // The device id is sent twice, so a guest user's internal id is always its device id.
        requestParams.put("internal_user_id", deviceId);
        // Each endpoint in this class sends its own sdk_version literal, so changing one leaves
        // the others unchanged.
        requestParams.put("sdk_version", "0.2.1");

        FIZZHttpRequest request = FIZZHttpRequest.create(szURL, resultHandler, FIZZSDKEnums.FIZZRequestType.TYPE_POST, requestParams);

        FIZZServer.executeRequest(request);
    }

    /**
     * execute a translation request
     * @param fizzServerUrl the server url, which will receive the request
     * @param requestBody a JSONObject containing all the paramerts passed for a translation request
     * @param resultHandler the object, which is called when the reply was received
     * @param environment the SDK environment
     */
    public static void sendTranslationRequest(final String fizzServerUrl, final JSONObject requestBody,
                                              final FIZZHttpResponseDelegate resultHandler, FIZZServerDefines.FIZZSDKEnvironment environment)
    {
        String szURL = fizzServerUrl + "/api/v3.0/translate_array";

        try
        {
            // This changes the caller's JSONObject in place and overwrites any sdk_version already
            // in it.
            requestBody.put("sdk_version", "1.0");
        }
        catch(JSONException e)
        {
            // The failure is only logged, and the request is still sent without the version field.
            FIZZLog.e(e);
        }

        FIZZHttpRequest request = FIZZHttpRequest.create(szURL, resultHandler, FIZZSDKEnums.FIZZRequestType.TYPE_POST, requestBody);

        // The body is a JSONObject rather than a parameter map, so it goes through the raw JSON
        // path.
        FIZZServer.executeRawJSONRequest(request);
    }

    /**
     * szURL is a complete URL and no path is appended. Any exception is logged and swallowed, so
     * the handler may never be called.
     */
    public static void fetchTopicDetails(final String szURL, final FIZZHttpResponseDelegate resultHandler)
    {
        try
        {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("sdk_version", "v3.0");

            String newURL = szURL;
            // fetch Topic Using Https Request
            newURL = newURL.replace("http://", "https://");

            FIZZHttpRequest request = FIZZHttpRequest.create(newURL, resultHandler, FIZZSDKEnums.FIZZRequestType.TYPE_GET, requestParams);
            // Only topic details pass the cache flag, so sticker packs are always fetched from the
            // server.
            FIZZServer.executeRequest(request, FIZZCacheManager.getInstance().isCacheEnabled());
        }catch (Exception e)
        {
            FIZZLog.e(e);
        }
    }

    /**
     * fizzServerUrl is used here as the complete URL of the sticker pack.
     */
    public static void fetchStickerPackDetails(final String fizzServerUrl, final FIZZHttpResponseDelegate resultHandler)
    {
        try
        {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("sdk_version", "v3.0");

            String newURL = fizzServerUrl;
            // fetch Sticker Pack Using Https Request
            newURL = newURL.replace("http://", "https://");

            FIZZHttpRequest request = FIZZHttpRequest.create(newURL, resultHandler, FIZZSDKEnums.FIZZRequestType.TYPE_GET, requestParams);
            FIZZServer.executeRequest(request);
        }catch (Exception e)
        {
            FIZZLog.e(e);
        }
    }

    public static void isServiceAvailable(final String szToken, final String fizzServerUrl, final String appId,
                                              final FIZZHttpResponseDelegate resultHandler)
    {
        String szURL = fizzServerUrl + "/api/v3.0/service_state";

        HashMap<String, Object> requestParams = new HashMap<String, Object>();

        requestParams.put("appId", appId);
        requestParams.put("token", szToken);

        FIZZHttpRequest request = FIZZHttpRequest.create(szURL, resultHandler, FIZZSDKEnums.FIZZRequestType.TYPE_POST, requestParams);

        FIZZServer.executeRequest(request);
    }
}
