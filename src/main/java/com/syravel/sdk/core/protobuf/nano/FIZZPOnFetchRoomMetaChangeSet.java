/*
 * Defines one protocol-buffer nano message and its wire conversion in both directions. Its fields
 * are repeated sub-messages, flags, an error code, strings and integers. The same field set holds
 * three timestamp strings and three repeated arrays, two of which share an element type. writeTo
 * emits the fields in numeric order and omits default values, and computeSerializedSize applies
 * identical rules so reported sizes match the output. mergeFrom consumes tagged records until end
 * of input, replacing scalars and growing arrays. parseFrom starts that process on a new cleared
 * instance.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Acts only as an enclosing namespace; the interface declares nothing but the nested message
 * class.
 */
public interface FIZZPOnFetchRoomMetaChangeSet {
    final class FIZZOnFetchRoomMetaChangeSetP extends MessageNano {
        /**
         * One zero-length array reused by every emptyArray caller. The volatile modifier makes the
         * fully built array visible to any thread that reads a non-null reference.
         */
        private static volatile FIZZOnFetchRoomMetaChangeSetP[] _emptyArray;

        /**
         * The first null test skips the lock once the array exists. The second test, inside
         * InternalNano.LAZY_INIT_LOCK, keeps two threads arriving together from each creating one.
         * Every call after the first returns the identical array object.
         */
        public static FIZZOnFetchRoomMetaChangeSetP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZOnFetchRoomMetaChangeSetP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, length-delimited sub-messages. Nothing is written when the array is empty, and
         * null slots are passed over.
         */
        public FIZZPWarning.FIZZWarningP[] warning;
        /**
         * Field 2. Only true is written.
         */
        public boolean status;
        /**
         * Field 3. Only a nonzero value is written. When parsing, a value is accepted only if it
         * equals one of the FIZZPErrorCodes constants named in mergeFrom.
         */
        public int errorCode;
        /**
         * Field 4. "" is treated as unset, and a null here would make writeTo and
         * computeSerializedSize throw on the equals call.
         */
        public String errorMsg;
        /**
         * Fields 5, 6 and 7 are three independent strings. Each is written only when it is not "",
         * and each must be non-null when serializing.
         */
        public String maxMetaTimeStamp;
        public String maxMemberTimeStamp;
        public String maxUserTimeStamp;
        /**
         * Field 8. One sub-message is written per non-null element, in array order.
         */
        public FIZZPRoomMeta.FIZZRoomMetaP[] meta;
        /**
         * members (field 9) and user (field 10) hold the same element type but use different field
         * numbers. Which array a record lands in depends only on that number, so swapping the
         * numbers in writeTo or mergeFrom would move records between the two arrays.
         */
        public FIZZPRoomMembersList.FIZZRoomMembersListP[] members;
        public FIZZPRoomMembersList.FIZZRoomMembersListP[] user;
        /**
         * Fields 11 and 12. The defaults 0 and false produce no bytes.
         */
        public int index;
        public boolean isLast;

        /**
         * Calls clear so every string starts as "" and every array as a shared empty array, never
         * null, which the serializing code depends on.
         */
        public FIZZOnFetchRoomMetaChangeSetP() {
            clear();
        }

