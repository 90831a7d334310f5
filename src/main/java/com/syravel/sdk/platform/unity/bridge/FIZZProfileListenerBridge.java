/*
 * Relays profile events from the SDK to a Unity-side listener, and does nothing with an event
 * while none is set. The profile, the profile list and the avatar info are serialized with the
 * shared Gson factory so that Unity receives only strings, while nick and mood are already strings
 * and pass through untouched. setProfileListener may replace the held listener at any time. Every
 * callback reads the volatile field once into a local before its null check.
 */
package com.syravel.sdk.platform.unity.bridge;

import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.syravel.sdk.core.sdkinterface.FIZZProfileListener;
import com.syravel.sdk.core.util.FIZZGsonFactory;
import com.syravel.sdk.platform.unity.listener.FIZZUnityProfileListener;

import java.util.List;

/**
 * The one profile listener FIZZUnityBridge registers with the SDK; it forwards each event to the
 * Unity listener it holds: objects as JSON, nick and mood as they are.
 */
final class FIZZProfileListenerBridge implements FIZZProfileListener {

    private static final FIZZProfileListenerBridge sInstance = new FIZZProfileListenerBridge();

    /**
     * Volatile so that a listener swapped from the Unity side is seen by callbacks on other
     * threads without locking.
     */
    private volatile FIZZUnityProfileListener mListener;

    private FIZZProfileListenerBridge() {
    }

    static FIZZProfileListenerBridge getInstance() {
        return sInstance;
    }

    /**
     * @param listener the Unity listener, or null to hold none.
     */
    void setProfileListener(FIZZUnityProfileListener listener) {
        mListener = listener;
    }

    @Override
    public void onUpdateProfile(IFIZZUserProfile profile) {
        FIZZUnityProfileListener listener = mListener;
        if (listener != null) {
            listener.onUpdateProfile(FIZZGsonFactory.getInstance().toJson(profile));
        }
    }

    @Override
    public void onProfilesFetched(List<IFIZZUserProfile> profiles) {
        FIZZUnityProfileListener listener = mListener;
        if (listener != null) {
            // The whole list goes out as one JSON value in a single call rather than one call per
            // profile.
            listener.onProfilesFetched(FIZZGsonFactory.getInstance().toJson(profiles));
        }
    }

    @Override
    public void onProfileNickUpdate(String nick) {
        FIZZUnityProfileListener listener = mListener;
        if (listener != null) {
            listener.onProfileNickUpdate(nick);
        }
    }

    @Override
    public void onProfileMoodUpdate(String mood) {
        FIZZUnityProfileListener listener = mListener;
        if (listener != null) {
            listener.onProfileMoodUpdate(mood);
        }
    }

    @Override
    public void onProfileAvatarUpdate(IFIZZAvatarInfo avatarInfo) {
        FIZZUnityProfileListener listener = mListener;
        if (listener != null) {
            listener.onProfileAvatarUpdate(FIZZGsonFactory.getInstance().toJson(avatarInfo));
        }
    }
}
