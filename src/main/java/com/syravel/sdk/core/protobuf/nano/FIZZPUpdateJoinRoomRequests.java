/*
 * Defines two protobuf-nano messages: a request to update a user's join request for a room, and
 * the server's acknowledgement of it. The request carries a token, a room id, a user id and an int
 * status as fields 1 to 4. The ack carries repeated warnings, a boolean status, an error code and
 * an error message. Each class resets to defaults in its constructor through clear(). writeTo and
 * computeSerializedSize test the same conditions in the same field order, so the computed size
 * matches the bytes written. mergeFrom reads tags until the input ends, and the static parseFrom
 * helpers wrap it.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface FIZZPUpdateJoinRoomRequests {
    /**
     * Request message; its default values are empty strings and zero, and such values are never
     * put on the wire.
     */
    final class FIZZUpdateJoinRoomRequestP extends MessageNano {
        /**
         * Shared zero-length array, created lazily; volatile lets the double-checked lock in
         * emptyArray publish it safely to other threads.
         */
        private static volatile FIZZUpdateJoinRoomRequestP[] _emptyArray;

        /**
         * Returns one shared zero-length array for use as a default for repeated fields of this
         * type; sharing is harmless because an empty array has no slots to modify.
         */
        public static FIZZUpdateJoinRoomRequestP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZUpdateJoinRoomRequestP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Fields must be non-null before writeTo or computeSerializedSize runs, since both call
         * equals on them; clear() sets them to empty strings.
         */
        public String token;
        public String roomId;
        public String userId;
        public int status;

        public FIZZUpdateJoinRoomRequestP() {
            clear();
        }

        /**
         * Resets every field to its default and returns this for chaining; cachedSize -1 marks the
         * cached serialized size stale so it is recomputed on next use.
         */
        public FIZZUpdateJoinRoomRequestP clear() {
            token = "";
            roomId = "";
            userId = "";
            status = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Empty strings and a zero status are skipped, so a reader rebuilds them from its own
            // defaults; the field number passed here must stay in step with the tag cases in
            // mergeFrom.
            if (!this.token.equals("")) {
                output.writeString(1, this.token);
            }
            if (!this.roomId.equals("")) {
                output.writeString(2, this.roomId);
            }
            if (!this.userId.equals("")) {
                output.writeString(3, this.userId);
            }
            if (this.status != 0) {
                output.writeInt32(4, this.status);
            }
            // Lets the base class write its own contribution after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must add exactly the bytes writeTo emits, under the same conditions; for example
            // token "ab" costs 1 tag byte, 1 length byte and 2 data bytes, so 4.
            int size = super.computeSerializedSize();
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.token);
            }
            if (!this.roomId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.roomId);
            }
            if (!this.userId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.userId);
            }
            if (this.status != 0) {
                // A status of 5 costs 2 bytes (tag plus one-byte varint); a negative int32 is
                // sign-extended to a 10-byte varint, so 11 bytes in total.
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.status);
            }
            return size;
        }

        @Override
        public FIZZUpdateJoinRoomRequestP mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Merges into the existing fields rather than replacing them; if a scalar field
            // appears twice, the later value wins.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // A tag of 0 means the input is exhausted.
                    case 0:
                        return this;
                    default: {
                        // Skips a field this message does not know; it returns false on an
                        // end-group tag, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with the length-delimited wire type; 18 and 26 below are
                    // fields 2 and 3.
                    case 10: {
                        this.token = input.readString();
                        break;
                    }
                    case 18: {
                        this.roomId = input.readString();
                        break;
                    }
                    case 26: {
                        this.userId = input.readString();
                        break;
                    }
                    // Tag 32 is field 4 with the varint wire type.
                    case 32: {
                        this.status = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static FIZZUpdateJoinRoomRequestP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Parses a complete byte array into a fresh instance; malformed data raises
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new FIZZUpdateJoinRoomRequestP(), data);
        }

        public static FIZZUpdateJoinRoomRequestP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            // Reads from the stream until a zero tag or an end-group tag, so the caller must bound
            // the input to one message.
            return new FIZZUpdateJoinRoomRequestP().mergeFrom(input);
        }
    }

    /**
     * Acknowledgement message returned for the join request update, holding warnings, a success
     * flag and error details.
     */
    final class FIZZUpdateJoinRoomAckP extends MessageNano {
        private static volatile FIZZUpdateJoinRoomAckP[] _emptyArray;

        public static FIZZUpdateJoinRoomAckP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZUpdateJoinRoomAckP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Never null after clear(), but individual entries may be null; writeTo and
         * computeSerializedSize skip null entries alike.
         */
        public FIZZPWarning.FIZZWarningP[] warning;
        public boolean status;
        public int errorCode;
        public String errorMsg;

        public FIZZUpdateJoinRoomAckP() {
            clear();
        }

        public FIZZUpdateJoinRoomAckP clear() {
            warning = FIZZPWarning.FIZZWarningP.emptyArray();
            status = false;
            // ERROR_NONE is the default, so a successful ack leaves field 3 off the wire.
            errorCode = FIZZPErrorCodes.ERROR_NONE;
            errorMsg = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each non-null warning is written as its own field 1 entry, one after another, which
            // mergeFrom later counts as a run.
            if (this.warning != null && this.warning.length > 0) {
                for (int i = 0; i < this.warning.length; i++) {
                    FIZZPWarning.FIZZWarningP element = this.warning[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            // A false status is omitted, matching the default a reader starts from.
            if (this.status != false) {
                output.writeBool(2, this.status);
            }
            if (this.errorCode != FIZZPErrorCodes.ERROR_NONE) {
                output.writeInt32(3, this.errorCode);
            }
            if (!this.errorMsg.equals("")) {
                output.writeString(4, this.errorMsg);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Uses the same null and emptiness checks as writeTo so the size stays exact.
            if (this.warning != null && this.warning.length > 0) {
                for (int i = 0; i < this.warning.length; i++) {
                    FIZZPWarning.FIZZWarningP element = this.warning[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.status != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.status);
            }
            if (this.errorCode != FIZZPErrorCodes.ERROR_NONE) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.errorCode);
            }
            if (!this.errorMsg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.errorMsg);
            }
            return size;
        }

        @Override
        public FIZZUpdateJoinRoomAckP mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        // Counts how many consecutive tag-10 entries start here without consuming
                        // them. New warnings are appended after any already held: with 2 held and
                        // 3 on the wire, arrayLength is 3, i starts at 2 and newArray has 5 slots.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.warning == null ? 0 : this.warning.length;
                        FIZZPWarning.FIZZWarningP[] newArray =
                                new FIZZPWarning.FIZZWarningP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.warning, 0, newArray, 0, i);
                        }
                        // Reads every entry but the last and consumes the tag that follows each
                        // one; with the example above, this covers slots 2 and 3.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPWarning.FIZZWarningP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last entry, slot 4 in the example, is read without consuming the
                        // next tag, so the outer loop's readTag sees whatever follows the run.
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
                        // The value is stored only if it matches one of the listed codes. Any
                        // other value is read and dropped, leaving errorCode unchanged, which is
                        // ERROR_NONE after clear(), and it is not kept as an unknown field.
                        int value = input.readInt32();
                        switch (value) {
                            case FIZZPErrorCodes.ERROR_NONE:
                            case FIZZPErrorCodes.ERROR_INVALID_APPID:
                            case FIZZPErrorCodes.ERROR_APP_NOT_FOUND:
                            case FIZZPErrorCodes.ERROR_INVALID_APP_CREDENTIALS:
                            case FIZZPErrorCodes.ERROR_DISCONTINUED_API_VERSION:
                            case FIZZPErrorCodes.ERROR_SERVER_MAINTENANCE:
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
                                this.errorCode = value;
                                break;
                        }
                        break;
                    }
                    // Tag 34 is field 4 with the length-delimited wire type.
                    case 34: {
                        this.errorMsg = input.readString();
                        break;
                    }
                }
            }
        }

        public static FIZZUpdateJoinRoomAckP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Builds a fresh ack from a whole byte array; malformed data raises
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new FIZZUpdateJoinRoomAckP(), data);
        }

        public static FIZZUpdateJoinRoomAckP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            // Stream variant that reads until a zero tag or an end-group tag, so the input must
            // hold only this message.
            return new FIZZUpdateJoinRoomAckP().mergeFrom(input);
        }
    }
}
