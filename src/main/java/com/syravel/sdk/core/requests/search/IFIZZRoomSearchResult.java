package com.syravel.sdk.core.requests.search;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.models.room.IFIZZRoomMeta;

import java.util.List;

/**
 * The rooms found by one page of a room search.
 */
public interface IFIZZRoomSearchResult extends IFIZZObject {
    List<IFIZZRoomMeta> getRooms();
}
