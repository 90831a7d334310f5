/*
 * Gets a user token for a game user with two blocking JSON POSTs run in an AsyncTask. The first
 * POST, to /apps/auth, sends the app id and client secret and yields an app auth token. The
 * second, to /apps/users, sends the user id with that token as a bearer header and yields the user
 * token. On success the token is written into the shared FIZZSDKConfig and that config is passed
 * to the listener; otherwise the listener gets the error text. create must run first, because init
 * stores the config and secret that every call reads.
 */
package com.syravel.sdk.core.server.services;

import android.os.AsyncTask;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.sdkinterface.FIZZSDKConfig;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

//This class provides helper methods to generate user tokens using the client secret.
public class FIZZUserCreationHelper {

    /*
     * Initialization Method
     * @param sdkConfig : SDK config to be populated with User Token
     *
     * @param clientSecret : Secret Key from the admin portals
     *   Note: To be handled Securely by Developer, never to be exposed in the apk
     * */
    public static FIZZUserCreationHelper create(FIZZSDKConfig sdkConfig, String clientSecret) {
        // The constructor is private, so create is the entry point; without init, mSDKConfig would
        // be null when getServerAuthToken reads the game id.
        FIZZUserCreationHelper userTokenHelper = new FIZZUserCreationHelper();
        userTokenHelper.init(sdkConfig, clientSecret);
        return userTokenHelper;
    }

    protected void init(FIZZSDKConfig sdkConfig, String clientSecret) {
        mSDKConfig = sdkConfig;
        mClientSecret = clientSecret;
    }

