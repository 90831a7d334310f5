package com.syravel.sdk.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syravel.sdk.core.common.FIZZLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

/**
 * Device facts the SDK asks of Android.
 */
public class FIZZUtilPlatform {

    /**
     * True when the active network is connected; false when there is none or it cannot be read.
     */
    public static boolean isConnectedToInternet(FIZZContextPlatform fizzContext) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) fizzContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception ex) {
            FIZZLog.e(ex);
            return false;
        }
    }

    /**
     * The device's ISO 639-1 language code, e.g. "en". The context is not needed for it.
     */
    public static String getCurrentDeviceLanguageCode(FIZZContextPlatform fizzContext) {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The text of the asset fileName, or "" when it cannot be read.
     */
    public static String readLocalizationFile(FIZZContextPlatform fizzContext, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = fizzContext.getContext().getAssets().open(fileName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return outputStream.toString("UTF-8");
        } catch (Exception ex) {
            FIZZLog.e(ex);
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }
}
