package com.syravel.sdk.core.actions.roomsettings;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;

/**
 * A change of room settings: any of name, password, privacy setting, user limit and avatar. Each
 * getter is null when its value did not change.
 */
public interface IFIZZRoomSettingsAction extends IFIZZAction {
    boolean didUpdateName();

    boolean didUpdatePassword();

    boolean didUpdateRoomSettings();

    boolean didUpdateUserLimit();

    boolean didUpdateAvatar();

    String getName();

    FIZZServerDefines.FIZZRoomPrivacySetting getRoomSettings();

    /**
     * The new user limit as a decimal string.
     */
    String getUserLimit();

    IFIZZAvatarInfo getAvatar();
}
