/*
 * Two nano-protobuf messages for paging through a room's action history: a request with a token,
 * room id, last-fetched cursor, page size and a flag, and a response with warnings, status, error
 * details, the returned actions and cursors for the next call. In each class, clear() sets the
 * default values, and writeTo and computeSerializedSize skip any field that still holds its
 * default, so those two methods must test the same conditions field by field. mergeFrom reads tags
 * until the input ends and dispatches on field number and wire type. The response accepts an
 * errorCode only if it is listed in FIZZPErrorCodes.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * The interface only serves as a namespace for the two nested message classes.
 */
public interface FIZZPFetchActionHistory {
    /**
     * Request message; its field numbers are 1, 2, 4, 5 and 6.
     */
    final class FIZZFetchActionHistoryRequestP extends MessageNano {
        /**
         * A shared zero-length array, created on first use by emptyArray(); volatile so other
         * threads see the fully built array.
         */
        private static volatile FIZZFetchActionHistoryRequestP[] _emptyArray;

        /**
         * Auth token
         */
        public String token;
        /**
         * Room whose action history is fetched
         */
        public String roomId;
        /**
         * Id of the last action that is fetched
         */
        public String lastFetchedActionId;
        /**
         * Number of actions to be fetched each time
         */
        public int pageSize;
        /**
         * Encoded as field 6; it is written only when true.
         */
        public boolean fetchNew;

        /**
         * Double-checked locking: the second null check inside the library-wide lock ensures that
         * only one array is ever created and published, even when several threads call this at the
         * same time.
         */
        public static FIZZFetchActionHistoryRequestP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZFetchActionHistoryRequestP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * The constructor calls clear() so every string starts as "" and not null; writeTo calls
         * equals on each string, which would throw NullPointerException if a caller had set one to
         * null.
         */
        public FIZZFetchActionHistoryRequestP() {
            clear();
        }

