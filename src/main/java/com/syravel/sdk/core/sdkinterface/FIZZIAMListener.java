package com.syravel.sdk.core.sdkinterface;

/**
 * Results of the login and register pages. A success carries the user's new token.
 */
public interface FIZZIAMListener {
    void onLoginSuccess(String userToken);

    void onLoginCancel();

    void onRegisterSuccess(String userToken);

    void onRegisterCancel();
}
