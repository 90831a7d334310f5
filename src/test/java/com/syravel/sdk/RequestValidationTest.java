/*
 * Checks that each create method validates its input, stores the resulting error on the request,
 * and that processing such a request acks with that same request and error. expect() asserts the
 * stored error code and returns an ack that checks the pair and counts itself off mPendingAcks.
 * The test finally runs the main looper so queued acks are delivered, then requires the count to
 * be back at zero, which proves every process call answered.
 */
package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.kickuser.IFIZZKickUserAction;
import com.syravel.sdk.core.actions.leaveroom.IFIZZLeaveRoomAction;
import com.syravel.sdk.core.actions.roomsettings.IFIZZRoomSettingsAction;
import com.syravel.sdk.core.actions.sticker.IFIZZStickerAction;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZErrorCode;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomPrivacySetting;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZSearchType;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.IFIZZDataModelRequest;
import com.syravel.sdk.core.requests.IFIZZRequest;
import com.syravel.sdk.core.requests.changerelationship.IFIZZChangeRelationshipRequest;
import com.syravel.sdk.core.requests.createroom.IFIZZCreateRoomRequest;
import com.syravel.sdk.core.requests.deleteroom.IFIZZDeleteRoomRequest;
import com.syravel.sdk.core.requests.fetchuserprofiles.IFIZZFetchUserProfilesRequest;
import com.syravel.sdk.core.requests.joinroom.IFIZZJoinRoomRequest;
import com.syravel.sdk.core.requests.search.IFIZZSearchRequest;
import com.syravel.sdk.core.requests.updatependingjoinroomrequest.IFIZZUpdatePendingJoinRoomRequest;
import com.syravel.sdk.core.requests.updateprofile.IFIZZUpdateProfileRequest;
import com.syravel.sdk.core.requests.updateuserroomstatus.IFIZZUpdateJoinRoomRequest;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class RequestValidationTest extends StandInTestBase {

    /**
     * Raised by expect() for each ack handed out and lowered when that ack runs; zero at the end
     * means every ack ran.
     */
    private int mPendingAcks;

    /** Asserts the error the create step stored, and gives an ack that must return it with the request. */
    private <T> FIZZAck<T> expect(final IFIZZRequest<?> request, FIZZErrorCode code) {
        // A null code means the request is expected to carry no error; the check is null-safe
        // because getError() may be null.
        assertEquals(code, request.getError() != null ? request.getError().getErrorCode() : null);
        mPendingAcks++;
        return new FIZZAck<T>() {
            @Override
            public void onResult(T result, IFIZZError error) {
                // The ack gets the request itself as its result, not a new object.
                assertSame(request, result);
                // The error passed to the ack is the same instance the create step stored.
                assertSame(request.getError(), error);
                mPendingAcks--;
            }
        };
    }

    @Test
    public void invalidRequestsCarryTheirErrorAndProcessingAcksIt() throws Exception {
        initialize(newUserId("val"));
        FIZZErrorCode invalid = FIZZErrorCode.ErrorCodeInvalidParams;
        // 166 characters is a length the test expects to exceed the message limit, which gives
        // ErrorMessageLimitExceeded rather than invalid params.
        char[] longText = new char[166];
        Arrays.fill(longText, 'a');

        IFIZZDataModelRequest<IFIZZChatMessageAction> message = FIZZSDK.createChatMessageSendRequest(new String(longText), "r1");
        FIZZSDK.processChatMessageSendRequest(message, expect(message, FIZZErrorCode.ErrorMessageLimitExceeded));
        IFIZZDataModelRequest<IFIZZChatMessageAction> empty = FIZZSDK.createChatMessageSendRequest("", "r1");
        FIZZSDK.processChatMessageSendRequest(empty, expect(empty, invalid));
        // A private chat with the user's own id is refused with ErrorSelfChatNotAllowed.
        IFIZZCreateRoomRequest selfChat = FIZZSDK.createPrivateChatRoomCreationRequest(FIZZSDK.getUserId());
        FIZZSDK.processChatRoomCreationRequest(selfChat, expect(selfChat, FIZZErrorCode.ErrorSelfChatNotAllowed));
        // An empty room name is invalid even though the other arguments are acceptable.
        IFIZZCreateRoomRequest unnamed = FIZZSDK.createChatRoomCreationRequest("", FIZZRoomPrivacySetting.RoomSettingPublic,
                new ArrayList<String>(), "", null, 10);
        FIZZSDK.processChatRoomCreationRequest(unnamed, expect(unnamed, invalid));
        IFIZZJoinRoomRequest join = FIZZSDK.createJoinRoomRequest("");
        FIZZSDK.processJoinRoomRequest(join, expect(join, invalid));
        IFIZZUpdateJoinRoomRequest accept = FIZZSDK.createAcceptJoinRoomInviteRequest("");
        FIZZSDK.processUpdateJoinRoomRequest(accept, expect(accept, invalid));
        // A null pending-request info counts as invalid params.
        IFIZZUpdatePendingJoinRoomRequest admit = FIZZSDK.createAcceptPendingJoinRoomRequest(null);
        FIZZSDK.processPendingJoinRoomRequest(admit, expect(admit, invalid));
        IFIZZDeleteRoomRequest delete = FIZZSDK.createDeleteRoomRequest("");
        FIZZSDK.processDeleteRoomRequest(delete, expect(delete, invalid));

        IFIZZDataModelRequest<IFIZZStickerAction> sticker = FIZZSDK.createStickerSendRequest("", "r1");
        FIZZSDK.processStickerSendRequest(sticker, expect(sticker, invalid));
        IFIZZDataModelRequest<IFIZZCustomAction> custom = FIZZSDK.createCustomActionSendRequest("", "r1");
        FIZZSDK.processCustomActionSendRequest(custom, expect(custom, invalid));
        IFIZZDataModelRequest<IFIZZKickUserAction> kick = FIZZSDK.createKickUserRequest("", "r1");
        FIZZSDK.processKickUserRequest(kick, expect(kick, invalid));
        IFIZZDataModelRequest<IFIZZLeaveRoomAction> leave = FIZZSDK.createLeaveRoomRequest("");
        FIZZSDK.processLeaveRoomRequest(leave, expect(leave, invalid));
        // A settings request that changes nothing.
        IFIZZDataModelRequest<IFIZZRoomSettingsAction> settings = FIZZSDK.createUpdateRoomAvatarRequest(null, "r1");
        FIZZSDK.processUpdateRoomSettingsRequest(settings, expect(settings, invalid));

        IFIZZChangeRelationshipRequest friend = FIZZSDK.createSendFriendRequest("");
        FIZZSDK.processChangeRelationshipRequest(friend, expect(friend, invalid));
        IFIZZUpdateProfileRequest profile = FIZZSDK.createUpdateProfileAvatarRequest(null);
        FIZZSDK.processUpdateProfileRequest(profile, expect(profile, invalid));
        // An empty id list gives nothing to fetch and is invalid.
        IFIZZFetchUserProfilesRequest profiles = FIZZSDK.createFetchUserProfilesRequest(new ArrayList<String>());
        FIZZSDK.processFetchUserProfilesRequest(profiles, expect(profiles, invalid));
        // Unlike the whitespace search in PeopleJobsTest, which fails with ErrorMissingParameter
        // when processed, empty text is already flagged as invalid params at creation.
        IFIZZSearchRequest search = FIZZSDK.createSearchRequest("", FIZZSearchType.SearchTypeUser);
        FIZZSDK.processSearchRequest(search, expect(search, invalid));

        // Runs every task posted to the main looper, so any ack delivered there has run before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("acks not returned", 0, mPendingAcks);
    }
}
