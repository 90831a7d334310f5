package com.syravel.sdk.core.requests.fetchactionhistory;

import com.syravel.sdk.core.models.room.FIZZActionHistoryPageRequest;
import com.syravel.sdk.core.requests.IFIZZRequest;

import java.util.List;

/**
 * One page request per room, and the page size shared by all of them.
 */
public interface IFIZZFetchActionHistoryRequest extends IFIZZRequest<IFIZZFetchActionHistoryRequest> {
    List<FIZZActionHistoryPageRequest> getActionHistoryRequests();
    int getPageSize();
}
