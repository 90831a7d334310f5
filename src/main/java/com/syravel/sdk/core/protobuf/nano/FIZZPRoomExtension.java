/*
 * Encodes and decodes, in the protobuf-nano wire format, a room-extension message made of an int32
 * id, two string action identifiers and one optional nested fields message, together with that
 * nested type. The nested type carries twenty fields: plain strings, a repeated string list,
 * message-typed values from FIZZPWrapper and FIZZPUserProfile, an int32 status and two repeated
 * FIZZPAddedUserData lists. Both classes share one cycle. clear() sets defaults, and writeTo and
 * computeSerializedSize emit only non-default fields in field-number order. mergeFrom appends
 * repeated entries, overwrites scalars and merges into nested messages that already exist.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface FIZZPRoomExtension {
    /**
     * Top-level record; fields stays null until assigned or until tag 34 is read, and a null
     * fields is left out of the output.
     */
    final class FIZZRoomExtensionP extends MessageNano {
        /**
         * Backs emptyArray; volatile so a non-null read also sees the finished array.
         */
        private static volatile FIZZRoomExtensionP[] _emptyArray;

        /**
         * Double-checked: the unlocked test avoids taking InternalNano.LAZY_INIT_LOCK after the
         * first call, and the locked test stops two threads from both assigning.
         */
        public static FIZZRoomExtensionP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZRoomExtensionP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * int32 field 1; zero is the default and is not written, so id 0 cannot be told apart from
         * an absent id after a round trip.
         */
        public int id;
        public String actionId;
        public String clientActionId;
        /**
         * Optional nested message; null is the only way to leave field 4 out.
         */
        public FIZZPRoomExtension.FIZZRoomExtFieldsP fields;

        public FIZZRoomExtensionP() {
            clear();
        }

        /**
         * Sets cachedSize to -1 so a size computed before the reset is not reused.
         */
        public FIZZRoomExtensionP clear() {
            id = 0;
            actionId = "";
            clientActionId = "";
            fields = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.id != 0) {
                // writeInt32 encodes a varint; a negative id takes ten bytes on the wire, which
                // computeInt32Size counts the same way.
                output.writeInt32(1, this.id);
            }
            if (!this.actionId.equals("")) {
                output.writeString(2, this.actionId);
            }
            if (!this.clientActionId.equals("")) {
                output.writeString(3, this.clientActionId);
            }
            if (this.fields != null) {
                // Written as a length-delimited record whose prefix comes from the nested
                // message's own serialized size.
                output.writeMessage(4, this.fields);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each term must match the corresponding branch of writeTo, since the total is cached
            // and used as this message's length prefix when nested.
            if (this.id != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.id);
            }
            if (!this.actionId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.actionId);
            }
            if (!this.clientActionId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.clientActionId);
            }
            if (this.fields != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.fields);
            }
            return size;
        }

        @Override
        public FIZZRoomExtensionP mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 8 is field 1 with varint wire type, the only non-length-delimited tag
                    // here; tags 18, 26 and 34 are fields 2 to 4.
                    case 8: {
                        this.id = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.actionId = input.readString();
                        break;
                    }
                    case 26: {
                        this.clientActionId = input.readString();
                        break;
                    }
                    case 34: {
                        // A second occurrence of field 4 merges into the existing nested object
                        // instead of replacing it, so its later scalars win and its repeated lists
                        // grow.
                        if (this.fields == null) {
                            this.fields = new FIZZPRoomExtension.FIZZRoomExtFieldsP();
                        }
                        input.readMessage(this.fields);
                        break;
                    }
                }
            }
        }

        /**
         * MessageNano.mergeFrom reports malformed bytes as InvalidProtocolBufferNanoException.
         */
        public static FIZZRoomExtensionP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZRoomExtensionP(), data);
        }

        public static FIZZRoomExtensionP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZRoomExtensionP().mergeFrom(input);
        }
    }

    /**
     * Payload of a room extension. The wrapper-typed fields setting, userLimit, password, name and
     * avatar use null for absent. The plain strings are different: an empty value is never written
     * and reads back as empty.
     */
    final class FIZZRoomExtFieldsP extends MessageNano {
        private static volatile FIZZRoomExtFieldsP[] _emptyArray;

        public static FIZZRoomExtFieldsP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZRoomExtFieldsP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Every plain String field must be non-null at serialisation time because writeTo and
         * computeSerializedSize call equals on it.
         */
        public String msg;
        public String userLang;
        public String userRole;
        /**
         * Repeated field 4; null elements are skipped on output.
         */
        public String[] ids;
        public String fileUrl;
        public String id;
        public String nick;
        /**
         * Message-typed, so a present value with empty content still produces a record, which a
         * plain string field would omit.
         */
        public FIZZPWrapper.StringValueP setting;
        public FIZZPWrapper.Int32ValueP userLimit;
        public FIZZPWrapper.StringValueP password;
        public FIZZPWrapper.StringValueP name;
        public FIZZPWrapper.StringValueP avatar;
        /**
         * int32 field 13, omitted when 0.
         */
        public int status;
        public FIZZPUserProfile.FIZZUserProfileP userProfile;
        public String data;
        /**
         * Fields 16 and 17 share this element type but are kept and written as separate lists.
         */
        public FIZZPAddedUserData.FIZZAddedUserDataP[] addUsers;
        public FIZZPAddedUserData.FIZZAddedUserDataP[] removedUsers;
        public String topicId;
        public String packId;
        public String stickerId;

        public FIZZRoomExtFieldsP() {
            clear();
        }

        public FIZZRoomExtFieldsP clear() {
            msg = "";
            userLang = "";
            userRole = "";
            // Shared constant empty array, so clearing allocates nothing; the same holds for
            // addUsers and removedUsers below.
            ids = WireFormatNano.EMPTY_STRING_ARRAY;
            fileUrl = "";
            id = "";
            nick = "";
            setting = null;
            userLimit = null;
            password = null;
            name = null;
            avatar = null;
            status = 0;
            userProfile = null;
            data = "";
            addUsers = FIZZPAddedUserData.FIZZAddedUserDataP.emptyArray();
            removedUsers = FIZZPAddedUserData.FIZZAddedUserDataP.emptyArray();
            topicId = "";
            packId = "";
            stickerId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.msg.equals("")) {
                output.writeString(1, this.msg);
            }
            if (!this.userLang.equals("")) {
                output.writeString(2, this.userLang);
            }
            if (!this.userRole.equals("")) {
                output.writeString(3, this.userRole);
            }
            // Each string gets its own tag-34 record, so a three-element array writes three tagged
            // records.
            if (this.ids != null && this.ids.length > 0) {
                for (int i = 0; i < this.ids.length; i++) {
                    String element = this.ids[i];
                    if (element != null) {
                        output.writeString(4, element);
                    }
                }
            }
            if (!this.fileUrl.equals("")) {
                output.writeString(5, this.fileUrl);
            }
            if (!this.id.equals("")) {
                output.writeString(6, this.id);
            }
            if (!this.nick.equals("")) {
                output.writeString(7, this.nick);
            }
            // These message fields are tested for null rather than emptiness: any non-null wrapper
            // is written, even if its own content is all defaults.
            if (this.setting != null) {
                output.writeMessage(8, this.setting);
            }
            if (this.userLimit != null) {
                output.writeMessage(9, this.userLimit);
            }
            if (this.password != null) {
                output.writeMessage(10, this.password);
            }
            if (this.name != null) {
                output.writeMessage(11, this.name);
            }
            if (this.avatar != null) {
                output.writeMessage(12, this.avatar);
            }
            if (this.status != 0) {
                output.writeInt32(13, this.status);
            }
            if (this.userProfile != null) {
                output.writeMessage(14, this.userProfile);
            }
            if (!this.data.equals("")) {
                output.writeString(15, this.data);
            }
            // Added and removed users go out as separate runs under fields 16 and 17; their tags,
            // (16 << 3) | 2 = 130 and 138, need two varint bytes, which writeMessage encodes.
            if (this.addUsers != null && this.addUsers.length > 0) {
                for (int i = 0; i < this.addUsers.length; i++) {
                    FIZZPAddedUserData.FIZZAddedUserDataP element = this.addUsers[i];
                    if (element != null) {
                        output.writeMessage(16, element);
                    }
                }
            }
            if (this.removedUsers != null && this.removedUsers.length > 0) {
                for (int i = 0; i < this.removedUsers.length; i++) {
                    FIZZPAddedUserData.FIZZAddedUserDataP element = this.removedUsers[i];
                    if (element != null) {
                        output.writeMessage(17, element);
                    }
                }
            }
            if (!this.topicId.equals("")) {
                output.writeString(18, this.topicId);
            }
            if (!this.packId.equals("")) {
                output.writeString(19, this.packId);
            }
            if (!this.stickerId.equals("")) {
                output.writeString(20, this.stickerId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.msg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.msg);
            }
            if (!this.userLang.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.userLang);
            }
            if (!this.userRole.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.userRole);
            }
            if (this.ids != null && this.ids.length > 0) {
                // Sums the tagless sizes of non-null elements, each a length varint plus UTF-8
                // bytes; for ids {"ab", null, "cde"}, dataSize is (1+2)+(1+3)=7 and dataCount is
                // 2.
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.ids.length; i++) {
                    String element = this.ids[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Adds one byte per written element because tag 34 is below 128 and so fits in a
                // single varint byte; the example adds 2, for 9 bytes in all.
                size += 1 * dataCount;
            }
            if (!this.fileUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.fileUrl);
            }
            if (!this.id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.id);
            }
            if (!this.nick.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.nick);
            }
            if (this.setting != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.setting);
            }
            if (this.userLimit != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.userLimit);
            }
            if (this.password != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.password);
            }
            if (this.name != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.name);
            }
            if (this.avatar != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.avatar);
            }
            if (this.status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(13, this.status);
            }
            if (this.userProfile != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.userProfile);
            }
            if (!this.data.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(15, this.data);
            }
            // computeMessageSize includes the two-byte tag for fields 16 and 17, so no separate
            // tag count is needed, unlike ids.
            if (this.addUsers != null && this.addUsers.length > 0) {
                for (int i = 0; i < this.addUsers.length; i++) {
                    FIZZPAddedUserData.FIZZAddedUserDataP element = this.addUsers[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(16, element);
                    }
                }
            }
            if (this.removedUsers != null && this.removedUsers.length > 0) {
                for (int i = 0; i < this.removedUsers.length; i++) {
                    FIZZPAddedUserData.FIZZAddedUserDataP element = this.removedUsers[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(17, element);
                    }
                }
            }
            if (!this.topicId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(18, this.topicId);
            }
            if (!this.packId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(19, this.packId);
            }
            if (!this.stickerId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(20, this.stickerId);
            }
            return size;
        }

        @Override
        public FIZZRoomExtFieldsP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Tags are (field << 3) | wire type. 104 is field 13 as a varint, and every other
                // known tag is length-delimited. Tags from 130 up (fields 16 to 20) arrive as
                // two-byte varints that readTag decodes to these values.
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
                        this.msg = input.readString();
                        break;
                    }
                    case 18: {
                        this.userLang = input.readString();
                        break;
                    }
                    case 26: {
                        this.userRole = input.readString();
                        break;
                    }
                    case 34: {
                        // Grows ids by the number of back-to-back tag-34 strings; with 1 existing
                        // id and two incoming, newArray has 3 slots, slot 1 is read in the loop
                        // and slot 2 after it.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.ids == null ? 0 : this.ids.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.ids, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            // Consumes the repeated tag 34 ahead of the next string; the final
                            // string leaves the following tag for the outer readTag.
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        this.ids = newArray;
                        break;
                    }
                    case 42: {
                        this.fileUrl = input.readString();
                        break;
                    }
                    case 50: {
                        this.id = input.readString();
                        break;
                    }
                    case 58: {
                        this.nick = input.readString();
                        break;
                    }
                    case 66: {
                        // Nested message fields are created on first sight and merged into on
                        // later occurrences rather than replaced; the same holds for cases 74 to
                        // 98 and 114.
                        if (this.setting == null) {
                            this.setting = new FIZZPWrapper.StringValueP();
                        }
                        input.readMessage(this.setting);
                        break;
                    }
                    case 74: {
                        if (this.userLimit == null) {
                            this.userLimit = new FIZZPWrapper.Int32ValueP();
                        }
                        input.readMessage(this.userLimit);
                        break;
                    }
                    case 82: {
                        if (this.password == null) {
                            this.password = new FIZZPWrapper.StringValueP();
                        }
                        input.readMessage(this.password);
                        break;
                    }
                    case 90: {
                        if (this.name == null) {
                            this.name = new FIZZPWrapper.StringValueP();
                        }
                        input.readMessage(this.name);
                        break;
                    }
                    case 98: {
                        if (this.avatar == null) {
                            this.avatar = new FIZZPWrapper.StringValueP();
                        }
                        input.readMessage(this.avatar);
                        break;
                    }
                    case 104: {
                        // Field 13 as a varint; a later occurrence overwrites the earlier value.
                        this.status = input.readInt32();
                        break;
                    }
                    case 114: {
                        if (this.userProfile == null) {
                            this.userProfile = new FIZZPUserProfile.FIZZUserProfileP();
                        }
                        input.readMessage(this.userProfile);
                        break;
                    }
                    case 122: {
                        this.data = input.readString();
                        break;
                    }
                    case 130: {
                        // Same run-based growth as ids, but each new slot gets a fresh
                        // FIZZAddedUserDataP filled by readMessage; existing entries are kept, so
                        // a second run of field 16 appends.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 130);
                        int i = this.addUsers == null ? 0 : this.addUsers.length;
                        FIZZPAddedUserData.FIZZAddedUserDataP[] newArray =
                                new FIZZPAddedUserData.FIZZAddedUserDataP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.addUsers, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPAddedUserData.FIZZAddedUserDataP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPAddedUserData.FIZZAddedUserDataP();
                        input.readMessage(newArray[i]);
                        this.addUsers = newArray;
                        break;
                    }
                    case 138: {
                        // Field 17 uses the same append logic on removedUsers, independent of
                        // addUsers.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 138);
                        int i = this.removedUsers == null ? 0 : this.removedUsers.length;
                        FIZZPAddedUserData.FIZZAddedUserDataP[] newArray =
                                new FIZZPAddedUserData.FIZZAddedUserDataP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.removedUsers, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPAddedUserData.FIZZAddedUserDataP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPAddedUserData.FIZZAddedUserDataP();
                        input.readMessage(newArray[i]);
                        this.removedUsers = newArray;
                        break;
                    }
                    case 146: {
                        // Fields 18 to 20 are plain strings; the last occurrence of each wins.
                        this.topicId = input.readString();
                        break;
                    }
                    case 154: {
                        this.packId = input.readString();
                        break;
                    }
                    case 162: {
                        this.stickerId = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Builds a fresh message, so no earlier repeated entries are appended to.
         */
        public static FIZZRoomExtFieldsP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZRoomExtFieldsP(), data);
        }

        public static FIZZRoomExtFieldsP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZRoomExtFieldsP().mergeFrom(input);
        }
    }
}
