package com.syravel.sdk.core.requests.search;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Searches users or rooms one page at a time. The same object is sent again for the next page: it
 * keeps the cursor of the last response and sends it with the next page. Each page's results
 * replace the previous ones.
 */
public class FIZZSearchRequestImpl extends FIZZRequestImpl<IFIZZSearchRequest> implements IFIZZSearchRequest {
    public static final String CURSOR_KEY = "cursor";

    @SerializedName("searchText")
    private String mSearchText;
    @SerializedName("type")
    private FIZZServerDefines.FIZZSearchType mType;
    /**
     * 0 lets the server use its default page size.
     */
    @SerializedName("pageSize")
    private int mPageSize;
    /**
     * "" asks for the first page. After a response it holds the cursor of the next page, or "" when
     * the last page has been read.
     */
    private transient String mCursor = "";
    private transient FIZZRoomSearchResultImpl mRoomSearchResult;
    private transient FIZZUserSearchResultImpl mUserSearchResult;

    public String getSearchText() {
        return this.mSearchText;
    }

    public FIZZServerDefines.FIZZSearchType getType() {
        return this.mType;
    }

    public int getPageSize() {
        return this.mPageSize;
    }

    /**
     * Never null.
     */
    public String getCursor() {
        return this.mCursor;
    }

    public boolean isNextPageAvailable() {
        return !FIZZUtil.isEmptyOrNull(mCursor);
    }

    /**
     * The rooms of the last page read; null before a room search has succeeded.
     */
    public IFIZZRoomSearchResult getRoomSearchResult() {
        return this.mRoomSearchResult;
    }

    /**
     * The users of the last page read; null before a user search has succeeded.
     */
    public IFIZZUserSearchResult getUserSearchResult() {
        return this.mUserSearchResult;
    }

    private FIZZSearchRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZSearchRequestImpl create(String searchText, FIZZServerDefines.FIZZSearchType type, int pageSize, int internalFizzId) {
        FIZZSearchRequestImpl object = new FIZZSearchRequestImpl(internalFizzId);
        object.init(searchText, type, pageSize);
        return object;
    }

    private void init(String searchText, FIZZServerDefines.FIZZSearchType type, int pageSize) {
        mSearchText = searchText;
        mType = type;
        mPageSize = pageSize;
    }

    public void setAck(FIZZAck<IFIZZSearchRequest> ack) {
        mAck = ack;
    }

    /**
     * Returns null on success, with the page's results and the next cursor stored. On an error
     * the results and cursor of the previous page are kept.
     */
    @Override
    public IFIZZError parseResponse(JSONObject dict) {
        try {
            mError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);
            if (mError == null) {
                if (mType == FIZZServerDefines.FIZZSearchType.SearchTypeRoom) {
                    mRoomSearchResult = FIZZRoomSearchResultImpl.create(dict, mInternalFizzId);
                } else {
                    mUserSearchResult = FIZZUserSearchResultImpl.create(dict, mInternalFizzId);
                }
                String cursor = FIZZUtil.parseKey(mClassName, dict, CURSOR_KEY, String.class);
                mCursor = (cursor == null) ? "" : cursor;
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            mError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
        }
        return mError;
    }

    /**
     * An empty search text or an unknown search type gives invalid params. Otherwise the existing
     * mError is returned unchanged.
     */
    public IFIZZError validateRequest() {
        if (FIZZUtil.isEmptyOrNull(mSearchText) || mType == null) {
            mError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
        }
        return mError;
    }
}
