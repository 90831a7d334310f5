/*
 * Item contract; FIZZTopic keys its item hash by getItemId.
 */
package com.syravel.sdk.core.models.topic;

import com.syravel.sdk.core.common.IFIZZObject;

public interface IFIZZItem extends IFIZZObject {

    String getItemId();
    int getSortOrder();
}
