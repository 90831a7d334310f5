/*
 * Callbacks for profile events: a full profile on update, a list on fetch, and separate nick, mood
 * and avatar changes.
 */
package com.syravel.sdk.core.sdkinterface;

import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;

import java.util.List;

public interface FIZZProfileListener {
    void onUpdateProfile(IFIZZUserProfile profile);

    void onProfilesFetched(List<IFIZZUserProfile> profiles);

    void onProfileNickUpdate(String nick);

    void onProfileMoodUpdate(String mood);

    void onProfileAvatarUpdate(IFIZZAvatarInfo avatarInfo);
}
