package com.syravel.sdk.core.requests.search;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;

import java.util.List;

/**
 * The users found by one page of a user search.
 */
public interface IFIZZUserSearchResult extends IFIZZObject {
    List<IFIZZUserProfile> getUsers();
}
