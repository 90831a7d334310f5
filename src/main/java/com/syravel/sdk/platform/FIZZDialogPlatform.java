package com.syravel.sdk.platform;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.syravel.sdk.view.FizzDialog;

/**
 * Shows the login or register web form in a FizzDialog and watches where the form navigates:
 * the back url cancels, the callback url completes with the new user token it carries, and the
 * browser url hands the rest of the url to the browser. Must be called on the UI thread.
 */
public class FIZZDialogPlatform {

    public interface FIZZDialogPlatformListener {
        void onCancelDialog();

        void onCompleteDialog(String jwtToken, FIZZSDKEnums.FIZZAccountStatus accountStatus);
    }

    // Query parameter that carries the user token, both to the form and back on the callback url.
    private static final String TOKEN_PARAM = "token";
    // Query parameter that tells the form the callback url to end at.
    private static final String CALLBACK_URL_PARAM = "callback_url";

    private final FIZZDialogPlatformListener mListener;
    private String mBackBtnUrl;
    private String mBrowserUrl;
    private String mCallbackUrl;
    private FIZZSDKEnums.FIZZAccountStatus mAccountStatus;
    private FizzDialog mDialog;

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(url);
        }
    };

    private FIZZDialogPlatform(FIZZDialogPlatformListener listener) {
        mListener = listener;
    }

    public static FIZZDialogPlatform create(FIZZDialogPlatformListener listener) {
        return new FIZZDialogPlatform(listener);
    }

    public void setBackBtnUrl(String backBtnUrl) {
        mBackBtnUrl = backBtnUrl;
    }

    public void setBrowserUrl(String browserUrl) {
        mBrowserUrl = browserUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        mCallbackUrl = callbackUrl;
    }

    public FizzDialog showRegisterView(FIZZContextPlatform context, String url, String userToken) {
        return showView(context, url, userToken, FIZZSDKEnums.FIZZAccountStatus.StatusRegister);
    }

    public FizzDialog showLoginView(FIZZContextPlatform context, String url, String userToken) {
        return showView(context, url, userToken, FIZZSDKEnums.FIZZAccountStatus.StatusLogin);
    }

    private FizzDialog showView(FIZZContextPlatform context, String url, String userToken,
                                FIZZSDKEnums.FIZZAccountStatus accountStatus) {
        mAccountStatus = accountStatus;
        String formUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter(TOKEN_PARAM, userToken)
                .appendQueryParameter(CALLBACK_URL_PARAM, mCallbackUrl)
                .build().toString();

        mDialog = FizzDialog.create(context.getContext(), formUrl, mWebViewClient);
        // Hardware Back and the back url both end here.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mListener.onCancelDialog();
            }
        });
        mDialog.show();
        return mDialog;
    }

    /**
     * @return true when the url is one of ours and the WebView must not load it.
     */
    private boolean handleUrl(String url) {
        if (url.startsWith(mBackBtnUrl)) {
            mDialog.cancel();
            return true;
        }
        if (url.startsWith(mCallbackUrl)) {
            mDialog.dismiss();
            mListener.onCompleteDialog(Uri.parse(url).getQueryParameter(TOKEN_PARAM), mAccountStatus);
            return true;
        }
        if (url.startsWith(mBrowserUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(mBrowserUrl.length())));
            try {
                mDialog.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                FIZZLog.e(e);
            }
            return true;
        }
        return false;
    }
}
