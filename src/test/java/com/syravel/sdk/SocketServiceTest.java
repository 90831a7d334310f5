/*
 * Tests FIZZSocketService on its own through the Otto bus. The test registers itself as a
 * subscriber, posts FIZZSocketRequestModel events as requests, and collects
 * FIZZSocketResponseModel events in a queue. The service is built from an Intent carrying the user
 * token, the server URL and, in one test, an internal id. Each test waits for the first "connect"
 * response before posting anything else, then checks reconnection with a new token, replacement of
 * the socket on a connect request, and silence after the service is destroyed.
 */
package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.protobuf.nano.MessageNano;
import com.squareup.otto.Subscribe;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchProfile;
import com.syravel.sdk.core.socket.FIZZSocketConstant;
import com.syravel.sdk.core.socket.model.FIZZSocketRequestModel;
import com.syravel.sdk.core.socket.model.FIZZSocketResponseModel;
import com.syravel.sdk.socket.FIZZSocketService;
import com.syravel.sdk.socket.otto.FIZZBusProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import io.socket.client.Socket;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SocketServiceTest extends StandInTestBase {

    /**
     * A blocking queue lets the test thread wait for a response that another thread delivers
     * through onResponse.
     */
    private final BlockingQueue<FIZZSocketResponseModel> mResponses = new LinkedBlockingQueue<>();

    /**
     * Otto calls this for every response posted while the test is registered, whatever the event
     * name.
     */
    @Subscribe
    public void onResponse(FIZZSocketResponseModel response) {
        mResponses.add(response);
    }

    @Test
    public void serviceConnectsAndAnswersRequestsFromTheBus() throws Exception {
        String userId = newUserId("sam");
        String otherId = newUserId("tom");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FIZZSocketService.class)
                .putExtra("fizz_userToken", createUser(userId).getToken())
                .putExtra("fizz_internalFizzId", 7)
                .putExtra("fizz_server_url", sServer.getUrl());
        // Registered before the service starts, so that the first "connect" response is not lost.
        FIZZBusProvider.getInstance().register(this);
        ServiceController<FIZZSocketService> service = Robolectric.buildService(FIZZSocketService.class, intent);
        try {
            service.create().startCommand(0, 1);
            assertEquals("connect", next().getEventName());
            // The profile id the server returns shows which user the socket is authenticated as.
            assertEquals(userId, fetchProfile());

            // A new token reconnects the socket as the token's user.
            FIZZBusProvider.getInstance().post(new FIZZSocketRequestModel(FIZZSocketConstant.FizzOttoRequestType.FIZZ_UPDATE_USER_TOKEN,
                    new JSONObject().put("token", createUser(otherId).getToken())));
            assertEquals("connect", next().getEventName());
            assertEquals(otherId, fetchProfile());
        } finally {
            FIZZBusProvider.getInstance().unregister(this);
            service.destroy();
        }
    }

    @Test
    public void aNewConnectClosesTheOldSocketAndADestroyedServiceTakesNoRequests() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FIZZSocketService.class)
                .putExtra("fizz_userToken", createUser(newUserId("uma")).getToken())
                .putExtra("fizz_server_url", sServer.getUrl());
        FIZZBusProvider.getInstance().register(this);
        ServiceController<FIZZSocketService> service = Robolectric.buildService(FIZZSocketService.class, intent);
        try {
            service.create().startCommand(0, 1);
            assertEquals("connect", next().getEventName());
            // The socket is captured before the connect request, so it can be checked for being
            // closed afterwards.
            Socket first = socket(service.get());
            FIZZBusProvider.getInstance().post(new FIZZSocketRequestModel(FIZZSocketConstant.FizzOttoRequestType.FIZZ_REQUEST_CONNECT_SOCKET));
            assertEquals("connect", next().getEventName());
            assertFalse(first.connected());

            service.destroy();
            FIZZBusProvider.getInstance().post(new FIZZSocketRequestModel(FIZZSocketConstant.FizzOttoRequestType.FIZZ_REQUEST_CONNECT_SOCKET));
            // After destroy the service no longer handles bus requests, so no response arrives
            // within two seconds.
            assertNull(mResponses.poll(2, TimeUnit.SECONDS));
        } finally {
            FIZZBusProvider.getInstance().unregister(this);
        }
    }

    private static Socket socket(FIZZSocketService service) throws Exception {
        Field field = FIZZSocketService.class.getDeclaredField("mSocket");
        field.setAccessible(true);
        return (Socket) field.get(service);
    }

    private String fetchProfile() throws Exception {
        // A request with a null type, the event name fetchProfile, and an empty protobuf request
        // serialized to bytes.
        FIZZBusProvider.getInstance().post(new FIZZSocketRequestModel(null, "fetchProfile",
                MessageNano.toByteArray(new FIZZPFetchProfile.FIZZFetchProfileRequestP())));
        FIZZSocketResponseModel response = next();
        assertEquals("fetchProfile", response.getEventName());
        assertNull(response.getError());
        // The response data is the raw ack bytes, parsed here to read the profile's id.
        return FIZZPFetchProfile.FIZZFetchProfileAckP.parseFrom((byte[]) response.getEventData()).userProfile.id;
    }

    /** The next response on the bus; the service posts from the socket's threads. */
    private FIZZSocketResponseModel next() throws InterruptedException {
        FIZZSocketResponseModel response = mResponses.poll(30, TimeUnit.SECONDS);
        assertNotNull("no response on the bus", response);
        return response;
    }
}