        /**
         * Restores every field to its "absent" value and returns this. After this call, a
         * serialized instance contains no declared fields at all.
         */
        public FIZZOnFetchRoomMetaChangeSetP clear() {
            warning = FIZZPWarning.FIZZWarningP.emptyArray();
            status = false;
            errorCode = 0;
            errorMsg = "";
            maxMetaTimeStamp = "";
            maxMemberTimeStamp = "";
            maxUserTimeStamp = "";
            meta = FIZZPRoomMeta.FIZZRoomMetaP.emptyArray();
            members = FIZZPRoomMembersList.FIZZRoomMembersListP.emptyArray();
            user = FIZZPRoomMembersList.FIZZRoomMembersListP.emptyArray();
            index = 0;
            isLast = false;
            // Marking cachedSize as -1 makes MessageNano recompute the size on its next request
            // instead of returning one measured before the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes tag-value records in field-number order, from 1 to 12. The bytes produced must
         * total exactly what computeSerializedSize returns, because an enclosing message writes
         * that number as this message's length prefix before calling here.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Null and empty arrays are both treated as having nothing to write, so callers may
            // assign null without breaking this method.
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
            if (!this.errorMsg.equals("")) {
              output.writeString(4, this.errorMsg);
            }
            // Each timestamp is tested on its own. Setting only maxUserTimeStamp writes a single
            // field-7 record and nothing for fields 5 and 6.
            if (!this.maxMetaTimeStamp.equals("")) {
              output.writeString(5, this.maxMetaTimeStamp);
            }
            if (!this.maxMemberTimeStamp.equals("")) {
              output.writeString(6, this.maxMemberTimeStamp);
            }
            if (!this.maxUserTimeStamp.equals("")) {
              output.writeString(7, this.maxUserTimeStamp);
            }
            if (this.meta != null && this.meta.length > 0) {
                for (int i = 0; i < this.meta.length; i++) {
                    FIZZPRoomMeta.FIZZRoomMetaP element = this.meta[i];
                    if (element != null) {
                        output.writeMessage(8, element);
                    }
                }
            }
            if (this.members != null && this.members.length > 0) {
                for (int i = 0; i < this.members.length; i++) {
                    FIZZPRoomMembersList.FIZZRoomMembersListP element = this.members[i];
                    if (element != null) {
                        output.writeMessage(9, element);
                    }
                }
            }
            // The user array is written last among the repeated sub-message fields, under field
            // 10, even though its element type matches members.
            if (this.user != null && this.user.length > 0) {
                for (int i = 0; i < this.user.length; i++) {
                    FIZZPRoomMembersList.FIZZRoomMembersListP element = this.user[i];
                    if (element != null) {
                        output.writeMessage(10, element);
                    }
                }
            }
            if (this.index != 0) {
              output.writeInt32(11, this.index);
            }
            if (isLast != false) {
              output.writeBool(12, isLast);
            }
            // The base-class write is left until every declared field has been emitted.
            super.writeTo(output);
        }

