package com.syravel.sdk.core.models.relationships;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;

/**
 * The users added to and removed from one relationship list by one change event.
 */
public interface IFIZZRelationshipListChange extends IFIZZObject {

    FIZZServerDefines.FIZZRelationshipListType getListId();
}
