/*
 * Relationship callbacks: the change callback carries a response string, while availability
 * carries none.
 */
package com.syravel.sdk.platform.unity.listener;

public interface FIZZUnityRelationshipListener {
    void onRelationshipsChanged(String response);
    void onRelationshipsAvailable();
}
