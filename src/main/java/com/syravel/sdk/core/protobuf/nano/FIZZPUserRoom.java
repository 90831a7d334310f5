/*
 * Encodes and decodes a room record of thirteen scalar fields in the protocol buffer wire format,
 * using the nano runtime. writeTo and computeSerializedSize visit the fields in the same order
 * with the same default checks, so the size they report matches the bytes written. mergeFrom reads
 * tags back into the fields, and both parseFrom helpers run it on a freshly cleared instance.
 * clear is called by the constructor and resets every field and the cached size; mergeFrom only
 * overwrites fields present in the input, so a reused instance keeps old values unless cleared
 * first.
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
 * The interface only encloses the message class; a class nested in an interface is implicitly
 * public and static, so callers name it FIZZPUserRoom.FIZZUserRoomP.
 */
public interface FIZZPUserRoom {
    final class FIZZUserRoomP extends MessageNano {
        /**
         * A shared zero-length array, created on the first call to emptyArray; volatile lets the
         * double-checked lock publish it to other threads without every read taking the lock.
         */
        private static volatile FIZZUserRoomP[] _emptyArray;

        public static FIZZUserRoomP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZUserRoomP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * The string fields must stay non-null: writeTo and computeSerializedSize call equals on
         * each one, so a null throws NullPointerException when the message is written or sized.
         */
        public String appUserId;
        public String roomId;
        public String name;
        public String settings;
        public String roles;
        public String options;
        public int status;
        public boolean ismute;
        public String ownerUserAppId;
        public boolean isDeleted;
        public int type;
        public int userlimit;
        public String avatar;

        public FIZZUserRoomP() {
            clear();
        }

        public FIZZUserRoomP clear() {
            appUserId = "";
            roomId = "";
            name = "";
            settings = "";
            roles = "";
            options = "";
            status = 0;
            ismute = false;
            ownerUserAppId = "";
            isDeleted = false;
            type = 0;
            userlimit = 0;
            avatar = "";
            // -1 marks the size as not yet computed, so the base class's getCachedSize recomputes
            // it instead of returning a value from before the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A field equal to its default ("", 0 or false) is not written, so a reader cannot
            // tell a default value from an absent field; both parse back to the default.
            if (!this.appUserId.equals("")) {
                output.writeString(1, this.appUserId);
            }
            if (!this.roomId.equals("")) {
                output.writeString(2, this.roomId);
            }
            if (!this.name.equals("")) {
                output.writeString(3, this.name);
            }
            if (!this.settings.equals("")) {
                output.writeString(4, this.settings);
            }
            if (!this.roles.equals("")) {
                output.writeString(5, this.roles);
            }
            if (!this.options.equals("")) {
                output.writeString(6, this.options);
            }
            if (this.status != 0) {
                // writeInt32 sign-extends negatives, so a negative status takes ten varint bytes
                // after the tag, while 0 to 127 take one.
                output.writeInt32(7, this.status);
            }
            if (this.ismute != false) {
                output.writeBool(8, this.ismute);
            }
            if (!this.ownerUserAppId.equals("")) {
                output.writeString(9, this.ownerUserAppId);
            }
            if (this.isDeleted != false) {
                output.writeBool(10, this.isDeleted);
            }
            if (this.type != 0) {
                output.writeInt32(11, this.type);
            }
            if (this.userlimit != 0) {
                output.writeInt32(12, this.userlimit);
            }
            if (!this.avatar.equals("")) {
                output.writeString(13, this.avatar);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must add exactly what writeTo writes, under the same conditions; for example, roomId
            // "r1" adds 4 bytes (one tag byte, one length byte, two characters) and status 7 adds
            // 2 (tag 56, then 7).
            int size = super.computeSerializedSize();
            if (!this.appUserId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.appUserId);
            }
            if (!this.roomId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.roomId);
            }
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.name);
            }
            if (!this.settings.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.settings);
            }
            if (!this.roles.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.roles);
            }
            if (!this.options.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.options);
            }
            if (this.status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.status);
            }
            if (this.ismute != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(8, this.ismute);
            }
            if (!this.ownerUserAppId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.ownerUserAppId);
            }
            if (this.isDeleted != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(10, this.isDeleted);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.type);
            }
            if (this.userlimit != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.userlimit);
            }
            if (!this.avatar.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, this.avatar);
            }
            return size;
        }

        @Override
        public FIZZUserRoomP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 when the input is exhausted, which ends the message.
                    case 0:
                        return this;
                    default: {
                        // An unrecognised tag is skipped along with its value; parseUnknownField
                        // returns false for an end-group tag, which also ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Each tag is the field number times 8 plus the wire type: 10 is field 1 as
                    // length-delimited (2), 56 is field 7 as a varint (0), and 106 is field 13 as
                    // length-delimited. If a field appears twice, the last value wins.
                    case 10: {
                        this.appUserId = input.readString();
                        break;
                    }
                    case 18: {
                        this.roomId = input.readString();
                        break;
                    }
                    case 26: {
                        this.name = input.readString();
                        break;
                    }
                    case 34: {
                        this.settings = input.readString();
                        break;
                    }
                    case 42: {
                        this.roles = input.readString();
                        break;
                    }
                    case 50: {
                        this.options = input.readString();
                        break;
                    }
                    case 56: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.ismute = input.readBool();
                        break;
                    }
                    case 74: {
                        this.ownerUserAppId = input.readString();
                        break;
                    }
                    case 80: {
                        this.isDeleted = input.readBool();
                        break;
                    }
                    case 88: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 96: {
                        this.userlimit = input.readInt32();
                        break;
                    }
                    case 106: {
                        this.avatar = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a new instance; malformed or truncated data raises
         * InvalidProtocolBufferNanoException.
         */
        public static FIZZUserRoomP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZUserRoomP(), data);
        }

        /**
         * Reads from an existing coded stream into a new instance until a zero or end-group tag.
         */
        public static FIZZUserRoomP parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new FIZZUserRoomP().mergeFrom(input);
        }
    }
}
