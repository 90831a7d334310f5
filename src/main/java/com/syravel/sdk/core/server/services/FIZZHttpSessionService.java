/*
 * Runs HTTP GETs off the calling thread through one OkHttp client per instance. executeRequest
 * wraps a request in a FIZZAsyncTask, whose doInBackground reads the URL through GetResult;
 * GetResult can answer from the FIZZCacheManager cache or fill it. onPostExecute then hands the
 * body text to the request's response delegate. Instances come only from create, which runs init
 * so the client exists before any call.
 */
package com.syravel.sdk.core.server.services;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.managers.FIZZCacheManager;
import com.syravel.sdk.core.server.requests.FIZZHttpRequest;
import com.syravel.sdk.platform.FIZZAsyncTaskPlatform;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FIZZHttpSessionService  extends FIZZObject
{
    private OkHttpClient mClient = null;
    /**
     * Content type of the bodies PostResult sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private FIZZHttpSessionService(int internalFizzId)
    {
        super(internalFizzId);
    }

    /**
     * The constructor is private, so this is the way to get an instance; init runs here so mClient
     * is set before executeRequest can use it.
     */
    public static FIZZHttpSessionService create(int internalFizzId)
    {
        FIZZHttpSessionService service = new FIZZHttpSessionService(internalFizzId);

        service.init();

        return service;
    }

    @Override
    protected void init()
    {
        super.init();

        mClient = new OkHttpClient();
    }

    /**
     * A blocking GET with an optional per-URL cache, where null from the cache means a miss. Only a
     * body that was read is saved; the empty string of a failed call is not.
     */
    private String GetResult(String url)
    {
        String result;

        if(FIZZCacheManager.getInstance().isCacheEnabled())
        {
            result = FIZZCacheManager.getInstance().getDataFromUrl(url);

            if(result != null)
                return result;
        }

        try
        {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // execute blocks until the reply arrives, which is why GetResult runs inside
            // doInBackground.
            Response response = mClient.newCall(request).execute();
            // The status code is not checked, so the body of an error reply is returned and cached
            // like any other.
            result = response.body().string();

            if(FIZZCacheManager.getInstance().isCacheEnabled())
                FIZZCacheManager.getInstance().saveDataForUrl(url, result);
        }
        catch(Exception ex)
        {
            FIZZLog.e(ex);
            result = "";
        }

        return result;
    }

    /**
     * Blocking POST of data as a JSON body; returns the reply text, or an empty string after
     * logging any failure.
     */
    private String PostResult(String url, String data)
    {
        String result;
        try
        {
            RequestBody body = RequestBody.create(JSON, data);
            Request request = new Request.Builder().url(url).post(body).build();
            Response response = mClient.newCall(request).execute();
            result = response.body().string();
        }
        catch(Exception ex)
        {
            FIZZLog.e(ex);
            result = "";
        }
        return result;
    }

    public void executeRequest(FIZZHttpRequest request)
    {
        // A new task for each request, since each task holds its own request and response fields.
        FIZZAsyncTask asyncTask = new FIZZAsyncTask(request);

        asyncTask.executeOnExecutor(FIZZAsyncTaskPlatform.THREAD_POOL_EXECUTOR);
    }

    private class FIZZAsyncTask extends FIZZAsyncTaskPlatform<String, String, String>
    {
        private String mResponse = "";
        private FIZZHttpRequest mRequest = null;

        public FIZZAsyncTask(FIZZHttpRequest request)
        {
            mRequest = request;
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                mResponse = GetResult(mRequest.getUrl());
            }
            catch (Exception e)
            {
                FIZZLog.e(e);
                // If anything escapes GetResult, the exception message becomes the text passed to
                // the delegate.
                mResponse = e.getMessage();
            }

            return mResponse;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // A request without a delegate still runs, but its result is dropped.
            if(mRequest.getResponse() != null)
            {
                mRequest.getResponse().onHTTPResult(mResponse);
            }
        }
    }
}
