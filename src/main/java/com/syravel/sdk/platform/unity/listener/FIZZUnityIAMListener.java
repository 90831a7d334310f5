/*
 * Success callbacks receive a JSON response string, while cancel callbacks take no arguments.
 */
package com.syravel.sdk.platform.unity.listener;

public interface FIZZUnityIAMListener {
    void onLoginSuccess(String responseJsonString);
    void onLoginCancel();
    void onRegisterSuccess(String responseJsonString);
    void onRegisterCancel();
}
