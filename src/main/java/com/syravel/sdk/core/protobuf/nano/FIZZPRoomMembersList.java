/*
 * Defines two nano protobuf messages: a list message holding a string id and a repeated field of
 * member messages, and the member message with an id, an int32 status and an options string. Each
 * class resets itself in clear(), writes only fields that differ from their defaults in writeTo,
 * and applies the same tests in computeSerializedSize so a nested member's length prefix matches
 * its bytes. mergeFrom reads fields back by wire tag. The list nests members as length-delimited
 * field 2, so encoding a list runs each member's own size and write methods, and decoding creates
 * a fresh member per entry.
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
 * Acts only as a container; classes nested in an interface are implicitly public and static, so
 * callers reach them as FIZZPRoomMembersList.FIZZRoomMembersP.
 */
public interface FIZZPRoomMembersList {
    final class FIZZRoomMembersListP extends MessageNano {
        private static volatile FIZZRoomMembersListP[] _emptyArray;

        /**
         * Creates one shared zero-length array under double-checked locking; volatile publishes
         * the reference safely to other threads, and sharing it is harmless because an empty array
         * has no slots to change.
         */
        public static FIZZRoomMembersListP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZRoomMembersListP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;
        /**
         * Repeated field 2; clear() makes it a shared empty array rather than null, and null slots
         * are skipped when writing.
         */
        public FIZZPRoomMembersList.FIZZRoomMembersP[] m;

        public FIZZRoomMembersListP() {
            clear();
        }

        /**
         * Sets cachedSize to -1 so the next size query recomputes rather than reusing a stale
         * total; returns this for chaining.
         */
        public FIZZRoomMembersListP clear() {
            id = "";
            m = FIZZPRoomMembersList.FIZZRoomMembersP.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Strings must be non-null because equals is called on them; an empty id is omitted,
            // and a reader's clear() restores it.
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            // Each non-null member becomes its own tag-2 length-delimited entry, in array order.
            if (this.m != null && this.m.length > 0) {
                for (int i = 0; i < this.m.length; i++) {
                    FIZZPRoomMembersList.FIZZRoomMembersP element = this.m[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must test exactly what writeTo tests, because when this message is nested its total
            // becomes the length prefix, and a mismatch misaligns the enclosing stream.
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (this.m != null && this.m.length > 0) {
                for (int i = 0; i < this.m.length; i++) {
                    FIZZPRoomMembersList.FIZZRoomMembersP element = this.m[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @Override
        public FIZZRoomMembersListP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until tag 0 (end of input); a repeated id overwrites, but members append to m,
            // so merging into a filled object accumulates members.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unknown tags are skipped; parseUnknownField returns false at an
                        // end-group tag, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2).
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        // Counts the consecutive tag-18 entries starting with the one just read,
                        // then rewinds, so the result is at least 1 and the array grows once per
                        // run rather than once per element.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.m == null ? 0 : this.m.length;
                        FIZZPRoomMembersList.FIZZRoomMembersP[] newArray =
                                new FIZZPRoomMembersList.FIZZRoomMembersP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.m, 0, newArray, 0, i);
                        }
                        // Every element except the last is followed by another tag 18, consumed
                        // here; the last one's following tag is left for the outer readTag.
                        // Example: 2 existing members and a run of 3 give a 5-slot array, copy
                        // slots 0–1, read slots 2–3 here, and read slot 4 below.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPRoomMembersList.FIZZRoomMembersP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPRoomMembersList.FIZZRoomMembersP();
                        input.readMessage(newArray[i]);
                        this.m = newArray;
                        break;
                    }
                }
            }
        }

        public static FIZZRoomMembersListP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Decodes a complete byte array into a fresh instance; malformed bytes raise
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new FIZZRoomMembersListP(), data);
        }

        public static FIZZRoomMembersListP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZRoomMembersListP().mergeFrom(input);
        }
    }

    /**
     * One member entry: string id (field 1), int32 status (field 2) and options string (field 3).
     */
    final class FIZZRoomMembersP extends MessageNano {
        private static volatile FIZZRoomMembersP[] _emptyArray;

        public static FIZZRoomMembersP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZRoomMembersP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;
        public int status;
        public String options;

        public FIZZRoomMembersP() {
            clear();
        }

        public FIZZRoomMembersP clear() {
            id = "";
            status = 0;
            options = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            // A status of 0 is the default and is never written, so a sent 0 and an absent status
            // read back the same.
            if (this.status != 0) {
                output.writeInt32(2, this.status);
            }
            if (!this.options.equals("")) {
                output.writeString(3, this.options);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (this.status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.status);
            }
            if (!this.options.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.options);
            }
            return size;
        }

        @Override
        public FIZZRoomMembersP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Fields this class doesn't know are skipped rather than kept, so
                        // re-encoding drops them.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    // Tag 16 is field 2 with wire type 0 (2 << 3 | 0), the varint form used for
                    // int32.
                    case 16: {
                        this.status = input.readInt32();
                        break;
                    }
                    // Tag 26 is field 3 with wire type 2 (3 << 3 | 2).
                    case 26: {
                        this.options = input.readString();
                        break;
                    }
                }
            }
        }

        public static FIZZRoomMembersP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZRoomMembersP(), data);
        }

        public static FIZZRoomMembersP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZRoomMembersP().mergeFrom(input);
        }
    }
}
