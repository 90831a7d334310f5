/*
 * Defines one nano protobuf message describing a room: string id, name, settings, roles, avatar
 * and ownerUserAppId, int32 userlimit and type, and a boolean isDeleted, as fields 1 to 9. clear()
 * sets every field to its default, writeTo emits only the fields that differ from it,
 * computeSerializedSize counts the same fields under the same tests, and mergeFrom maps each wire
 * tag back to its field. FIZZSearchAckP nests these messages as its repeated rooms field.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface FIZZPRoomMeta {
    final class FIZZRoomMetaP extends MessageNano {
        private static volatile FIZZRoomMetaP[] _emptyArray;

        /**
         * Shared zero-length array, created once under double-checked locking; FIZZSearchAckP uses
         * it as the default for rooms.
         */
        public static FIZZRoomMetaP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZRoomMetaP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;
        public String name;
        /**
         * userlimit and type are int32 varints, so a negative value takes ten bytes on the wire.
         */
        public int userlimit;
        public String settings;
        public String roles;
        public int type;
        /**
         * false is the default, so only true is ever written.
         */
        public boolean isDeleted;
        public String avatar;
        public String ownerUserAppId;

        public FIZZRoomMetaP() {
            clear();
        }

        /**
         * cachedSize -1 forces a fresh size before the next nested write.
         */
        public FIZZRoomMetaP clear() {
            id = "";
            name = "";
            userlimit = 0;
            settings = "";
            roles = "";
            type = 0;
            isDeleted = false;
            avatar = "";
            ownerUserAppId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in ascending field-number order; every string must be non-null because
            // equals is called on it.
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (this.userlimit != 0) {
                output.writeInt32(3, this.userlimit);
            }
            if (!this.settings.equals("")) {
                output.writeString(4, this.settings);
            }
            if (!this.roles.equals("")) {
                output.writeString(5, this.roles);
            }
            if (this.type != 0) {
                output.writeInt32(6, this.type);
            }
            if (this.isDeleted != false) {
                output.writeBool(7, this.isDeleted);
            }
            if (!this.avatar.equals("")) {
                output.writeString(8, this.avatar);
            }
            if (!this.ownerUserAppId.equals("")) {
                output.writeString(9, this.ownerUserAppId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields under the same tests as writeTo; a nested room's length prefix
            // comes from this total.
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (this.userlimit != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.userlimit);
            }
            if (!this.settings.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.settings);
            }
            if (!this.roles.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.roles);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.type);
            }
            if (this.isDeleted != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(7, this.isDeleted);
            }
            if (!this.avatar.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.avatar);
            }
            if (!this.ownerUserAppId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.ownerUserAppId);
            }
            return size;
        }

        @Override
        public FIZZRoomMetaP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Every field here is a scalar, so a repeated tag overwrites and the last value read
            // wins; a field absent from the input keeps what the object already held.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unknown tags are skipped; a false result means an end-group tag, which
                        // ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                    // Tag 24 is field 3 as a varint (3 << 3 | 0); string fields such as tag 34 use
                    // wire type 2 (4 << 3 | 2).
                    case 24: {
                        this.userlimit = input.readInt32();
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
                    case 48: {
                        this.type = input.readInt32();
                        break;
                    }
                    // readBool treats any nonzero varint as true.
                    case 56: {
                        this.isDeleted = input.readBool();
                        break;
                    }
                    case 66: {
                        this.avatar = input.readString();
                        break;
                    }
                    // Tag 74 is 9 << 3 | 2, the highest known field; any other tag reaches the
                    // default branch.
                    case 74: {
                        this.ownerUserAppId = input.readString();
                        break;
                    }
                }
            }
        }

        public static FIZZRoomMetaP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Starts from a cleared instance, so fields missing from data keep their defaults.
            return MessageNano.mergeFrom(new FIZZRoomMetaP(), data);
        }

        public static FIZZRoomMetaP parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new FIZZRoomMetaP().mergeFrom(input);
        }
    }
}
