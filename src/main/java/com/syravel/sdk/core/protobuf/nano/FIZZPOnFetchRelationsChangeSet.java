/*
 * Holds one protocol-buffer nano message and converts it to and from the wire format. Its fields
 * are a mix of repeated sub-messages, flags, an error code, strings and integers. writeTo and
 * computeSerializedSize walk the fields in the same ascending field-number order and skip the same
 * default values, so the size they report matches the bytes written. mergeFrom reads tagged
 * records until the input ends: it overwrites scalar fields and appends to the arrays. The two
 * parseFrom methods run mergeFrom on a freshly cleared instance.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * The interface has no members of its own and only serves as the namespace that encloses the
 * message class.
 */
public interface FIZZPOnFetchRelationsChangeSet {
    final class FIZZOnFetchRelationsChangeSetP extends MessageNano {
        /**
         * Cached zero-length array shared by every caller of emptyArray. It is volatile so that a
         * thread that sees it non-null also sees a fully built array.
         */
        private static volatile FIZZOnFetchRelationsChangeSetP[] _emptyArray;

        /**
         * Double-checked lazy creation. The unlocked check avoids taking
         * InternalNano.LAZY_INIT_LOCK after the first call, and the second check under the lock
         * stops two racing threads from each making an array. Callers get the same instance each
         * time, and a zero-length array has no slots that could be changed.
         */
        public static FIZZOnFetchRelationsChangeSetP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZOnFetchRelationsChangeSetP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field number 1, sent as length-delimited sub-messages. An empty array and null slots
         * both write nothing.
         */
        public FIZZPWarning.FIZZWarningP[] warning;
        /**
         * Field 2. False is the default and is never written.
         */
        public boolean status;
        /**
         * Field 3. Zero is the default and is not written. On input, only values that match one of
         * the FIZZPErrorCodes constants listed in mergeFrom are stored.
         */
        public int errorCode;
        /**
         * Fields 4, 5 and 6 are strings whose default is "", which is not written. writeTo and
         * computeSerializedSize call equals on them, so they must not be null when serializing.
         */
        public String errorMsg;
        public String lastListTimeStamp;
        public String lastDetailsTimeStamp;
        /**
         * Fields 7 and 8. writeTo emits one sub-message per non-null element, in array order.
         * mergeFrom extends these arrays rather than replacing them when more records arrive.
         */
        public FIZZPRelationships.FIZZListP[] lists;
        public FIZZPRelationships.FIZZListDetailsP[] details;
        /**
         * Fields 9 and 10. The defaults 0 and false are left off the wire.
         */
        public int index;
        public boolean isLast;

        /**
         * Runs clear so a new instance starts with empty arrays and "" strings instead of nulls,
         * which the serializing methods rely on for the string fields.
         */
        public FIZZOnFetchRelationsChangeSetP() {
            clear();
        }

