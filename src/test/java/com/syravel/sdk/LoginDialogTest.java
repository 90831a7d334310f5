/*
 * Opens the SDK's login and register WebView dialogs on a Robolectric activity against the server
 * from StandInTestBase, then feeds URLs to the WebView's client by hand to see which ones the
 * client handles itself. FIZZIAMListener callbacks are recorded in mEvents and counted down on a
 * latch that each show renews, so a test can await the callback a navigation triggers before it
 * asserts.
 */
package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syravel.sdk.core.sdkinterface.FIZZIAMListener;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;
import com.syravel.sdk.core.sdkinterface.FIZZSDKConfig;
import com.syravel.sdk.platform.FIZZContextPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LoginDialogTest extends StandInTestBase {

    /**
     * The URL the form is told to return to; a navigation to it carries the resulting token as a
     * query parameter.
     */
    private static final String CALLBACK = "https://game.example/done";

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> mEvents = new ArrayList<>();
    /**
     * Renewed with a count of one by each show, so await only waits for the next callback.
     */
    private CountDownLatch mEvent;
    private Dialog mDialog;

    private final FIZZIAMListener mIam = new FIZZIAMListener() {
        public void onLoginSuccess(String userToken) { event("loginSuccess " + userToken); }
        public void onLoginCancel() { event("loginCancel"); }
        public void onRegisterSuccess(String userToken) { event("registerSuccess " + userToken); }
        public void onRegisterCancel() { event("registerCancel"); }
    };

    private void event(String event) {
        mEvents.add(event);
        mEvent.countDown();
    }

    /** Opens the login or register view on the activity; returns its WebView. */
    private WebView show(boolean login) {
        mEvent = new CountDownLatch(1);
        FIZZSDK.addIAMListener(mIam);
        FIZZContextPlatform context = FIZZContextPlatform.create(mActivity);
        if (login) {
            FIZZSDK.showLoginView(context, CALLBACK);
        } else {
            FIZZSDK.showRegisterView(context, CALLBACK);
        }
        // Runs the posted work that creates and shows the dialog before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        mDialog = ShadowDialog.getLatestDialog();
        assertTrue(mDialog.isShowing());
        // The WebView is taken as the first child of the dialog's content frame.
        return (WebView) ((ViewGroup) mDialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Returns true when the SDK's client takes the URL itself, and false when the WebView is left
     * to load it.
     */
    private static boolean navigate(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        return client.shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void loginFormEndsInLoginSuccessOnTheNewToken() throws Exception {
        FIZZSDKConfig config = initialize(newUserId("guest"));
        WebView web = show(true);
        Uri form = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The query is cleared so the base URL can be compared on its own; token and callback_url
        // are checked separately.
        assertEquals(sServer.getUrl() + "/api/sdk/v3.0/login_form", form.buildUpon().clearQuery().toString());
        assertEquals(config.getToken(), form.getQueryParameter("token"));
        assertEquals(CALLBACK, form.getQueryParameter("callback_url"));
        // The form's own pages stay in the WebView.
        assertFalse(navigate(web, form.toString()));

        String player = newUserId("player");
        String token = createUser(player).getToken();
        // The callback URL with a token is taken by the client and not loaded in the WebView.
        assertTrue(navigate(web, CALLBACK + "?token=" + token));
        await(mEvent);
        assertEquals(Arrays.asList("loginSuccess " + token), mEvents);
        assertFalse(mDialog.isShowing());
        // A successful login switches the SDK to the user who owns the token and leaves it
        // connected.
        assertEquals(player, FIZZSDK.getUserId());
        assertTrue(FIZZSDK.isConnected());
    }

    @Test
    public void backUrlCancelsAndBrowserUrlOpensOutside() throws Exception {
        initialize(newUserId("guest"));
        WebView web = show(true);
        assertTrue(navigate(web, "fizz://https://help.example/faq"));
        assertEquals("https://help.example/faq", shadowOf(mActivity).getNextStartedActivity().getDataString());
        assertTrue(mDialog.isShowing());

        // The back URL cancels the login and dismisses the dialog.
        assertTrue(navigate(web, "fizzsdk://back"));
        await(mEvent);
        assertEquals(Arrays.asList("loginCancel"), mEvents);
        assertFalse(mDialog.isShowing());
    }

    @Test
    public void registerViewReportsRegisterOutcomes() throws Exception {
        String userId = newUserId("guest");
        initialize(userId);
        // The first register view is backed out of, which gives registerCancel, before a second
        // one is opened.
        navigate(show(false), "fizzsdk://back");
        await(mEvent);

        WebView web = show(false);
        String form = shadowOf(web).getLastLoadedUrl();
        assertTrue(form, form.startsWith(sServer.getUrl() + "/api/sdk/v3.0/register_form?"));
        // Submitted with a nick, the stand-in's form redirects to the callback with a new token.
        HttpURLConnection submit = (HttpURLConnection) new URL(form + "&nick=Neo").openConnection();
        // Redirects are turned off so the Location header, which holds the callback URL with its
        // token, can be read instead of followed.
        submit.setInstanceFollowRedirects(false);
        String callback = submit.getHeaderField("Location");
        assertTrue(callback, navigate(web, callback));
        await(mEvent);
        assertEquals(Arrays.asList("registerCancel", "registerSuccess " + Uri.parse(callback).getQueryParameter("token")),
                mEvents);
        // Unlike login, a completed registration leaves the SDK's user id as the guest's.
        assertEquals(userId, FIZZSDK.getUserId());
    }
}
