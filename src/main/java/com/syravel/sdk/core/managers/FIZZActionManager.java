/*
 * Builds and sends the client's room actions: chat messages, stickers, kicks, leaving a room,
 * sending and cancelling room invites, room setting changes and custom data. It also turns the
 * server's reply for each action into a state on that action. Each action kind has a create method
 * and a process method. The create method wraps a new action model in a data model request and
 * records its validation error there. The process method validates again, then either reports the
 * error through the acknowledgement or registers the action with the room manager and sends it
 * over the socket manager. When the reply arrives, parseSendActionResults marks the action sent or
 * rejected and notifies the acknowledgement.
 */
package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.actions.cancelroominvite.FIZZCancelRoomInviteActionImpl;
import com.syravel.sdk.core.actions.cancelroominvite.IFIZZCancelRoomInviteAction;
import com.syravel.sdk.core.actions.chatmessage.FIZZChatMessageActionImpl;
import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.actions.custom.FIZZCustomActionImpl;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.kickuser.FIZZKickUserActionImpl;
import com.syravel.sdk.core.actions.kickuser.IFIZZKickUserAction;
import com.syravel.sdk.core.actions.leaveroom.FIZZLeaveRoomActionImpl;
import com.syravel.sdk.core.actions.leaveroom.IFIZZLeaveRoomAction;
import com.syravel.sdk.core.actions.roominvite.FIZZRoomInviteActionImpl;
import com.syravel.sdk.core.actions.roominvite.IFIZZRoomInviteAction;
import com.syravel.sdk.core.actions.roomsettings.FIZZRoomSettingsActionImpl;
import com.syravel.sdk.core.actions.roomsettings.IFIZZRoomSettingsAction;
import com.syravel.sdk.core.actions.sticker.FIZZStickerActionImpl;
import com.syravel.sdk.core.actions.sticker.IFIZZStickerAction;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.appmeta.FIZZAvatarInfoImpl;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZDataModelRequestImpl;
import com.syravel.sdk.core.requests.IFIZZDataModelRequest;
import com.syravel.sdk.core.sdkinterface.FIZZAck;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Keeps no fields of its own. The instance id, the class name used in response checks and access
 * to the central manager come from FIZZObject, and every action and request built here is tagged
 * with that instance id.
 */
public class FIZZActionManager extends FIZZObject {