        /**
         * Measures the same records writeTo emits, in the same order, with the same skip tests.
         * Example: isLast = true uses tag 96, which fits in one byte, plus one value byte, for 2
         * bytes. index = 300 needs 1 tag byte plus a 2-byte varint, because 300 is above 127 but
         * below 16384, giving 3 bytes.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.warning != null && this.warning.length > 0) {
                for (int i = 0; i < this.warning.length; i++) {
                    com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP element = this.warning[i];
                    if (element != null) {
                        // Each term includes tag, length prefix and sub-message size, mirroring
                        // what writeMessage puts on the wire.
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
            if (!this.maxMetaTimeStamp.equals("")) {
              size += CodedOutputByteBufferNano.computeStringSize(5, this.maxMetaTimeStamp);
            }
            if (!this.maxMemberTimeStamp.equals("")) {
              size += CodedOutputByteBufferNano.computeStringSize(6, this.maxMemberTimeStamp);
            }
            if (!this.maxUserTimeStamp.equals("")) {
              size += CodedOutputByteBufferNano.computeStringSize(7, this.maxUserTimeStamp);
            }
            if (this.meta != null && this.meta.length > 0) {
                for (int i = 0; i < this.meta.length; i++) {
                    FIZZPRoomMeta.FIZZRoomMetaP element = this.meta[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                    }
                }
            }
            if (this.members != null && this.members.length > 0) {
                for (int i = 0; i < this.members.length; i++) {
                    FIZZPRoomMembersList.FIZZRoomMembersListP element = this.members[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(9, element);
                    }
                }
            }
            if (this.user != null && this.user.length > 0) {
                for (int i = 0; i < this.user.length; i++) {
                    FIZZPRoomMembersList.FIZZRoomMembersListP element = this.user[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(10, element);
                    }
                }
            }
            if (this.index != 0) {
              size += CodedOutputByteBufferNano.computeInt32Size(11, this.index);
            }
            if (isLast != false) {
              size += CodedOutputByteBufferNano.computeBoolSize(12, isLast);
            }
            return size;
        }

        /**
         * Merges records into the current contents rather than replacing them. A scalar field
         * keeps the last value read, and an array gains new elements at its end. Labels are full
         * tags, computed as field number times eight plus wire type. For example, 58 is field 7 as
         * a length-delimited string, and 88 is field 11 as a varint.
         */
        public FIZZOnFetchRoomMetaChangeSetP mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                // A tag of 0 means the input has ended, and case 0 returns the merged instance.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Records with unrecognized tags are skipped over and not stored, so they are
                    // absent if the message is written again. A false result from
                    // parseUnknownField marks an end-group tag and ends parsing.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // getRepeatedFieldArrayLength looks ahead at the run of consecutive
                        // records carrying this same tag and reports its length. It leaves the
                        // read position where it was, so the array is sized once for the whole
                        // run.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.warning == null ? 0 : this.warning.length;
                        com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP[] newArray =
                                new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.warning, 0, newArray, 0, i);
                        }
                        // Every element except the final one is followed by readTag, which
                        // consumes the already counted tag of the next element. The last element
                        // stops before its successor's tag so the main loop can read and dispatch
                        // it.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP();
                        input.readMessage(newArray[i]);
                        // The new array replaces the old reference only once filled. Any other
                        // holder of the old array sees it unchanged.
                        this.warning = newArray;
                        break;
                    }
                    case 16: {
                        this.status = input.readBool();
                        break;
                    }
                    // The integer is read regardless of its value. An unlisted value is dropped,
                    // and errorCode stays as it was before this record.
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
                    // The string replaces any earlier value read for field 4.
                    case 34: {
                        this.errorMsg = input.readString();
                        break;
                    }
                    // Fields 5, 6 and 7 are each read as strings. A repeated record for one of
                    // them simply replaces the earlier string.
                    case 42: {
                        this.maxMetaTimeStamp = input.readString();
                        break;
                    }
                    case 50: {
                        this.maxMemberTimeStamp = input.readString();
                        break;
                    }
                    case 58: {
                        this.maxUserTimeStamp = input.readString();
                        break;
                    }
                    // Field 8 as length-delimited records. Example: with meta empty and two
                    // consecutive tag-66 records, arrayLength is 2 and i starts at 0. The loop
                    // fills slot 0 and consumes the second tag, and the statements after the loop
                    // fill slot 1.
                    case 66: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                        int i = this.meta == null ? 0 : this.meta.length;
                        FIZZPRoomMeta.FIZZRoomMetaP[] newArray =
                                new FIZZPRoomMeta.FIZZRoomMetaP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.meta, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPRoomMeta.FIZZRoomMetaP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPRoomMeta.FIZZRoomMetaP();
                        input.readMessage(newArray[i]);
                        this.meta = newArray;
                        break;
                    }
                    // Field 9 with the same grow-once append pattern, filling members with
                    // FIZZRoomMembersListP elements.
                    case 74: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                        int i = this.members == null ? 0 : this.members.length;
                        FIZZPRoomMembersList.FIZZRoomMembersListP[] newArray =
                                new FIZZPRoomMembersList.FIZZRoomMembersListP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.members, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPRoomMembersList.FIZZRoomMembersListP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPRoomMembersList.FIZZRoomMembersListP();
                        input.readMessage(newArray[i]);
                        this.members = newArray;
                        break;
                    }
                    // Field 10 builds the same element type as members but appends only to user,
                    // because its tag of 82 differs from 74.
                    case 82: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                        int i = this.user == null ? 0 : this.user.length;
                        FIZZPRoomMembersList.FIZZRoomMembersListP[] newArray =
                                new FIZZPRoomMembersList.FIZZRoomMembersListP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.user, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPRoomMembersList.FIZZRoomMembersListP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPRoomMembersList.FIZZRoomMembersListP();
                        input.readMessage(newArray[i]);
                        this.user = newArray;
                        break;
                    }
                    // Field 11 as a varint. The last record read wins.
                    case 88: {
                        this.index = input.readInt32();
                        break;
                    }
                    // Field 12 as a varint. Zero reads as false and any other value as true.
                    case 96: {
                        this.isLast = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Wraps the byte array and merges it into a new cleared instance. Malformed bytes produce
         * InvalidProtocolBufferNanoException.
         */
        public static FIZZOnFetchRoomMetaChangeSetP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZOnFetchRoomMetaChangeSetP(), data);
        }

        /**
         * Creates a new instance and merges from the given stream until end of input or an
         * end-group tag.
         */
        public static FIZZOnFetchRoomMetaChangeSetP parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new FIZZOnFetchRoomMetaChangeSetP().mergeFrom(input);
        }
    }
}
