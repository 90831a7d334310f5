/*
 * Profile fetch and update callbacks; each of the five methods receives its response as a single
 * String.
 */
package com.syravel.sdk.platform.unity.listener;

public interface FIZZUnityProfileListener {
    void onProfilesFetched(String response);

    void onProfileNickUpdate(String response);

    void onProfileMoodUpdate(String response);

    void onProfileAvatarUpdate(String response);

    void onUpdateProfile(String response);


}