    /**
     * Private, so instances come only from create, which also runs init.
     */
    private FIZZActionManager(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Runs init right after construction, so a manager returned from here has completed the
     * FIZZObject setup hook.
     */
    public static FIZZActionManager create(int internalFizzId) {
        FIZZActionManager manager = new FIZZActionManager(internalFizzId);
        manager.init();
        return manager;
    }

    /**
     * Empty: there is no per-instance state to set up.
     */
    @Override
    protected void init() {

    }

    /**
     * Empty: there is nothing to clear, because the manager keeps no state between requests.
     */
    public void reset() {

    }

    /**
     * Builds the request and runs validation straight away, so a caller can read getError on the
     * returned request before processing it. The request is returned even when validation fails.
     * The message is tagged with the code of the chat language set on the central manager at this
     * moment.
     */
    IFIZZDataModelRequest<IFIZZChatMessageAction> createChatMessageSendRequest(String message, String roomId) {
        // An empty code is sent when no chat language is set, so a null language never reaches
        // createAction.
        String userLangCode = "";
        if (getFizzManager().getChatLanguage() != null) {
            userLangCode = getFizzManager().getChatLanguage().getCode();
        }
        FIZZChatMessageActionImpl chatMessageActionImpl =
                FIZZChatMessageActionImpl.createAction(message, roomId, userLangCode, mInternalFizzId);
        FIZZDataModelRequestImpl<IFIZZChatMessageAction> dataModelRequestImpl =
                FIZZDataModelRequestImpl.create(chatMessageActionImpl, mInternalFizzId);
        // Null means the action passed validation. Any other value is kept on the request and is
        // checked again by the matching process method.
        IFIZZError fizzError = chatMessageActionImpl.validateRequest();
        dataModelRequestImpl.setError(fizzError);
        return dataModelRequestImpl;
    }

    /**
     * The request must have been made by createChatMessageSendRequest, because it is cast to the
     * concrete request and action classes. Any other implementation throws ClassCastException
     * here.
     */
    void processChatMessageSendRequest(
            IFIZZDataModelRequest<IFIZZChatMessageAction> dataModelRequest,
            FIZZAck<IFIZZDataModelRequest<IFIZZChatMessageAction>> ack) {
        // Everything below runs only when the central manager's processRequest returns true. When
        // it returns false, this method does nothing further with the request.
        if (getFizzManager().processRequest(dataModelRequest, ack)) {
            FIZZDataModelRequestImpl<IFIZZChatMessageAction> dataModelRequestImpl =
                    (FIZZDataModelRequestImpl<IFIZZChatMessageAction>) dataModelRequest;
            // The acknowledgement is stored on the request before branching, so both the error
            // path and the send path carry it.
            dataModelRequestImpl.setAck(ack);
            FIZZChatMessageActionImpl chatActionImpl =
                    (FIZZChatMessageActionImpl) dataModelRequestImpl.getModel();

            // Validation runs a second time, and its result replaces the error recorded at
            // creation. A request that failed at creation but passes now is sent, and the reverse
            // case is reported as a failure.
            IFIZZError fizzError = chatActionImpl.validateRequest();
            dataModelRequestImpl.setError(fizzError);

            if (dataModelRequestImpl.getError() != null) {
                // On a validation error the action is neither registered nor sent, and the
                // acknowledgement is notified through the process-side notifier.
                getFizzManager().notifyProcessFizzRequestAck(dataModelRequestImpl);
            } else {
                // The action is registered with the room manager as the user's own action before
                // the socket send starts. The room manager therefore has it before any reply can
                // come back.
                getFizzManager().getRoomManager().addSelfAction(chatActionImpl);
                // The whole request, not just the action, goes to the socket manager, so the reply
                // can be matched back to it and passed to parseSendActionResults.
                getFizzManager().getSocketManager().sendAction(dataModelRequestImpl);
            }
        }
    }

    /**
     * Same as the chat path, except that no language code is attached. The sticker id and room id
     * are checked by the action's own validateRequest.
     */
    IFIZZDataModelRequest<IFIZZStickerAction> createStickerSendRequest(String stickerId, String roomId) {
        FIZZStickerActionImpl stickerActionImpl =
                FIZZStickerActionImpl.createAction(stickerId, roomId, mInternalFizzId);
        FIZZDataModelRequestImpl<IFIZZStickerAction> dataModelRequestImpl =
                FIZZDataModelRequestImpl.create(stickerActionImpl, mInternalFizzId);
        IFIZZError fizzError = stickerActionImpl.validateRequest();
        dataModelRequestImpl.setError(fizzError);
        return dataModelRequestImpl;
    }

    /**
     * Same gate, revalidation, registration and send order as processChatMessageSendRequest. It
     * requires a request built by createStickerSendRequest.
     */
    void processStickerSendRequest(
            IFIZZDataModelRequest<IFIZZStickerAction> dataModelRequest,
            FIZZAck<IFIZZDataModelRequest<IFIZZStickerAction>> ack) {
        if (getFizzManager().processRequest(dataModelRequest, ack)) {
            FIZZDataModelRequestImpl<IFIZZStickerAction> dataModelRequestImpl =
                    (FIZZDataModelRequestImpl<IFIZZStickerAction>) dataModelRequest;
            dataModelRequestImpl.setAck(ack);
            FIZZStickerActionImpl stickerActionImpl =
                    (FIZZStickerActionImpl) dataModelRequestImpl.getModel();

            IFIZZError fizzError = stickerActionImpl.validateRequest();
            dataModelRequestImpl.setError(fizzError);

            if (dataModelRequestImpl.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(dataModelRequestImpl);
            } else {
                getFizzManager().getRoomManager().addSelfAction(stickerActionImpl);
                getFizzManager().getSocketManager().sendAction(dataModelRequestImpl);
            }
        }
    }

    /**
     * Builds a kick request for the given user and room. A validation error is stored on the
     * request rather than thrown.
     */
    IFIZZDataModelRequest<IFIZZKickUserAction> createKickUserRequest(String userId, String roomId) {
        FIZZKickUserActionImpl kickActionImpl = FIZZKickUserActionImpl.createAction(userId, roomId, mInternalFizzId);
        FIZZDataModelRequestImpl<IFIZZKickUserAction> dataModelRequestImpl = FIZZDataModelRequestImpl.create(kickActionImpl, mInternalFizzId);
        IFIZZError fizzError = kickActionImpl.validateRequest();
        dataModelRequestImpl.setError(fizzError);
        return dataModelRequestImpl;
    }

    /**
     * Requires a request from createKickUserRequest. On success the kick is registered as the
     * user's own action and then sent.
     */
    void processKickUserRequest(IFIZZDataModelRequest<IFIZZKickUserAction> dataModelRequest, FIZZAck<IFIZZDataModelRequest<IFIZZKickUserAction>> ack) {
        if (getFizzManager().processRequest(dataModelRequest, ack)) {
            FIZZDataModelRequestImpl<IFIZZKickUserAction> dataModelRequestImpl = (FIZZDataModelRequestImpl<IFIZZKickUserAction>) dataModelRequest;
            dataModelRequestImpl.setAck(ack);
            FIZZKickUserActionImpl kickUserActionImpl = (FIZZKickUserActionImpl) dataModelRequestImpl.getModel();

            // Revalidates before sending, with the same effect as in the other process methods:
            // the latest result decides the branch.
            IFIZZError fizzError = kickUserActionImpl.validateRequest();
            dataModelRequestImpl.setError(fizzError);

            if (dataModelRequestImpl.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(dataModelRequestImpl);
            } else {
                getFizzManager().getRoomManager().addSelfAction(kickUserActionImpl);
                getFizzManager().getSocketManager().sendAction(dataModelRequestImpl);
            }
        }
    }

    /**
     * Only a room id is needed to leave. Validation of it happens in the action, and the result is
     * stored on the request.
     */
    IFIZZDataModelRequest<IFIZZLeaveRoomAction> createLeaveRoomRequest(String roomId) {
        FIZZLeaveRoomActionImpl leaveActionImpl = FIZZLeaveRoomActionImpl.createAction(roomId, mInternalFizzId);
        FIZZDataModelRequestImpl<IFIZZLeaveRoomAction> dataModelRequestImpl = FIZZDataModelRequestImpl.create(leaveActionImpl, mInternalFizzId);
        IFIZZError fizzError = leaveActionImpl.validateRequest();
        dataModelRequestImpl.setError(fizzError);
        return dataModelRequestImpl;
    }

    /**
     * Same flow as the other process methods. The leave action is registered with the room manager
     * before it goes to the socket.
     */
    void processLeaveRoomRequest(IFIZZDataModelRequest<IFIZZLeaveRoomAction> fizzDataModelRequest, FIZZAck<IFIZZDataModelRequest<IFIZZLeaveRoomAction>> ack) {
        if (getFizzManager().processRequest(fizzDataModelRequest, ack)) {
            FIZZDataModelRequestImpl<IFIZZLeaveRoomAction> dataModelRequestImpl = (FIZZDataModelRequestImpl<IFIZZLeaveRoomAction>) fizzDataModelRequest;
            dataModelRequestImpl.setAck(ack);
            FIZZLeaveRoomActionImpl leaveRoomActionImpl = (FIZZLeaveRoomActionImpl) dataModelRequestImpl.getModel();
            IFIZZError fizzError = leaveRoomActionImpl.validateRequest();
            dataModelRequestImpl.setError(fizzError);
            if (dataModelRequestImpl.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(dataModelRequestImpl);
            } else {
                getFizzManager().getRoomManager().addSelfAction(leaveRoomActionImpl);
                getFizzManager().getSocketManager().sendAction(dataModelRequestImpl);
            }
        }
    }

    /**
     * The target user and room identify the invite to withdraw. The action's validateRequest
     * supplies the error, if any.
     */
    IFIZZDataModelRequest<IFIZZCancelRoomInviteAction> createCancelRoomInviteRequest(String userId, String roomId) {
        FIZZCancelRoomInviteActionImpl cancelRoomInviteActionImpl = FIZZCancelRoomInviteActionImpl.createAction(userId, roomId, mInternalFizzId);
        FIZZDataModelRequestImpl<IFIZZCancelRoomInviteAction> dataModelRequestImpl = FIZZDataModelRequestImpl.create(cancelRoomInviteActionImpl, mInternalFizzId);
        IFIZZError fizzError = cancelRoomInviteActionImpl.validateRequest();
        dataModelRequestImpl.setError(fizzError);
        return dataModelRequestImpl;
    }

    /**
     * Requires a request from createCancelRoomInviteRequest. A validation error skips both
     * registration and sending.
     */
    void processCancelRoomInviteRequest(IFIZZDataModelRequest<IFIZZCancelRoomInviteAction> fizzDataModelRequest, FIZZAck<IFIZZDataModelRequest<IFIZZCancelRoomInviteAction>> ack) {
        if (getFizzManager().processRequest(fizzDataModelRequest, ack)) {
            FIZZDataModelRequestImpl<IFIZZCancelRoomInviteAction> dataModelRequestImpl = (FIZZDataModelRequestImpl<IFIZZCancelRoomInviteAction>) fizzDataModelRequest;
            dataModelRequestImpl.setAck(ack);
            FIZZCancelRoomInviteActionImpl cancelRoomInviteAction = (FIZZCancelRoomInviteActionImpl) dataModelRequestImpl.getModel();
            IFIZZError fizzError = cancelRoomInviteAction.validateRequest();
            dataModelRequestImpl.setError(fizzError);
            if (dataModelRequestImpl.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(dataModelRequestImpl);
            } else {
                getFizzManager().getRoomManager().addSelfAction(cancelRoomInviteAction);
                getFizzManager().getSocketManager().sendAction(dataModelRequestImpl);
            }
        }
    }

    /**
     * Builds an invite for the given user into the given room. The request keeps the validation
     * result.
     */
    IFIZZDataModelRequest<IFIZZRoomInviteAction> createSendRoomInviteRequest(String userId, String roomId) {
        FIZZRoomInviteActionImpl sendRoomInviteActionImpl = FIZZRoomInviteActionImpl.createAction(userId, roomId, mInternalFizzId);
        FIZZDataModelRequestImpl<IFIZZRoomInviteAction> dataModelRequestImpl = FIZZDataModelRequestImpl.create(sendRoomInviteActionImpl, mInternalFizzId);
        IFIZZError fizzError = sendRoomInviteActionImpl.validateRequest();
        dataModelRequestImpl.setError(fizzError);
        return dataModelRequestImpl;
    }

    /**
     * Same gate, revalidation and send order. The invite action is the model registered with the
     * room manager.
     */
    void processSendRoomInviteRequest(IFIZZDataModelRequest<IFIZZRoomInviteAction> fizzDataModelRequest, FIZZAck<IFIZZDataModelRequest<IFIZZRoomInviteAction>> ack) {
        if (getFizzManager().processRequest(fizzDataModelRequest, ack)) {
            FIZZDataModelRequestImpl<IFIZZRoomInviteAction> dataModelRequestImpl = (FIZZDataModelRequestImpl<IFIZZRoomInviteAction>) fizzDataModelRequest;
            dataModelRequestImpl.setAck(ack);
            FIZZRoomInviteActionImpl sendRoomInviteAction = (FIZZRoomInviteActionImpl) dataModelRequestImpl.getModel();
            IFIZZError fizzError = sendRoomInviteAction.validateRequest();
            dataModelRequestImpl.setError(fizzError);
            if (dataModelRequestImpl.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(dataModelRequestImpl);
            } else {
                getFizzManager().getRoomManager().addSelfAction(sendRoomInviteAction);
                getFizzManager().getSocketManager().sendAction(dataModelRequestImpl);
            }
        }
    }

    /**
     * Each room setting method puts only the changed keys into a map and passes it to the shared
     * builder. Here the map holds one entry, "setting", set to the privacy value. A null setting
     * throws NullPointerException before any request exists.
     */
    IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomPrivacySettingsRequest(
            FIZZServerDefines.FIZZRoomPrivacySetting setting, String roomId) {

        HashMap<String, Object> updatedValues = new HashMap<>();
        updatedValues.put("setting", setting.getValue());
        return createUpdateUserRoomSettingsRequest(updatedValues, roomId);
    }

    /**
     * One entry, "name". A null name is still put into the map, and the action's validation
     * decides what to do with it.
     */
    IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomNameRequest(String newName, String roomId) {
        HashMap<String, Object> updatedValues = new HashMap<>();
        updatedValues.put("name", newName);
        return createUpdateUserRoomSettingsRequest(updatedValues, roomId);
    }

    /**
     * When avatarInfo is null the map stays empty. The settings action then gets no changes, and
     * its validation decides the outcome.
     */
    IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomAvatarRequest(IFIZZAvatarInfo avatarInfo, String roomId) {
        HashMap<String, Object> updatedValues = new HashMap<>();
        if (avatarInfo != null) {
            // Only the preset from the concrete FIZZAvatarInfoImpl is stored. Any other
            // IFIZZAvatarInfo implementation throws ClassCastException here.
            updatedValues.put("avatar", ((FIZZAvatarInfoImpl) avatarInfo).getAvatarPreset());
        }
        return createUpdateUserRoomSettingsRequest(updatedValues, roomId);
    }

    IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomUserLimitRequest(int newLimit, String roomId) {
        HashMap<String, Object> updatedValues = new HashMap<>();
        // The int is autoboxed into the map. For example, newLimit 50 gives the single entry
        // userLimit to 50, and range checks are left to the action's validation.
        updatedValues.put("userLimit", newLimit);
        return createUpdateUserRoomSettingsRequest(updatedValues, roomId);
    }

    /**
     * Password and privacy setting are put into the same map, so both changes go to the server in
     * one action. A null roomSetting throws NullPointerException here.
     */
    IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomPasswordRequest(
            String newPassword,
            FIZZServerDefines.FIZZRoomPrivacySetting roomSetting,
            String roomId) {

        HashMap<String, Object> updatedValues = new HashMap<>();
        updatedValues.put("password", newPassword);
        updatedValues.put("setting", roomSetting.getValue());
        return createUpdateUserRoomSettingsRequest(updatedValues, roomId);
    }

    /**
     * Shared builder for every room setting change. It creates one settings action from the map,
     * wraps it and stores its validation result, just like the other create methods.
     */
    private IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateUserRoomSettingsRequest(
            HashMap<String, Object> settings,
            String roomId) {

        FIZZRoomSettingsActionImpl roomSettingsActionImpl =
                FIZZRoomSettingsActionImpl.createAction(settings, roomId, mInternalFizzId);
        FIZZDataModelRequestImpl<IFIZZRoomSettingsAction> dataModelRequestImpl =
                FIZZDataModelRequestImpl.create(roomSettingsActionImpl, mInternalFizzId);
        IFIZZError fizzError = roomSettingsActionImpl.validateRequest();
        dataModelRequestImpl.setError(fizzError);
        return dataModelRequestImpl;
    }

    /**
     * Handles every kind of room setting request, because they all share
     * FIZZRoomSettingsActionImpl. The gate, revalidation, registration and send steps match the
     * other action kinds.
     */
    void processUpdateRoomSettingsRequest(
            IFIZZDataModelRequest<IFIZZRoomSettingsAction> fizzDataModelRequest,
            FIZZAck<IFIZZDataModelRequest<IFIZZRoomSettingsAction>> ack) {
        if (getFizzManager().processRequest(fizzDataModelRequest, ack)) {
            FIZZDataModelRequestImpl<IFIZZRoomSettingsAction> dataModelRequestImpl =
                    (FIZZDataModelRequestImpl<IFIZZRoomSettingsAction>) fizzDataModelRequest;
            dataModelRequestImpl.setAck(ack);
            FIZZRoomSettingsActionImpl roomSettingsAction =
                    (FIZZRoomSettingsActionImpl) dataModelRequestImpl.getModel();
            IFIZZError fizzError = roomSettingsAction.validateRequest();
            dataModelRequestImpl.setError(fizzError);
            if (dataModelRequestImpl.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(dataModelRequestImpl);
            } else {
                getFizzManager().getRoomManager().addSelfAction(roomSettingsAction);
                getFizzManager().getSocketManager().sendAction(dataModelRequestImpl);
            }
        }
    }

    /**
     * The custom data string goes into the action as given. Whether it is acceptable, including
     * null or empty, is decided by the action's validateRequest.
     */
    IFIZZDataModelRequest<IFIZZCustomAction> createCustomActionSendRequest(String customData, String roomId) {
        FIZZCustomActionImpl customActionImpl =
                FIZZCustomActionImpl.createAction(customData, roomId, mInternalFizzId);
        FIZZDataModelRequestImpl<IFIZZCustomAction> dataModelRequestImpl =
                FIZZDataModelRequestImpl.create(customActionImpl, mInternalFizzId);
        IFIZZError fizzError = customActionImpl.validateRequest();
        dataModelRequestImpl.setError(fizzError);
        return dataModelRequestImpl;
    }

    /**
     * Requires a request from createCustomActionSendRequest. It follows the same validate,
     * register and send path as the other actions.
     */
    void processCustomActionSendRequest(IFIZZDataModelRequest<IFIZZCustomAction> dataModelRequest, FIZZAck<IFIZZDataModelRequest<IFIZZCustomAction>> ack) {
        if (getFizzManager().processRequest(dataModelRequest, ack)) {
            FIZZDataModelRequestImpl<IFIZZCustomAction> dataModelRequestImpl = (FIZZDataModelRequestImpl<IFIZZCustomAction>) dataModelRequest;
            dataModelRequestImpl.setAck(ack);
            FIZZCustomActionImpl customActionImpl = (FIZZCustomActionImpl) dataModelRequestImpl.getModel();
            IFIZZError fizzError = customActionImpl.validateRequest();
            dataModelRequestImpl.setError(fizzError);
            if (dataModelRequestImpl.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(dataModelRequestImpl);
            } else {
                getFizzManager().getRoomManager().addSelfAction(customActionImpl);
                getFizzManager().getSocketManager().sendAction(dataModelRequestImpl);
            }
        }
    }

    /**
     * Takes a raw request, so it can handle any action kind sent above. The generic type is
     * recovered from the model with instanceof checks. The result is written into the action's
     * state and the request's error. On every path that does not throw at the early return, the
     * server-side acknowledgement notifier is called once.
     */
    public void parseSendActionResults(FIZZDataModelRequestImpl fizzRequest, JSONObject responseDict) {
        try {
            // A request that already carries an error is acknowledged as is. The response is not
            // inspected and the action's state is left unchanged.
            if (fizzRequest.getError() != null) {
                getFizzManager().notifyServerFizzRequestAck(fizzRequest);
                return;
            }

            // The response check replaces the request's error. Null means the server accepted the
            // action, and this error alone decides between the sent and rejected states below.
            IFIZZError fizzError = FIZZUtil.isValidResponse(mClassName, responseDict, mInternalFizzId);
            fizzRequest.setError(fizzError);

            // The model's runtime type selects the branch. A model matching none of the listed
            // interfaces keeps its state, but the request is still acknowledged at the end.
            Object model = fizzRequest.getModel();

            if (model instanceof IFIZZChatMessageAction) {
                FIZZDataModelRequestImpl<IFIZZChatMessageAction> chatActionRequest =
                        (FIZZDataModelRequestImpl<IFIZZChatMessageAction>) fizzRequest;
                FIZZChatMessageActionImpl chatMessageActionImpl =
                        (FIZZChatMessageActionImpl) chatActionRequest.getModel();
                if (fizzRequest.getError() == null) {
                    // For example, a valid response leaves the error null, so the chat message
                    // becomes ActionSent. A response that fails isValidResponse leaves an error,
                    // so it becomes ActionRejected.
                    chatMessageActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionSent);
                } else {
                    chatMessageActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionRejected);
                }

            } else if (model instanceof IFIZZKickUserAction) {
                // Each branch below casts the same request to its own generic type and concrete
                // action class, then applies the same rule: no error means ActionSent, and any
                // error means ActionRejected.
                FIZZDataModelRequestImpl<IFIZZKickUserAction> kickActionRequest =
                        (FIZZDataModelRequestImpl<IFIZZKickUserAction>) fizzRequest;
                FIZZKickUserActionImpl kickUserActionImpl =
                        (FIZZKickUserActionImpl) kickActionRequest.getModel();
                if (fizzRequest.getError() == null) {
                    kickUserActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionSent);
                } else {
                    kickUserActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionRejected);
                }

            } else if (model instanceof IFIZZLeaveRoomAction) {
                FIZZDataModelRequestImpl<IFIZZLeaveRoomAction> leaveActionRequest =
                        (FIZZDataModelRequestImpl<IFIZZLeaveRoomAction>) fizzRequest;
                FIZZLeaveRoomActionImpl leaveRoomActionImpl =
                        (FIZZLeaveRoomActionImpl) leaveActionRequest.getModel();
                if (fizzRequest.getError() == null) {
                    leaveRoomActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionSent);
                } else {
                    leaveRoomActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionRejected);
                }

            } else if (model instanceof IFIZZCancelRoomInviteAction) {
                FIZZDataModelRequestImpl<IFIZZCancelRoomInviteAction> cancelRoomInviteActionRequest =
                        (FIZZDataModelRequestImpl<IFIZZCancelRoomInviteAction>) fizzRequest;
                FIZZCancelRoomInviteActionImpl cancelRoomInviteActionImpl =
                        (FIZZCancelRoomInviteActionImpl) cancelRoomInviteActionRequest.getModel();
                if (fizzRequest.getError() == null) {
                    cancelRoomInviteActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionSent);
                } else {
                    cancelRoomInviteActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionRejected);
                }

            } else if (model instanceof IFIZZRoomInviteAction) {
                FIZZDataModelRequestImpl<IFIZZRoomInviteAction> roomInviteActionRequest =
                        (FIZZDataModelRequestImpl<IFIZZRoomInviteAction>) fizzRequest;
                FIZZRoomInviteActionImpl roomInviteActionImpl =
                        (FIZZRoomInviteActionImpl) roomInviteActionRequest.getModel();
                if (fizzRequest.getError() == null) {
                    roomInviteActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionSent);
                } else {
                    roomInviteActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionRejected);
                }

            } else if (model instanceof IFIZZRoomSettingsAction) {
                FIZZDataModelRequestImpl<IFIZZRoomSettingsAction> roomSettingsActionRequest =
                        (FIZZDataModelRequestImpl<IFIZZRoomSettingsAction>) fizzRequest;
                FIZZRoomSettingsActionImpl roomSettingsActionImpl =
                        (FIZZRoomSettingsActionImpl) roomSettingsActionRequest.getModel();
                if (fizzRequest.getError() == null) {
                    roomSettingsActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionSent);
                } else {
                    roomSettingsActionImpl.setState(FIZZServerDefines.FIZZActionState.ActionRejected);
                }
            } else if (model instanceof IFIZZCustomAction) {
                FIZZDataModelRequestImpl<IFIZZCustomAction> customActionRequest =
                        (FIZZDataModelRequestImpl<IFIZZCustomAction>) fizzRequest;
                FIZZCustomActionImpl customAction = (FIZZCustomActionImpl) customActionRequest.getModel();
                if (fizzRequest.getError() == null) {
                    customAction.setState(FIZZServerDefines.FIZZActionState.ActionSent);
                } else {
                    customAction.setState(FIZZServerDefines.FIZZActionState.ActionRejected);
                }
            } else if (model instanceof IFIZZStickerAction) {
                FIZZDataModelRequestImpl<IFIZZStickerAction> stickerActionRequest =
                        (FIZZDataModelRequestImpl<IFIZZStickerAction>) fizzRequest;
                FIZZStickerActionImpl stickerAction = (FIZZStickerActionImpl) stickerActionRequest.getModel();
                if (fizzRequest.getError() == null) {
                    stickerAction.setState(FIZZServerDefines.FIZZActionState.ActionSent);
                } else {
                    stickerAction.setState(FIZZServerDefines.FIZZActionState.ActionRejected);
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            IFIZZError fizzError = FIZZErrorImpl.createParsingError(mInternalFizzId);
            fizzRequest.setError(fizzError);
        }
        // Reached after normal parsing or after the catch, but not after the early return, which
        // has already notified. The acknowledgement therefore sees the final error and state.
        getFizzManager().notifyServerFizzRequestAck(fizzRequest);
    }
}
