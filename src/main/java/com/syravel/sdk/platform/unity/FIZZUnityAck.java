package com.syravel.sdk.platform.unity;

/**
 * Result callback implemented by Unity (through an AndroidJavaProxy). Data comes first and the
 * error second, each a JSON string, and "" stands for an absent value.
 */
public interface FIZZUnityAck {
    void onResult(String data, String error);
}