        /**
         * Resets every field to the value that writeTo treats as absent, and returns this so calls
         * can be chained. After clear, writeTo emits no bytes for any declared field.
         */
        public FIZZOnFetchRelationsChangeSetP clear() {
            warning = FIZZPWarning.FIZZWarningP.emptyArray();
            status = false;
            errorCode = 0;
            errorMsg = "";
            lastListTimeStamp = "";
            lastDetailsTimeStamp = "";
            lists = FIZZPRelationships.FIZZListP.emptyArray();
            details = FIZZPRelationships.FIZZListDetailsP.emptyArray();
            index = 0;
            isLast = false;
            // A negative cachedSize tells MessageNano that the stored size is stale. The next size
            // request then recomputes it instead of reusing a value from before the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Emits each field as a tag followed by its value, in ascending field-number order. It
         * must agree with computeSerializedSize: when this message is nested, its length prefix is
         * taken from that method before these bytes are written.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // A null array is treated like an empty one. Null elements inside a non-empty array
            // are skipped, so an array of three with one null writes two records.
            if (this.warning != null && this.warning.length > 0) {
                for (int i = 0; i < this.warning.length; i++) {
                    com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP element = this.warning[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (status != false) {
              output.writeBool(2, status);
            }
            if (this.errorCode != 0) {
              output.writeInt32(3, this.errorCode);
            }
            // equals("") on a null string would throw a NullPointerException here, so each string
            // must hold at least "" when writing.
            if (!this.errorMsg.equals("")) {
              output.writeString(4, this.errorMsg);
            }
            if (!this.lastListTimeStamp.equals("")) {
              output.writeString(5, this.lastListTimeStamp);
            }
            if (!this.lastDetailsTimeStamp.equals("")) {
              output.writeString(6, this.lastDetailsTimeStamp);
            }
            if (this.lists != null && this.lists.length > 0) {
                for (int i = 0; i < this.lists.length; i++) {
                    FIZZPRelationships.FIZZListP element = this.lists[i];
                    if (element != null) {
                        output.writeMessage(7, element);
                    }
                }
            }
            if (this.details != null && this.details.length > 0) {
                for (int i = 0; i < this.details.length; i++) {
                    FIZZPRelationships.FIZZListDetailsP element = this.details[i];
                    if (element != null) {
                        output.writeMessage(8, element);
                    }
                }
            }
            if (this.index != 0) {
              output.writeInt32(9, this.index);
            }
            if (isLast != false) {
              output.writeBool(10, isLast);
            }
            // The base-class call comes last, after all declared fields.
            super.writeTo(output);
        }

        /**
         * Adds up the encoded length of exactly the records writeTo would emit, using the same
         * skip rules. For example, status = true gives computeBoolSize(2, true) = 1 tag byte + 1
         * value byte = 2. errorCode = -1 gives 1 tag byte + 10 bytes, because a negative int32 is
         * sign-extended to a ten-byte varint.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.warning != null && this.warning.length > 0) {
                for (int i = 0; i < this.warning.length; i++) {
                    com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP element = this.warning[i];
                    if (element != null) {
                        // computeMessageSize covers the tag, the length prefix and the sub-message
                        // body, which matches what writeMessage produces in writeTo.
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (status != false) {
              size += CodedOutputByteBufferNano.computeBoolSize(2, status);
            }
            if (this.errorCode != 0) {
              size += CodedOutputByteBufferNano.computeInt32Size(3, this.errorCode);
            }
            if (!this.errorMsg.equals("")) {
              size += CodedOutputByteBufferNano.computeStringSize(4, this.errorMsg);
            }
            if (!this.lastListTimeStamp.equals("")) {
              size += CodedOutputByteBufferNano.computeStringSize(5, this.lastListTimeStamp);
            }
            if (!this.lastDetailsTimeStamp.equals("")) {
              size += CodedOutputByteBufferNano.computeStringSize(6, this.lastDetailsTimeStamp);
            }
            if (this.lists != null && this.lists.length > 0) {
                for (int i = 0; i < this.lists.length; i++) {
                    FIZZPRelationships.FIZZListP element = this.lists[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(7, element);
                    }
                }
            }
            if (this.details != null && this.details.length > 0) {
                for (int i = 0; i < this.details.length; i++) {
                    FIZZPRelationships.FIZZListDetailsP element = this.details[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                    }
                }
            }
            if (this.index != 0) {
              size += CodedOutputByteBufferNano.computeInt32Size(9, this.index);
            }
            if (isLast != false) {
              size += CodedOutputByteBufferNano.computeBoolSize(10, isLast);
            }
            return size;
        }

        /**
         * Reads tagged records until the input ends and folds them into this instance without
         * clearing it first. Scalar fields take the last value seen, and repeated fields are
         * appended to what is already held. Each case label is the full tag: the field number
         * shifted left by three, plus the wire type. So field 1 as length-delimited (type 2) is
         * 10, and field 2 as a varint (type 0) is 16.
         */
        public FIZZOnFetchRelationsChangeSetP mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                // readTag returns 0 once the input is exhausted, which ends the loop through case
                // 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags for fields this class does not declare are skipped and not kept, so
                    // reserializing the result drops them. parseUnknownField returns false on an
                    // end-group tag, which also stops the read.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Counts how many records with this same tag follow back to back, starting
                        // at the current one, without moving the read position. This lets the
                        // array grow once for the whole run.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // New elements go after the existing ones. Example: with 1 warning already
                        // held and 3 consecutive field-1 records, arrayLength is 3 and newArray
                        // has length 4. The loop fills slots 1 and 2, and the statements after it
                        // fill slot 3.
                        int i = this.warning == null ? 0 : this.warning.length;
                        com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP[] newArray =
                                new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.warning, 0, newArray, 0, i);
                        }
                        // After each element except the last, readTag consumes the repeated tag of
                        // the next counted record. The final element is read without this step, so
                        // the outer loop's readTag picks up whatever tag comes next.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP();
                        input.readMessage(newArray[i]);
                        // The field is switched to the new array only after all elements are read,
                        // so the previous array object is never changed in place.
                        this.warning = newArray;
                        break;
                    }
                    case 16: {
                        this.status = input.readBool();
                        break;
                    }
                    // The varint is always consumed. If it is not one of the listed constants,
                    // errorCode keeps its previous value instead of taking the unknown one.
                    case 24: {
                        int value = input.readInt32();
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
                    // Strings are read from the length-delimited payload and replace any earlier
                    // value for the same field.
                    case 34: {
                        this.errorMsg = input.readString();
                        break;
                    }
                    case 42: {
                        this.lastListTimeStamp = input.readString();
                        break;
                    }
                    case 50: {
                        this.lastDetailsTimeStamp = input.readString();
                        break;
                    }
                    // Field 7 records are appended the same way as the warnings: count the run,
                    // grow once, copy the old elements, then read the new ones.
                    case 58: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                        int i = this.lists == null ? 0 : this.lists.length;
                        FIZZPRelationships.FIZZListP[] newArray =
                                new FIZZPRelationships.FIZZListP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.lists, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPRelationships.FIZZListP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPRelationships.FIZZListP();
                        input.readMessage(newArray[i]);
                        this.lists = newArray;
                        break;
                    }
                    // Field 8 follows the same append pattern, building FIZZListDetailsP elements.
                    case 66: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                        int i = this.details == null ? 0 : this.details.length;
                        FIZZPRelationships.FIZZListDetailsP[] newArray =
                                new FIZZPRelationships.FIZZListDetailsP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.details, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPRelationships.FIZZListDetailsP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPRelationships.FIZZListDetailsP();
                        input.readMessage(newArray[i]);
                        this.details = newArray;
                        break;
                    }
                    // Field 9 as a varint. A later record for the same field overwrites an earlier
                    // one.
                    case 72: {
                        this.index = input.readInt32();
                        break;
                    }
                    // Field 10 as a varint. Any nonzero value reads as true.
                    case 80: {
                        this.isLast = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new cleared instance. Malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        public static FIZZOnFetchRelationsChangeSetP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZOnFetchRelationsChangeSetP(), data);
        }

        /**
         * Reads from an already open stream into a new instance, consuming records until the
         * stream reports end of input or an end-group tag.
         */
        public static FIZZOnFetchRelationsChangeSetP parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new FIZZOnFetchRelationsChangeSetP().mergeFrom(input);
        }
    }
}
