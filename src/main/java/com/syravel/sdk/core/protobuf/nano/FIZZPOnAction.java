/*
 * Defines a protobuf-nano message with ten fields: a repeated warning list, a status flag, an
 * error code and message, five plain string fields numbered 5 to 9, and a repeated room-extension
 * list as field 10. clear() restores the defaults and invalidates the cached size. writeTo and
 * computeSerializedSize both walk fields 1 to 10 in order, skipping defaults, null arrays and null
 * elements, so they must stay in step. mergeFrom decodes until the input is exhausted, appending
 * to the repeated fields and filtering the error code against a fixed set of constants.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface FIZZPOnAction {
    final class FIZZOnActionRequestP extends MessageNano {
        private static volatile FIZZOnActionRequestP[] _emptyArray;

        /**
         * Lazily creates one shared zero-length array using double-checked locking on
         * InternalNano.LAZY_INIT_LOCK. The volatile field lets callers that skip the lock see the
         * finished array.
         */
        public static FIZZOnActionRequestP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZOnActionRequestP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FIZZPWarning.FIZZWarningP[] warning;
        public boolean status;
        public int errorCode;
        public String errorMsg;
        public String roomID;
        public String nick;
        public String timestamp;
        public String id;
        public String fizzUserId;
        public FIZZPRoomExtension.FIZZRoomExtensionP[] extensions;

        /**
         * clear() runs here so every string starts as "" and both arrays start as shared empty
         * arrays, which is the state writeTo expects.
         */
        public FIZZOnActionRequestP() {
            clear();
        }

        public FIZZOnActionRequestP clear() {
            warning = FIZZPWarning.FIZZWarningP.emptyArray();
            status = false;
            errorCode = FIZZPErrorCodes.ERROR_NONE;
            errorMsg = "";
            roomID = "";
            nick = "";
            timestamp = "";
            id = "";
            fizzUserId = "";
            extensions = FIZZPRoomExtension.FIZZRoomExtensionP.emptyArray();
            // -1 invalidates any size cached before the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Warnings are field 1, and each non-null entry is written as a separate
            // length-delimited record in array order. A null array or a null slot writes nothing.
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
            // Fields 2 and 3 are varints, left out when they hold their defaults, false and
            // ERROR_NONE.
            if (this.errorCode != FIZZPErrorCodes.ERROR_NONE) {
                output.writeInt32(3, this.errorCode);
            }
            if (!this.errorMsg.equals("")) {
                output.writeString(4, this.errorMsg);
            }
            // Fields 5 to 9 are plain strings, each skipped when empty, so a receiver cannot tell
            // an empty value from an absent one. All five must be non-null because equals is
            // called on them.
            if (!this.roomID.equals("")) {
                output.writeString(5, this.roomID);
            }
            if (!this.nick.equals("")) {
                output.writeString(6, this.nick);
            }
            if (!this.timestamp.equals("")) {
                output.writeString(7, this.timestamp);
            }
            if (!this.id.equals("")) {
                output.writeString(8, this.id);
            }
            if (!this.fizzUserId.equals("")) {
                output.writeString(9, this.fizzUserId);
            }
            // Extensions are field 10 and are written last. The tag for field 10 with wire type 2
            // is 82, which still fits in one byte.
            if (this.extensions != null && this.extensions.length > 0) {
                for (int i = 0; i < this.extensions.length; i++) {
                    FIZZPRoomExtension.FIZZRoomExtensionP element = this.extensions[i];
                    if (element != null) {
                        output.writeMessage(10, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds up the same fields under the same conditions as writeTo, so the size used for a
            // length prefix matches what is written. For example, nick = "ab" costs 1 tag byte + 1
            // length byte + 2 data bytes = 4.
            int size = super.computeSerializedSize();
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
            if (!this.roomID.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.roomID);
            }
            if (!this.nick.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.nick);
            }
            if (!this.timestamp.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.timestamp);
            }
            if (!this.id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.id);
            }
            if (!this.fizzUserId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.fizzUserId);
            }
            if (this.extensions != null && this.extensions.length > 0) {
                for (int i = 0; i < this.extensions.length; i++) {
                    FIZZPRoomExtension.FIZZRoomExtensionP element = this.extensions[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(10, element);
                    }
                }
            }
            return size;
        }

        @Override
        public FIZZOnActionRequestP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag yields 0 at the end of input. parseUnknownField skips any tag
            // not handled below, and a false result from it ends decoding early with the fields
            // gathered so far.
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
                        // Counts the run of consecutive tag-10 warnings ahead of the cursor
                        // without consuming it. It then grows the array once and appends after the
                        // existing entries, so merging twice accumulates warnings instead of
                        // replacing them.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.warning == null ? 0 : this.warning.length;
                        FIZZPWarning.FIZZWarningP[] newArray =
                                new FIZZPWarning.FIZZWarningP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.warning, 0, newArray, 0, i);
                        }
                        // Every element but the last consumes the following tag after its message,
                        // because the next record is known to be another warning. The last element
                        // leaves the tag after it for the outer loop. For example, with no prior
                        // warnings and a run of 1, the loop body never runs and only slot 0 is
                        // read.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPWarning.FIZZWarningP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPWarning.FIZZWarningP();
                        input.readMessage(newArray[i]);
                        this.warning = newArray;
                        // The field is switched to the enlarged array only after all elements are
                        // read. If a read throws, this.warning still refers to the old array.
                        break;
                    }
                    case 16: {
                        this.status = input.readBool();
                        break;
                    }
                    case 24: {
                        // The value is read in full either way, but only numbers that match a
                        // listed constant reach errorCode. For an unlisted number the field keeps
                        // what it had, which is ERROR_NONE on a fresh instance.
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
                    // Tags 34 through 74 are fields 4 to 9 with wire type 2: 4 << 3 | 2 = 34, up
                    // to 9 << 3 | 2 = 74. A later copy of a field overwrites an earlier one.
                    case 34: {
                        this.errorMsg = input.readString();
                        break;
                    }
                    case 42: {
                        this.roomID = input.readString();
                        break;
                    }
                    case 50: {
                        this.nick = input.readString();
                        break;
                    }
                    case 58: {
                        this.timestamp = input.readString();
                        break;
                    }
                    case 66: {
                        this.id = input.readString();
                        break;
                    }
                    case 74: {
                        this.fizzUserId = input.readString();
                        break;
                    }
                    case 82: {
                        // Uses the same counting and append scheme as the warning case, keyed on
                        // tag 82. Each new FIZZRoomExtensionP is filled by readMessage, which
                        // hands the nested bytes to that element's own mergeFrom.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                        int i = this.extensions == null ? 0 : this.extensions.length;
                        FIZZPRoomExtension.FIZZRoomExtensionP[] newArray =
                                new FIZZPRoomExtension.FIZZRoomExtensionP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.extensions, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPRoomExtension.FIZZRoomExtensionP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Reading the final element outside the loop leaves the tag after the run
                        // unread, so the outer readTag sees it and dispatches it normally.
                        newArray[i] = new FIZZPRoomExtension.FIZZRoomExtensionP();
                        input.readMessage(newArray[i]);
                        this.extensions = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new instance. Malformed input surfaces as
         * InvalidProtocolBufferNanoException, while the stream variant below throws IOException.
         */
        public static FIZZOnActionRequestP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZOnActionRequestP(), data);
        }

        public static FIZZOnActionRequestP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZOnActionRequestP().mergeFrom(input);
        }
    }
}
