/*
 * Read-only view of one sticker: its id, name, position, tags, and HD and SD image lists.
 */
package com.syravel.sdk.core.models.topic;

import com.syravel.sdk.core.common.IFIZZObject;

import java.util.List;

public interface IFIZZSticker extends IFIZZObject {

    String getStickerId();

    String getName();

    int getPosition();

    List<String> getTags();

    List<String> getHDImages();

    List<String> getSDImages();
}