        public FIZZFetchActionHistoryRequestP clear() {
            token = "";
            roomId = "";
            lastFetchedActionId = "";
            pageSize = 0;
            fetchNew = false;
            // -1 marks the cached serialized size as not yet computed, so the next size request
            // recomputes it after the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Default values are omitted from the output, so a parser sees an absent field and
            // keeps its own default; an empty token and an unset token encode the same way.
            if (!this.token.equals("")) {
                output.writeString(1, this.token);
            }
            if (!this.roomId.equals("")) {
                output.writeString(2, this.roomId);
            }
            if (!this.lastFetchedActionId.equals("")) {
                // The field numbers go from 2 to 4; a field 3 value on the wire falls into the
                // default branch of mergeFrom and is skipped.
                output.writeString(4, this.lastFetchedActionId);
            }
            if (this.pageSize != 0) {
                output.writeUInt32(5, this.pageSize);
            }
            if (this.fetchNew != false) {
                output.writeBool(6, this.fetchNew);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.token);
            }
            if (!this.roomId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.roomId);
            }
            if (!this.lastFetchedActionId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.lastFetchedActionId);
            }
            if (this.pageSize != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, this.pageSize);
            }
            if (this.fetchNew != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, this.fetchNew);
            }
            return size;
        }

        @Override
        public FIZZFetchActionHistoryRequestP mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // readTag returns 0 at the end of the input, which is the normal exit from this loop.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // Each tag is fieldNumber << 3 | wireType: 10 = 1 << 3 | 2 (length-delimited),
                    // 34 = 4 << 3 | 2, 40 = 5 << 3 | 0 (varint), 48 = 6 << 3 | 0.
                    case 0:
                        return this;
                    default: {
                        // Unrecognised fields are skipped; parseUnknownField returns false on an
                        // end-group tag, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // If the same scalar field appears more than once, each read overwrites
                        // the previous one, so the last value wins.
                        this.token = input.readString();
                        break;
                    }
                    case 18: {
                        this.roomId = input.readString();
                        break;
                    }
                    case 34: {
                        this.lastFetchedActionId = input.readString();
                        break;
                    }
                    case 40: {
                        this.pageSize = input.readUInt32();
                        break;
                    }
                    case 48: {
                        this.fetchNew = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Merges into a fresh instance; malformed bytes raise InvalidProtocolBufferNanoException.
         */
        public static FIZZFetchActionHistoryRequestP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZFetchActionHistoryRequestP(), data);
        }

        public static FIZZFetchActionHistoryRequestP parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Reads from the stream's current position until the end of the input or an end-group
            // tag.
            return new FIZZFetchActionHistoryRequestP().mergeFrom(input);
        }
    }


    /**
     * Response message; warnings and actions are repeated fields and may occur many times on the
     * wire.
     */
    final class FIZZFetchActionHistoryResponseP extends MessageNano {
        private static volatile FIZZFetchActionHistoryResponseP[] _emptyArray;

        /**
         * Repeated field 1; may be appended to by repeated mergeFrom calls.
         */
        public FIZZPWarning.FIZZWarningP[] warning;
        public boolean status;
        /**
         * Holds only values listed in FIZZPErrorCodes after parsing; 0 means no error.
         */
        public int errorCode;
        public String errorMsg;
        /**
         * Repeated field 5, each entry a full FIZZOnActionRequestP message.
         */
        public FIZZPOnAction.FIZZOnActionRequestP[] actions;
        /**
         * Id of the last action that was fetched
         */
        public String lastFetchedActionId;
        /**
         * Encoded as string field 7; it is written only when not empty.
         */
        public String lastFetchedUpdated;
        public boolean fetchNew;

        public static FIZZFetchActionHistoryResponseP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZFetchActionHistoryResponseP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FIZZFetchActionHistoryResponseP() {
            clear();
        }

        public FIZZFetchActionHistoryResponseP clear() {
            // Repeated fields default to shared empty arrays, not null, so later code can read the
            // length directly; writeTo and computeSerializedSize still accept a null array.
            warning = FIZZPWarning.FIZZWarningP.emptyArray();
            status = false;
            errorCode = 0;
            errorMsg = "";
            actions = FIZZPOnAction.FIZZOnActionRequestP.emptyArray();
            lastFetchedActionId = "";
            lastFetchedUpdated = "";
            fetchNew = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Null elements are skipped, so the number of encoded warnings can be smaller than the
            // array length.
            if (this.warning != null && this.warning.length > 0) {
                for (int i = 0; i < this.warning.length; i++) {
                    FIZZPWarning.FIZZWarningP element = this.warning[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.status != false) {
                output.writeBool(2, this.status);
            }
            if (this.errorCode != 0) {
                // Written as int32; a negative value would take the full ten-byte varint under the
                // protobuf encoding.
                output.writeInt32(3, this.errorCode);
            }
            if (!this.errorMsg.equals("")) {
                output.writeString(4, this.errorMsg);
            }
            if (this.actions != null && this.actions.length > 0) {
                for (int i = 0; i < this.actions.length; i++) {
                    FIZZPOnAction.FIZZOnActionRequestP element = this.actions[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            if (!this.lastFetchedActionId.equals("")) {
                output.writeString(6, this.lastFetchedActionId);
            }
            if (!this.lastFetchedUpdated.equals("")) {
                output.writeString(7, this.lastFetchedUpdated);
            }
            if (this.fetchNew != false) {
                output.writeBool(8, this.fetchNew);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.warning != null && this.warning.length > 0) {
                for (int i = 0; i < this.warning.length; i++) {
                    FIZZPWarning.FIZZWarningP element = this.warning[i];
                    if (element != null) {
                        // computeMessageSize includes the tag, the length prefix and the nested
                        // message's own size.
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.status != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.status);
            }
            if (this.errorCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.errorCode);
            }
            if (!this.errorMsg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.errorMsg);
            }
            if (this.actions != null && this.actions.length > 0) {
                for (int i = 0; i < this.actions.length; i++) {
                    FIZZPOnAction.FIZZOnActionRequestP element = this.actions[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            if (!this.lastFetchedActionId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.lastFetchedActionId);
            }
            if (!this.lastFetchedUpdated.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.lastFetchedUpdated);
            }
            if (this.fetchNew != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(8, this.fetchNew);
            }
            return size;
        }

        @Override
        public FIZZFetchActionHistoryResponseP mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // getRepeatedFieldArrayLength counts how many consecutive tag-10 entries
                        // start here and then rewinds, so the array is grown once per run, not
                        // once per element. i starts at the existing length, so merging appends to
                        // earlier warnings. E.g. with 2 warnings already present and a run of 3,
                        // newArray has 5 slots and indices 2 to 4 are filled.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.warning == null ? 0 : this.warning.length;
                        FIZZPWarning.FIZZWarningP[] newArray = new FIZZPWarning.FIZZWarningP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.warning, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPWarning.FIZZWarningP();
                            input.readMessage(newArray[i]);
                            // Consumes the tag of the next element in the run; the last element is
                            // read after the loop without this call, so the outer loop reads the
                            // following field's tag.
                            input.readTag();
                        }
                        newArray[i] = new FIZZPWarning.FIZZWarningP();
                        input.readMessage(newArray[i]);
                        this.warning = newArray;
                        break;
                    }
                    case 16: {
                        this.status = input.readBool();
                        break;
                    }
                    case 24: {
                        // If the value is not in the list, errorCode keeps its previous value: 0
                        // after clear(), or a value from an earlier tag 24. For example, 999
                        // leaves it at 0.
                        int value = input.readInt32();
                        // Unknown error codes are ignored
                        switch (value) {
                            case FIZZPErrorCodes.ERROR_NONE:
                            case FIZZPErrorCodes.ERROR_INVALID_APPID:
                            case FIZZPErrorCodes.ERROR_APP_NOT_FOUND:
                            case FIZZPErrorCodes.ERROR_INVALID_APP_CREDENTIALS:
                            case FIZZPErrorCodes.ERROR_INTERNAL_ID_NOT_PROVIDED:
                            case FIZZPErrorCodes.ERROR_GAME_USER_NOT_FOUND:
                            case FIZZPErrorCodes.ERROR_FIZZ_USER_NOT_FOUND:
                            case FIZZPErrorCodes.ERROR_FIZZ_ID_DUPLICATES:
                            case FIZZPErrorCodes.ERROR_GAME_USER_ID_DUPLICATES:
                            case FIZZPErrorCodes.ERROR_RELATIONSHIP_NOT_FOUND:
                            case FIZZPErrorCodes.ERROR_NOT_A_BLOCKER:
                            case FIZZPErrorCodes.ERROR_RELATIONSHIP_ALREADY_EXISTS:
                            case FIZZPErrorCodes.ERROR_OPERATION_NOT_ALLOWED:
                            case FIZZPErrorCodes.ERROR_ALREADY_FRIENDS:
                            case FIZZPErrorCodes.ERROR_ALREADY_BLOCKED:
                            case FIZZPErrorCodes.ERROR_MAX_RELATIONSHIP_LIMIT_REACHED:
                            case FIZZPErrorCodes.ERROR_ROOM_OWNER_CANT_BE_MODIFIED:
                            case FIZZPErrorCodes.ERROR_NEXT_OWNER_MUST_BE_A_MEMEBER:
                            case FIZZPErrorCodes.ERROR_OWNER_CAN_NOT_PERFORM_THIS_OPERRATION:
                            case FIZZPErrorCodes.ERROR_CONFLICTING_USER_ROLES:
                            case FIZZPErrorCodes.ERROR_ALREADY_FOLLOWING:
                            case FIZZPErrorCodes.ERROR_ALREADY_FAVOURITE:
                            case FIZZPErrorCodes.ERROR_ANONYMOUS_USER_NOT_PERMITTED:
                            case FIZZPErrorCodes.ERROR_BLOCKED_USER_LIMIT_EXCEEDED:
                            case FIZZPErrorCodes.ERROR_CAN_NOT_ADD_ANONYMOUS_USER:
                            case FIZZPErrorCodes.ERROR_ALREADY_REGISTERED:
                            case FIZZPErrorCodes.ERROR_EMAIL_ALREADY_IN_USE:
                            case FIZZPErrorCodes.ERROR_EMAIL_NOT_IN_USE:
                            case FIZZPErrorCodes.ERROR_USER_IS_BANNED:
                            case FIZZPErrorCodes.ERROR_USER_IS_BLOCKED:
                            case FIZZPErrorCodes.ERROR_USER_IS_BLOCKER:
                            case FIZZPErrorCodes.ERROR_DECODING_TOKEN:
                            case FIZZPErrorCodes.ERROR_INVALID_TOKEN:
                            case FIZZPErrorCodes.ERROR_TOKEN_EXPIRED:
                            case FIZZPErrorCodes.ERROR_TOKEN_MISSING:
                            case FIZZPErrorCodes.ERROR_UNAUTHORIZED_ACCESS_TOKEN:
                            case FIZZPErrorCodes.ERROR_DB_ERROR:
                            case FIZZPErrorCodes.ERROR_SOCKET_NO_USER_BOUND:
                            case FIZZPErrorCodes.ERROR_PERMISSION_DENIED:
                            case FIZZPErrorCodes.ERROR_ROOM_SETTINGS_NOT_ALLOWED:
                            case FIZZPErrorCodes.ERROR_ROOM_NOT_FOUND:
                            case FIZZPErrorCodes.ERROR_ROOM_INVALID_PASSWORD:
                            case FIZZPErrorCodes.ERROR_CREATE_GROUP_ROOM_LIMIT_EXCEEDED:
                            case FIZZPErrorCodes.ERROR_ROOM_AVATAR_INVALID:
                            case FIZZPErrorCodes.ERROR_ROOM_TYPE_DISABLED:
                            case FIZZPErrorCodes.ERROR_ROOM_JOIN_INVALID_PASSWORD:
                            case FIZZPErrorCodes.ERROR_ROOM_JOIN_INVITE_REQUIRED:
                            case FIZZPErrorCodes.ERROR_ROOM_JOIN_NOT_ALLOWED:
                            case FIZZPErrorCodes.ERROR_ROOM_JOIN_NOT_ALLOWED_ONE_X_ONE_ROOM:
                            case FIZZPErrorCodes.ERROR_ROOM_MAX_USER_LIMIT:
                            case FIZZPErrorCodes.ERROR_ROOM_USER_ALREADY_ADDED:
                            case FIZZPErrorCodes.ERROR_ROOM_USER_DOES_NOT_EXIST:
                            case FIZZPErrorCodes.ERROR_USER_HAS_REQUESTED_TO_JOIN_ROOM:
                            case FIZZPErrorCodes.ERROR_USER_REJECTED_INVITATION_BEFORE:
                            case FIZZPErrorCodes.ERROR_OWNER_CAN_TRANSFER_OWNERSHIP:
                            case FIZZPErrorCodes.ERROR_ANONYMOUS_USER_CANT_BE_MADE_OWNER:
                            case FIZZPErrorCodes.ERROR_CANT_LEAVE_OR_KICK_FROM_GLOBAL_ROOM:
                            case FIZZPErrorCodes.ERROR_CANT_LEAVE_OR_KICK_FROM_ONEXONE_ROOM:
                            case FIZZPErrorCodes.ERROR_SUPER_MODE_CAN_PERFORM_THIS_ACTION:
                            case FIZZPErrorCodes.ERROR_JOIN_ROOM_STATUS_CHANGED:
                            case FIZZPErrorCodes.ERROR_INVALID_UPDATE_TYPE:
                            case FIZZPErrorCodes.ERROR_KICKED_FROM_ROOM:
                            case FIZZPErrorCodes.ERROR_ROOM_JOIN_REQUEST_DECLINED:
                            case FIZZPErrorCodes.ERROR_MISSING_PARAMETER:
                            case FIZZPErrorCodes.ERROR_INVALID_PARAMETER_FORMAT:
                            case FIZZPErrorCodes.ERROR_DISCONTINUED_API_VERSION:
                            case FIZZPErrorCodes.ERROR_SERVER_MAINTENANCE:
                                this.errorCode = value;
                                break;
                        }
                        break;
                    }
                    case 34: {
                        this.errorMsg = input.readString();
                        break;
                    }
                    case 42: {
                        // Same run-based growth as the warnings case, for tag 42 = 5 << 3 | 2.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = this.actions == null ? 0 : this.actions.length;
                        FIZZPOnAction.FIZZOnActionRequestP[] newArray = new FIZZPOnAction.FIZZOnActionRequestP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.actions, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPOnAction.FIZZOnActionRequestP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPOnAction.FIZZOnActionRequestP();
                        input.readMessage(newArray[i]);
                        this.actions = newArray;
                        break;
                    }
                    case 50: {
                        // Tag 50 is field 6, length-delimited (6 << 3 | 2).
                        this.lastFetchedActionId = input.readString();
                        break;
                    }
                    case 58: {
                        // Tag 58 is field 7, length-delimited (7 << 3 | 2).
                        this.lastFetchedUpdated = input.readString();
                        break;
                    }
                    case 64: {
                        // Tag 64 is field 8 as a varint (8 << 3 | 0).
                        this.fetchNew = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a new response; malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        public static FIZZFetchActionHistoryResponseP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZFetchActionHistoryResponseP(), data);
        }

        public static FIZZFetchActionHistoryResponseP parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Starts from a cleared instance, so the repeated fields contain only the elements
            // found in this input.
            return new FIZZFetchActionHistoryResponseP().mergeFrom(input);
        }
    }
}
