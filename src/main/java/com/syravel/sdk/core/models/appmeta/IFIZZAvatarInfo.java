package com.syravel.sdk.core.models.appmeta;

import com.syravel.sdk.core.common.IFIZZObject;

/**
 * One avatar of the application, as an image URL and its thumbnail URL.
 */
public interface IFIZZAvatarInfo extends IFIZZObject {

    String getAvatarUrl();

    String getAvatarThumbUrl();
}
