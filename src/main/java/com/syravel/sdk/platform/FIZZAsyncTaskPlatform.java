package com.syravel.sdk.platform;

import android.os.AsyncTask;

/**
 * Background work with its result delivered on the main looper in onPostExecute.
 */
public abstract class FIZZAsyncTaskPlatform<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
