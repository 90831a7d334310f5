package com.syravel.sdk.core.sdkinterface;

/**
 * Enums of the SDK itself. Those registered in FIZZGsonFactory reach Unity as their int value.
 */
public class FIZZSDKEnums {

    public enum FIZZAccountStatus {
        StatusLoading(0),
        StatusLoaded(1),
        StatusLogin(2),
        StatusRegister(3);

        private int mValue;

        FIZZAccountStatus(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * The value is the "status" of a change relationship request on the wire.
     */
    public enum FIZZRelationshipCommand {
        RelationSendFriendRequest(1),
        RelationAcceptFriendRequest(2),
        RelationRejectFriendRequest(3),
        RelationCancelFriendRequest(4),
        RelationUnFriend(5),
        RelationFavouriteFriend(6),
        RelationRemoveFavouriteFriend(7),
        RelationFollow(8),
        RelationUnFollow(9),
        RelationBlock(10),
        RelationUnBlock(11);

        private int mValue;

        FIZZRelationshipCommand(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum FIZZRequestType {
        TYPE_GET(0),
        TYPE_POST(1);

        private int mValue;

        FIZZRequestType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Lower values run first.
     */
    public enum FIZZRunnablePriority {
        Normal(0);

        private int mValue;

        FIZZRunnablePriority(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum FIZZSegmentState {
        None(0),
        New(1),
        Remove(2),
        Update(3);

        private int mValue;

        FIZZSegmentState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * None until the room's history is first requested.
     */
    public enum FIZZRoomHistoryState {
        None(0),
        Pending(1),
        Failure(2),
        Complete(3);

        private int mValue;

        FIZZRoomHistoryState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum FIZZFetchRoomMetaRequestType {
        Live(0),
        Sync(1);

        private int mValue;

        FIZZFetchRoomMetaRequestType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * No constants yet: no model uses this enum so far.
     */
    public enum FIZZPresence {
        ;

        private int mValue;

        FIZZPresence(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * No constants yet: no model uses this enum so far.
     */
    public enum FIZZActionHistoryRequestType {
        ;

        private int mValue;

        FIZZActionHistoryRequestType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * No constants yet: no model uses this enum so far.
     */
    public enum FIZZUserPrivacyFlags {
        ;

        private int mValue;

        FIZZUserPrivacyFlags(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * No constants yet: no model uses this enum so far.
     */
    public enum FIZZUserRole {
        ;

        private int mValue;

        FIZZUserRole(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * State of a join request, as shown to the room's admins.
     */
    public enum FIZZRoomRequestStatus {
        Pending(0),
        Accepted(1),
        Rejected(2),
        Canceled(3);

        private int mValue;

        FIZZRoomRequestStatus(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
