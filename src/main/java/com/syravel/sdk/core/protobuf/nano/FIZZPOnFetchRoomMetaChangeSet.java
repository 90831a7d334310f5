package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface FIZZPOnFetchRoomMetaChangeSet {
    /**
     * Message class with fields 1 to 12. Its field numbers differ from the relations change-set
     * message from field 5 on. Tag 58 here is a string (field 7), not a repeated message, so
     * parsing code cannot be shared between the two classes.
     */
    final class FIZZOnFetchRoomMetaChangeSetP extends MessageNano {
        /**
         * A single shared zero-length array. It is volatile so the double-checked lazy init in
         * emptyArray hands other threads a fully built array.
         */
        private static volatile FIZZOnFetchRoomMetaChangeSetP[] _emptyArray;

        /**
         * Every call after the first returns the same zero-length instance.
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

        public FIZZPWarning.FIZZWarningP[] warning;
        public boolean status;
        public int errorCode;
        public String errorMsg;
        public String maxMetaTimeStamp;
        public String maxMemberTimeStamp;
        public String maxUserTimeStamp;
        public FIZZPRoomMeta.FIZZRoomMetaP[] meta;
        /**
         * members and user hold the same message type but are separate fields (9 and 10). Mixing
         * them up changes the wire output without any type error.
         */
        public FIZZPRoomMembersList.FIZZRoomMembersListP[] members;
        public FIZZPRoomMembersList.FIZZRoomMembersListP[] user;
        public int index;
        public boolean isLast;

        public FIZZOnFetchRoomMetaChangeSetP() {
            clear();
        }

        /**
         * Resets every field to the default value that writeTo treats as absent. Strings become ""
         * rather than null because writeTo and computeSerializedSize call equals on them directly.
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
            // -1 marks the serialized size as not yet computed, so it is recomputed after the
            // reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Fields are written in ascending field-number order. Defaults (false, 0, "") and null
         * array elements are skipped, so after parsing, a field set to its default looks the same
         * as one never set. The three timestamp strings and errorMsg must be non-null, because a
         * null throws NullPointerException at equals.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each non-null warning becomes its own field-1 record. A null or empty array writes
            // nothing.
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
            // Unknown fields kept by the base class are written after the known ones.
            super.writeTo(output);
        }

        /**
         * Must count exactly what writeTo emits, under the same conditions. Otherwise the length
         * prefix written when this message is nested in another is wrong.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.warning != null && this.warning.length > 0) {
                for (int i = 0; i < this.warning.length; i++) {
                    com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP element = this.warning[i];
                    if (element != null) {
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
         * Each tag is the field number shifted left 3 bits, ORed with the wire type. For example,
         * field 8 length-delimited gives 8<<3|2 = 66, field 10 gives 82, and field 12 varint gives
         * 12<<3|0 = 96. A repeated scalar field overwrites the earlier value, and repeated message
         * fields append.
         */
        public FIZZOnFetchRoomMetaChangeSetP mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means the input is exhausted.
                    case 0:
                        return this;
                    default: {
                        // Unknown fields are skipped. parseUnknownField returns false on an
                        // end-group tag, which also ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Counts how many field-1 records follow back to back, so the array grows
                        // once per run. For example, 1 warning already held plus 4 in a row on the
                        // wire give a 5-element array, filled at positions 1 to 4.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.warning == null ? 0 : this.warning.length;
                        com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP[] newArray =
                                new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.warning, 0, newArray, 0, i);
                        }
                        // Every element but the last consumes the tag that follows it, which is
                        // known to repeat this field. The last one leaves the next tag for the
                        // outer loop's readTag.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP();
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
                        // Only the listed codes are stored. Any other value is read and dropped,
                        // leaving errorCode unchanged (0 after clear).
                        switch (value) {
                            case 0:
                            case 100:
                            case 101:
                            case 102:
                            case 200:
                            case 201:
                            case 202:
                            case 203:
                            case 204:
                            case 205:
                            case 206:
                            case 207:
                            case 208:
                            case 209:
                            case 210:
                            case 211:
                            case 212:
                            case 213:
                            case 214:
                            case 215:
                            case 216:
                            case 217:
                            case 218:
                            case 219:
                            case 220:
                            case 221:
                            case 222:
                            case 223:
                            case 224:
                            case 225:
                            case 226:
                            case 300:
                            case 301:
                            case 302:
                            case 303:
                            case 304:
                            case 400:
                            case 500:
                            case 600:
                            case 700:
                            case 701:
                            case 702:
                            case 703:
                            case 704:
                            case 705:
                            case 800:
                            case 801:
                            case 802:
                            case 803:
                            case 804:
                            case 805:
                            case 806:
                            case 807:
                            case 808:
                            case 809:
                            case 810:
                            case 811:
                            case 812:
                            case 813:
                            case 814:
                            case 815:
                            case 816:
                            case 817:
                            case 900:
                            case 901:
                            case 1000:
                            case 1001:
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
                    case 66: {
                        // Same append-in-one-step pattern as the warnings, for field 8.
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
                    case 74: {
                        // Same pattern, for field 9. Records with tag 82 go to user instead, even
                        // though both fields hold the same type.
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
                    case 82: {
                        // Same pattern, for field 10.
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
                    case 88: {
                        this.index = input.readInt32();
                        break;
                    }
                    case 96: {
                        this.isLast = input.readBool();
                        break;
                    }
                }
            }
        }

        public static FIZZOnFetchRoomMetaChangeSetP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Throws InvalidProtocolBufferNanoException on malformed bytes.
            return MessageNano.mergeFrom(new FIZZOnFetchRoomMetaChangeSetP(), data);
        }

        public static FIZZOnFetchRoomMetaChangeSetP parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Reads into a fresh, cleared message until the input ends or a tag of 0 is read.
            return new FIZZOnFetchRoomMetaChangeSetP().mergeFrom(input);
        }
    }
}
