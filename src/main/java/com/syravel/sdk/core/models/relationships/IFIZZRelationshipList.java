package com.syravel.sdk.core.models.relationships;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;

import java.util.List;

/**
 * One relationship list of the current user, such as friends or blocked users.
 */
public interface IFIZZRelationshipList extends IFIZZObject {

    FIZZServerDefines.FIZZRelationshipListType getListId();

    /**
     * The ids of the users in the list.
     */
    List<String> getUsers();
}
