/*
 * Builds one onAction protobuf message carrying one extension per FIZZActionType, round-trips it
 * through bytes, converts it to JSON with FIZZProtobufOnActionHelper and parses it with
 * FIZZActionParser. It then checks the shared fields of every parsed action and the kind-specific
 * fields of most of them. Extension i has the id types[i].getValue(), so the order of
 * FIZZActionType.values() decides which cast each index receives below. A FIZZManager is created
 * only to supply an internal id for parsing, and it is removed again in a finally block.
 */
package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;
import com.syravel.sdk.core.actions.FIZZActionParser;
import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.actions.adminrejectedrequest.IFIZZAdminRejectedRequestAction;
import com.syravel.sdk.core.actions.appkickeduser.IFIZZAppKickedUserAction;
import com.syravel.sdk.core.actions.appremoveduser.IFIZZAppRemovedUserAction;
import com.syravel.sdk.core.actions.cancelroominvite.IFIZZCancelRoomInviteAction;
import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.joinroom.IFIZZJoinRoomAction;
import com.syravel.sdk.core.actions.kickuser.IFIZZKickUserAction;
import com.syravel.sdk.core.actions.roominvite.IFIZZRoomInviteAction;
import com.syravel.sdk.core.actions.roomsettings.FIZZRoomSettingsActionImpl;
import com.syravel.sdk.core.actions.sticker.FIZZStickerActionImpl;
import com.syravel.sdk.core.actions.updateprofile.IFIZZUpdateProfileAction;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZActionType;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomPrivacySetting;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.managers.FIZZUserManager;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnActionHelper;
import com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnAction.FIZZOnActionRequestP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension.FIZZRoomExtFieldsP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension.FIZZRoomExtensionP;
import com.syravel.sdk.core.protobuf.nano.FIZZPUserProfile.FIZZUserProfileP;
import com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.Int32ValueP;
import com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.StringValueP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Every action kind, as an onAction message from the socket, parsed into its type with its fields. */
@RunWith(RobolectricTestRunner.class)
public class ActionParserTest {

    /**
     * Wraps a string in the StringValueP wrapper that the optional string fields of the
     * room-settings extension use.
     */
    private static StringValueP text(String value) {
        StringValueP wrapper = new StringValueP();
        wrapper.value = value;
        return wrapper;
    }

    /**
     * Returns a one-element array of added-user data carrying only an id, the shape both the
     * removed-user and added-user lists take.
     */
    private static FIZZAddedUserDataP[] users(String userId) {
        FIZZAddedUserDataP user = new FIZZAddedUserDataP();
        user.id = userId;
        return new FIZZAddedUserDataP[]{user};
    }

