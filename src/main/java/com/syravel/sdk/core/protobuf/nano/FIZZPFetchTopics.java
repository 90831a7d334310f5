/*
 * Defines the messages for fetching topics. The request holds only a token, and the
 * acknowledgement holds warnings, status, error code, error message and a list of topics. The
 * topic entry itself holds an id, an int type and a url. All three follow the protobuf nano
 * pattern of clear(), writeTo(), computeSerializedSize() and mergeFrom(). Topics flow through the
 * ack. Its writeTo passes each FIZZTopicsP to writeMessage, which prefixes the entry with that
 * topic's serialized size. Its mergeFrom creates one FIZZTopicsP per field-5 entry and fills it
 * through readMessage, which runs the topic's own mergeFrom within that length.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Serves only as a container; the ack's topics field refers to the entry class by the same
 * qualified name, FIZZPFetchTopics.FIZZTopicsP.
 */
public interface FIZZPFetchTopics {
    /**
     * Request with a single string field, token, sent as field 1 and left out when empty, so an
     * empty token encodes as no field at all.
     */
    final class FIZZFetchTopicsRequestP extends MessageNano {
        private static volatile FIZZFetchTopicsRequestP[] _emptyArray;

        /**
         * Lazily creates one shared zero-length array under the nano runtime's lock. The volatile
         * field and the second null check mean only one array is ever assigned.
         */
        public static FIZZFetchTopicsRequestP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZFetchTopicsRequestP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String token;

        /**
         * clear() runs here so token starts as ""; writeTo calls token.equals and needs a non-null
         * value.
         */
        public FIZZFetchTopicsRequestP() {
            clear();
        }