    /*
     * Fetch the user token from the server
     *
     * @param gameUserId : GameUserId for the user
     *
     * @param listener(onUserCreationSuccess, onUserCreationFailed)
     *
     * Note:
     *  This method should not be used in client side
     *  Considering client secret never be exposed in client side
     * */
    public void fetchUserToken(final String gameUserId, final IFIZZUserCreationHelperListener listener) {

        // doInBackground runs on a worker thread so the blocking calls stay off the main thread;
        // onPostExecute then reports on the main thread.
        AsyncTask<Void, Void, Boolean> fetchUserTokenTask = new AsyncTask<Void, Void, Boolean>() {
            // These carry the outcome from doInBackground to onPostExecute.
            private String mUserToken = null;
            private String mErrorMessage = null;

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean result = false;
                IFIZZHTTPResponse httpResponse = new IFIZZHTTPResponse();
                
                // Step 1. Authenticate the app
                getServerAuthToken(httpResponse);

                // Only data is tested: a null token means step 1 failed, and on the shown paths
                // the error field then holds a message.
                String authToken = httpResponse.data;
                if(null == authToken) {
                    //failed auth scenario
                    mErrorMessage = httpResponse.error;
                    result = false;
                }
                else {
                    IFIZZHTTPResponse userTokenResponse = new IFIZZHTTPResponse();
                    // Step 2 runs only with a token from step 1, which it sends as the bearer
                    // token.
                    getUserToken(authToken, gameUserId, userTokenResponse);
                    mUserToken = userTokenResponse.data;
                    if(mUserToken == null){
                        //failed user token scenario
                        mErrorMessage = userTokenResponse.error;
                        result = false;
                    }
                    else {
                        //successful user token scenario
                        result = true;
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                if (result) {
                    // setToken changes the caller's own config object, the same instance handed to
                    // the listener.
                    mSDKConfig.setToken(mUserToken);
                    listener.onUserCreationSuccess(mSDKConfig);
                } else {
                    listener.onUserCreationFailed(mErrorMessage);
                }
            }
        };

        // Returns at once; the listener is called later from onPostExecute.
        fetchUserTokenTask.execute();
    }

    // Step 1. POST /apps/auth to authenticate the app
    private void getServerAuthToken(IFIZZHTTPResponse response) {
        JSONObject jData;
        try {
            String api = "/apps/auth";

            JSONObject payload = new JSONObject();
            payload.put("app_id", mSDKConfig.getGameId());
            payload.put("client_secret", mClientSecret);

            // makeHttpCall returns an empty object on any network or parse failure, which falls
            // through to the generic message below.
            jData = makeHttpCall(api, payload, REQUEST_METHOD_POST);

            // For example, a reply of {"token":"t"} sets data to t; {"error_desc":"e"} sets error
            // to e; and {} sets the generic message.
            if (jData.has("token")) {
                response.data = jData.getString("token");
            } else if (jData.has("error_desc")) {
                response.error = jData.getString("error_desc");
            } else {
                response.error = "Failed to get auth token.";
            }

        } catch (JSONException e) {
            FIZZLog.e(e);
            response.error = "Failed to get auth token.";
        }
    }

    // Step 2. POST  /apps/users to create the user
    private void getUserToken(String locAppAuthToken, String locGameUserId, IFIZZHTTPResponse response) {

        JSONObject jData;
        try {
            String api = "/apps/users";

            JSONObject payload = new JSONObject();
            payload.put("user_id", locGameUserId);

            // The four-argument overload adds the Authorization header.
            jData = makeHttpCall(api, payload, REQUEST_METHOD_POST, locAppAuthToken);

            if (jData.has("user_token")) {
                response.data = jData.getString("user_token");
            } else if (jData.has("error_desc")) {
                response.error = jData.getString("error_desc");
            } else {
                response.error = "Failed to get user token.";
            }
        } catch (JSONException e) {
            FIZZLog.e(e);
            response.error = "Failed to get user token.";
        }
    }

    /**
     * Passes a null token, so no Authorization header is added.
     */
    private JSONObject makeHttpCall(final String api, final JSONObject payload, final String methodType) {
        return makeHttpCall(api, payload, methodType, null);
    }

    private JSONObject makeHttpCall(final String api, final JSONObject payload, final String methodType, final String authToken) {
        // Starts empty so a failed call returns {} rather than null; callers call has() on the
        // result without a null check.
        JSONObject response = new JSONObject();
        try {
            OkHttpClient client = new OkHttpClient();

            // For example, the server URL from the config joined with /api/s2s/v1.0 and then
            // /apps/auth.
            String methodUrl = mSDKConfig.getServerUrl() + SERVER_PATH + api;

            MediaType jsonContent = MediaType.parse("application/json");
            RequestBody requestBody = RequestBody.create(jsonContent, payload.toString());

            Request.Builder requestBuilder = new Request.Builder()
                    .url(methodUrl)
                    .method(methodType, requestBody)
                    .addHeader("content-type", "application/json");


            if (authToken != null) {
                requestBuilder.addHeader("Authorization", "Bearer " + authToken);
            }

            Request request = requestBuilder.build();


            // The status code is not checked, so an error reply carrying error_desc reaches the
            // callers like a success.
            Response okResponse = client.newCall(request).execute();
            ResponseBody responseBody = okResponse.body();
            if(responseBody != null) {
                final String strHttpResponse = responseBody.string();
                // A body that is not JSON throws here; the catch below logs it and the empty
                // object is returned.
                response = new JSONObject(strHttpResponse);
            }
        } catch (Exception e) {
            FIZZLog.e(e);
        }
        return response;
    }

    // Private members
    private String mClientSecret;
    private FIZZSDKConfig mSDKConfig;

    // Constructor
    private FIZZUserCreationHelper()
    {

    }

    // Constants
    private static final String REQUEST_METHOD_POST = "POST";
    private static final String SERVER_PATH = "/api/s2s/v1.0";

    // Other helper classes
    public interface IFIZZUserCreationHelperListener{

        void onUserCreationSuccess(FIZZSDKConfig sdkConfig);

        void onUserCreationFailed(String errorMessage);
    }

    /**
     * Holds the outcome of one step: data on success, error otherwise.
     */
    private class IFIZZHTTPResponse{
        public String data;
        public String error;
    }
}
