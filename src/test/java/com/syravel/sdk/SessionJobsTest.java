package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;

import org.junit.Test;

public class SessionJobsTest extends StandInTestBase {

    @Test
    public void initializeRunsTheSyncAndConnects() throws Exception {
        String userId = newUserId("alice");
        initialize(userId);
        assertEquals(FIZZServerDefines.FIZZInitializationState.Initialized, FIZZSDK.getInitializationState());
        assertTrue(FIZZSDK.isConnected());
        assertEquals(userId, FIZZSDK.getUserId());
    }
}