    @Test
    public void eachActionKindIsParsedWithItsFields() throws Exception {
        FIZZActionType[] types = FIZZActionType.values();
        FIZZRoomExtFieldsP[] fields = new FIZZRoomExtFieldsP[types.length];
        FIZZOnActionRequestP message = new FIZZOnActionRequestP();
        message.roomID = "r1";
        message.nick = "Al";
        message.timestamp = "1700000000000";
        message.id = "u1";
        message.fizzUserId = "f1";
        // Sized to the enum so that every action kind appears exactly once, at the index of its
        // enum constant.
        message.extensions = new FIZZRoomExtensionP[types.length];
        // Each extension gets its own fields object and the action ids "a" + i and "c" + i, so
        // index 2 gets "a2" and "c2"; the shared assert below relies on this pairing.
        for (int i = 0; i < types.length; i++) {
            fields[i] = new FIZZRoomExtFieldsP();
            message.extensions[i] = new FIZZRoomExtensionP();
            message.extensions[i].id = types[i].getValue();
            message.extensions[i].actionId = "a" + i;
            message.extensions[i].clientActionId = "c" + i;
            message.extensions[i].fields = fields[i];
        }
        // Only the kinds checked below get fields; indices 2, 6, 7 and 11 keep empty fields and
        // are checked only for the shared values.
        fields[0].msg = "hi";
        fields[0].userLang = "fr";
        fields[1].id = "u2";
        fields[1].nick = "Bo";
        fields[3].name = text("Den");
        fields[3].password = text("pw");
        // The privacy setting travels as the string "2", which the assert below expects to come
        // out as RoomSettingPrivate.
        fields[3].setting = text("2");
        fields[3].userLimit = new Int32ValueP();
        fields[3].userLimit.value = 40;
        // An avatar value being present is what didUpdateAvatar is expected to report as true.
        fields[3].avatar = text("a1");
        fields[4].id = "u3";
        fields[4].nick = "Cy";
        fields[5].id = "u4";
        fields[5].nick = "Di";
        fields[8].id = "u5";
        fields[8].nick = "Ed";
        fields[9].id = "u6";
        fields[9].nick = "Fa";
        fields[10].removedUsers = users("u7");
        fields[12].addUsers = users("u8");
        fields[13].userProfile = new FIZZUserProfileP();
        fields[13].userProfile.id = "u1";
        fields[13].userProfile.nick = "Ali";
        fields[13].userProfile.status = "happy";
        fields[13].userProfile.isAnonymous = true;
        // Custom data is a raw JSON string and is expected back unchanged.
        fields[14].data = "{\"k\":1}";
        fields[15].stickerId = "s1";
        fields[15].packId = "p1";
        fields[15].topicId = "t1";

        // This manager exists only to provide getInternalFizzId to the parser.
        FIZZManager manager = FIZZUserManager.getInstance().createFizzManagerForUser();
        List<IFIZZAction> actions;
        try {
            // Serializing and parsing again makes the parser see the decoded wire form rather than
            // the object filled in above.
            FIZZOnActionRequestP received = FIZZOnActionRequestP.parseFrom(MessageNano.toByteArray(message));
            actions = FIZZActionParser.create(FIZZProtobufOnActionHelper.convertOnActionObjectAckToJson(received), manager.getInternalFizzId());
        } finally {
            // Removal runs even when conversion or parsing throws, so the created manager never
            // outlives the test.
            FIZZUserManager.getInstance().removeFizzManagerForUser(manager.getInternalFizzId());
        }

        // One action per extension, returned in extension order.
        assertEquals(types.length, actions.size());
        for (int i = 0; i < types.length; i++) {
            IFIZZAction action = actions.get(i);
            // The eight shared values are joined into one string so that a mismatch shows every
            // field at once; the message-level roomID, nick, timestamp, id and fizzUserId are
            // expected on every action, whatever its kind.
            assertEquals(types[i] + " a" + i + " c" + i + " r1 Al 1700000000000 u1 f1", action.getActionType() + " " + action.getActionId() + " "
                    + action.getClientActionId() + " " + action.getRoomId() + " " + action.getNick() + " " + action.getUnixTimeStamp() + " "
                    + action.getUserId() + " " + action.getFizzUserId());
        }
        IFIZZChatMessageAction chat = (IFIZZChatMessageAction) actions.get(0);
        assertEquals("hi fr", chat.getMessage() + " " + chat.getUserLanguage());
        IFIZZKickUserAction kick = (IFIZZKickUserAction) actions.get(1);
        assertEquals("u2 Bo", kick.getKickedUserId() + " " + kick.getKickedUserNick());
        // Cast to the implementation class; the name and password come back unwrapped from their
        // StringValueP fields, and the limit 40 from its Int32ValueP.
        FIZZRoomSettingsActionImpl settings = (FIZZRoomSettingsActionImpl) actions.get(3);
        assertEquals("Den pw 40", settings.getName() + " " + settings.getPassword() + " " + settings.getUserLimit());
        assertEquals(FIZZRoomPrivacySetting.RoomSettingPrivate, settings.getRoomSettings());
        assertTrue(settings.didUpdateAvatar());
        IFIZZRoomInviteAction invite = (IFIZZRoomInviteAction) actions.get(4);
        assertEquals("u3 Cy", invite.getInvitedUserId() + " " + invite.getInvitedUserNick());
        IFIZZCancelRoomInviteAction uninvite = (IFIZZCancelRoomInviteAction) actions.get(5);
        assertEquals("u4 Di", uninvite.getInvitedUserId() + " " + uninvite.getInvitedUserNick());
        IFIZZAdminRejectedRequestAction rejected = (IFIZZAdminRejectedRequestAction) actions.get(8);
        assertEquals("u5 Ed", rejected.getRejectedUserId() + " " + rejected.getRejectedUserNick());
        IFIZZAppKickedUserAction appKicked = (IFIZZAppKickedUserAction) actions.get(9);
        assertEquals("u6 Fa", appKicked.getKickedUserId() + " " + appKicked.getKickedUserNick());
        // The removed-user and added-user lists are read through getUserId of their first entry,
        // which carries the id set by users().
        assertEquals("u7", ((IFIZZAppRemovedUserAction) actions.get(10)).getRemovedUsers().get(0).getUserId());
        assertEquals("u8", ((IFIZZJoinRoomAction) actions.get(12)).getAddedUsers().get(0).getUserId());
        // The profile's status field surfaces as getUserMood and its nick as getUserNick.
        IFIZZUserProfile profile = ((IFIZZUpdateProfileAction) actions.get(13)).getUserProfile();
        assertEquals("Ali happy true", profile.getUserNick() + " " + profile.getUserMood() + " " + profile.isAnonymous());
        assertEquals("{\"k\":1}", ((IFIZZCustomAction) actions.get(14)).getData());
        FIZZStickerActionImpl sticker = (FIZZStickerActionImpl) actions.get(15);
        assertEquals("s1 p1 t1", sticker.getStickerId() + " " + sticker.getPackId() + " " + sticker.getTopicId());
    }
}