        public FIZZFetchTopicsRequestP clear() {
            token = "";
            // Invalidates the cached size so getSerializedSize() recomputes it after the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.token.equals("")) {
                output.writeString(1, this.token);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Same condition as writeTo; for a 10-character ASCII token the size is 1 tag byte + 1
            // length byte + 10 = 12.
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.token);
            }
            return size;
        }

        @Override
        public FIZZFetchTopicsRequestP mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Loops until readTag returns 0 at end of input. Tag 10 (field 1, wire type 2)
                // sets token, and a later occurrence replaces an earlier one. Any other tag goes
                // to parseUnknownField, which skips it or, when it returns false, ends parsing.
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
                        this.token = input.readString();
                        break;
                    }
                }
            }
        }

        public static FIZZFetchTopicsRequestP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Parses a complete byte array; malformed data raises
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new FIZZFetchTopicsRequestP(), data);
        }

        public static FIZZFetchTopicsRequestP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZFetchTopicsRequestP().mergeFrom(input);
        }
    }

    /**
     * Ack for the topics request: warnings (1), status (2), error code (3), error message (4) and
     * topics (5). Fields 1 to 4 use the same tags and default rules as the room-meta change-set
     * ack.
     */
    final class FIZZFetchTopicsAckP extends MessageNano {
        private static volatile FIZZFetchTopicsAckP[] _emptyArray;

        public static FIZZFetchTopicsAckP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZFetchTopicsAckP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FIZZPWarning.FIZZWarningP[] warning;
        public boolean status;
        public int errorCode;
        public String errorMsg;
        /**
         * Repeated topic entries in field 5; the array may hold null slots, but writeTo and
         * computeSerializedSize skip them.
         */
        public FIZZPFetchTopics.FIZZTopicsP[] topics;

        public FIZZFetchTopicsAckP() {
            clear();
        }

        public FIZZFetchTopicsAckP clear() {
            warning = FIZZPWarning.FIZZWarningP.emptyArray();
            status = false;
            errorCode = FIZZPErrorCodes.ERROR_NONE;
            errorMsg = "";
            // Both repeated fields default to their types' shared empty arrays, so a cleared ack
            // writes no field 1 or 5.
            topics = FIZZPFetchTopics.FIZZTopicsP.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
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
            // The error code is written only when it differs from ERROR_NONE, status only when
            // true, and errorMsg only when non-empty.
            if (this.errorCode != FIZZPErrorCodes.ERROR_NONE) {
                output.writeInt32(3, this.errorCode);
            }
            if (!this.errorMsg.equals("")) {
                output.writeString(4, this.errorMsg);
            }
            // Topics go out after the scalar fields as separate field-5 entries, each
            // length-prefixed by writeMessage. A topic whose fields are all defaults still
            // produces a 2-byte entry (tag plus length 0), so it survives a round trip.
            if (this.topics != null && this.topics.length > 0) {
                for (int i = 0; i < this.topics.length; i++) {
                    FIZZPFetchTopics.FIZZTopicsP element = this.topics[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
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
            // Must match the topics loop in writeTo entry for entry. computeMessageSize adds the
            // tag, the length varint and the topic's own size; a topic of serialized size 20 costs
            // 1 + 1 + 20 = 22 bytes.
            if (this.topics != null && this.topics.length > 0) {
                for (int i = 0; i < this.topics.length; i++) {
                    FIZZPFetchTopics.FIZZTopicsP element = this.topics[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            return size;
        }

        @Override
        public FIZZFetchTopicsAckP mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        // Sizes the enlarged array once from the count of consecutive tag-10
                        // entries, which includes the current one, and then appends after any
                        // existing warnings.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.warning == null ? 0 : this.warning.length;
                        FIZZPWarning.FIZZWarningP[] newArray =
                                new FIZZPWarning.FIZZWarningP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.warning, 0, newArray, 0, i);
                        }
                        // Every read except the last is followed by readTag, because each
                        // following entry in the run begins with its own tag 10 that must be
                        // consumed before its body.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPWarning.FIZZWarningP();
                            input.readMessage(newArray[i]);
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
                        int value = input.readInt32();
                        // Only the listed FIZZPErrorCodes constants are stored. An int32 outside
                        // the list is read and ignored, so errorCode keeps whatever it held,
                        // ERROR_NONE on a fresh ack.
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
                    case 34: {
                        this.errorMsg = input.readString();
                        break;
                    }
                    // Tag 42 is field 5, wire type 2, handled like the warnings case. Example:
                    // with no topics yet and 4 consecutive entries, arrayLength is 4, and the loop
                    // fills indexes 0 to 2, consuming a tag after each. Index 3 is read last, with
                    // no readTag.
                    case 42: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = this.topics == null ? 0 : this.topics.length;
                        FIZZPFetchTopics.FIZZTopicsP[] newArray =
                                new FIZZPFetchTopics.FIZZTopicsP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.topics, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPFetchTopics.FIZZTopicsP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPFetchTopics.FIZZTopicsP();
                        input.readMessage(newArray[i]);
                        // The field is replaced only after all reads succeed, so an exception
                        // partway through leaves the previous topics array in place.
                        this.topics = newArray;
                        break;
                    }
                }
            }
        }

        public static FIZZFetchTopicsAckP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Builds a fresh ack from a byte array; absent fields keep the clear() defaults.
            return MessageNano.mergeFrom(new FIZZFetchTopicsAckP(), data);
        }

        public static FIZZFetchTopicsAckP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZFetchTopicsAckP().mergeFrom(input);
        }
    }

    /**
     * One topic entry: id (field 1, string), type (field 2, int32) and url (field 3, string). type
     * is stored as a plain int with no check against a fixed set of values, unlike the ack's
     * errorCode.
     */
    final class FIZZTopicsP extends MessageNano {
        private static volatile FIZZTopicsP[] _emptyArray;

        public static FIZZTopicsP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZTopicsP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;
        public int type;
        public String url;

        public FIZZTopicsP() {
            clear();
        }

        public FIZZTopicsP clear() {
            id = "";
            // 0 is both the cleared type and the value writeTo omits, so a reader cannot tell type
            // 0 from a missing field 2.
            type = 0;
            url = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each field is written only when it differs from its default: "" for id and url, 0
            // for type.
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            if (!this.url.equals("")) {
                output.writeString(3, this.url);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (this.type != 0) {
                // A negative type is sign-extended and costs 10 value bytes as an int32 varint,
                // while type 5 costs 1 tag byte + 1 value byte.
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            if (!this.url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.url);
            }
            return size;
        }

        @Override
        public FIZZTopicsP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Tags 10, 16 and 26 are fields 1, 2 and 3: (1 << 3) | 2, (2 << 3) | 0 and (3 <<
                // 3) | 2. When this runs through the ack's readMessage, end of input means the end
                // of this entry's length-limited slice, not of the outer message.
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
                        this.id = input.readString();
                        break;
                    }
                    case 16: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.url = input.readString();
                        break;
                    }
                }
            }
        }

        public static FIZZTopicsP parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Parses a single standalone topic rather than one embedded in an ack.
            return MessageNano.mergeFrom(new FIZZTopicsP(), data);
        }

        public static FIZZTopicsP parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new FIZZTopicsP().mergeFrom(input);
        }
    }
}
