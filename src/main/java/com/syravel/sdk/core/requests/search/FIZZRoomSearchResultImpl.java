package com.syravel.sdk.core.requests.search;

import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.room.FIZZRoomMetaImpl;
import com.syravel.sdk.core.models.room.IFIZZRoomMeta;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built from a search response's "rooms" array, one room meta object per found room.
 */
public class FIZZRoomSearchResultImpl extends FIZZObject implements IFIZZRoomSearchResult {
    public static final String ROOMS_KEY = "rooms";

    @SerializedName("rooms")
    private List<IFIZZRoomMeta> mRooms = new ArrayList<>();

    @Override
    public List<IFIZZRoomMeta> getRooms() {
        return this.mRooms;
    }

    private FIZZRoomSearchResultImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Throws on malformed JSON; the request's parseResponse turns that into a parsing error.
     */
    public static FIZZRoomSearchResultImpl create(JSONObject dict, int internalFizzId) throws Exception {
        FIZZRoomSearchResultImpl object = new FIZZRoomSearchResultImpl(internalFizzId);
        object.init(dict);
        return object;
    }

    private void init(JSONObject dict) throws Exception {
        super.init();
        // A missing array means no room was found.
        JSONArray roomsArray = FIZZUtil.parseKey(mClassName, dict, ROOMS_KEY, JSONArray.class);
        if (roomsArray != null) {
            for (int i = 0; i < roomsArray.length(); i++) {
                mRooms.add(FIZZRoomMetaImpl.create(roomsArray.getJSONObject(i), mInternalFizzId));
            }
        }
    }
}
