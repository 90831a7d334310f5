/*
 * Exposes the user profile carried by an update-profile action, on top of IFIZZAction.
 */
package com.syravel.sdk.core.actions.updateprofile;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;

public interface IFIZZUpdateProfileAction extends IFIZZAction {
    IFIZZUserProfile getUserProfile();
}
