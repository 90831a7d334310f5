/*
 * Sends HTTP requests off the calling thread and hands their reply text to each request's
 * delegate. executeRequest starts a FIZZAsyncTask on the shared pool. The task's doInBackground
 * builds an OkHttp request with buildRequest, may answer from FIZZCacheManager, and otherwise
 * makes the call. onPostExecute then passes the text on, so each request reaches its delegate at
 * most once. The single OkHttpClient is shared by every task.
 */
package com.syravel.sdk.core.server;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.managers.FIZZCacheManager;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.syravel.sdk.core.server.requests.FIZZHttpRequest;
import com.syravel.sdk.platform.FIZZAsyncTaskPlatform;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Runs HTTP requests on the shared thread pool. A GET carries its parameters in the query string;
 * a POST sends them, or the request's JSON body, as JSON. The delegate gets the body text on the
 * main looper, whatever the HTTP status, or "" when the call fails. Nothing here throws.
 */
public class FIZZServer {

    /**
     * Content type of every POST body; the JSON text is encoded as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for all calls, so OkHttp can reuse its connections between requests.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    public static void executeRequest(FIZZHttpRequest request) {
        executeRequest(request, false);
    }

    /**
     * Sends the request's JSON body.
     */
    public static void executeRawJSONRequest(FIZZHttpRequest request) {
        // Takes the same path as executeRequest: buildRequest already prefers the request's JSON
        // body when it has one.
        executeRequest(request, false);
    }

    /**
     * With useCache, a body fetched before for the same URL and parameters is given back without a
     * call.
     */
    public static void executeRequest(FIZZHttpRequest request, boolean useCache) {
        try {
            // The pool runs tasks side by side instead of through AsyncTask's default serial
            // executor.
            new FIZZAsyncTask(request, useCache).executeOnExecutor(FIZZAsyncTaskPlatform.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            // If the task cannot be started, the delegate is never called.
            FIZZLog.e(ex);
        }
    }

    /**
     * A GET gets its parameters as query values, and a POST gets a JSON body. No other request
     * type is checked.
     */
    private static Request buildRequest(FIZZHttpRequest request) {
        if (request.getRequestType() == FIZZSDKEnums.FIZZRequestType.TYPE_GET) {
            // HttpUrl.parse returns null for a malformed URL; the NullPointerException that
            // follows is caught in doInBackground, and the reply becomes "".
            HttpUrl.Builder urlBuilder = HttpUrl.parse(request.getUrl()).newBuilder();
            if (request.getParams() != null) {
                for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
                    // Values go through String.valueOf, so a null value is sent as the text
                    // "null". For example, {page=2} on URL U gives U?page=2.
                    urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            return new Request.Builder().url(urlBuilder.build()).build();
        }

        JSONObject body = request.getJsonBody();
        // A request made with the JSON create has a body; one made with the map create has only
        // its map, which is wrapped here.
        if (body == null) {
            body = new JSONObject(request.getParams());
        }
        return new Request.Builder().url(request.getUrl()).post(RequestBody.create(JSON, body.toString())).build();
    }

    private static class FIZZAsyncTask extends FIZZAsyncTaskPlatform<String, String, String> {

        private FIZZHttpRequest mRequest;
        private boolean mUseCache;

        FIZZAsyncTask(FIZZHttpRequest request, boolean useCache) {
            mRequest = request;
            mUseCache = useCache;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Request httpRequest = buildRequest(mRequest);
                // For a GET, the key includes the query string. For a POST, it is the URL alone,
                // and the body does not take part.
                String cacheKey = httpRequest.url().toString();
                if (mUseCache) {
                    // A null means nothing is stored for this key, so the call goes ahead.
                    String cached = FIZZCacheManager.getInstance().getDataFromUrl(cacheKey);
                    if (cached != null) {
                        return cached;
                    }
                }

                // Blocks this pool thread until the reply arrives. The body is read whatever the
                // status code, so error bodies are delivered too.
                Response response = sClient.newCall(httpRequest).execute();
                String result = response.body().string();

                if (mUseCache) {
                    // Whatever body came back is stored, including one from an error status.
                    FIZZCacheManager.getInstance().saveDataForUrl(cacheKey, result);
                }
                return result;
            } catch (Exception ex) {
                FIZZLog.e(ex);
                // Any failure, whether a network error or a bad URL, ends as "" and is not cached.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main looper. The catch below keeps an exception thrown by a delegate
            // from reaching the main thread.
            super.onPostExecute(result);
            try {
                if (mRequest.getResponse() != null) {
                    mRequest.getResponse().onHTTPResult(result);
                }
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    }
}
