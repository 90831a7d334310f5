/*
 * Holds one user entry with three string fields, id, nick and fizzUserId, and converts it to and
 * from protobuf wire bytes. The constructor calls clear, which sets each field to empty. writeTo
 * and computeSerializedSize skip empty strings under identical conditions, and mergeFrom assigns
 * fields by tag until the input ends.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface FIZZPAddedUserData {
    final class FIZZAddedUserDataP extends MessageNano {
        private static volatile FIZZAddedUserDataP[] _emptyArray;

        /**
         * Lazily creates one shared zero-length array under the library lock, for callers that
         * need an empty list of these entries.
         */
        public static FIZZAddedUserDataP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZAddedUserDataP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;
        public String nick;
        public String fizzUserId;

        public FIZZAddedUserDataP() {
            clear();
        }

        /**
         * cachedSize of -1 forces the serialized size to be recomputed after the reset instead of
         * reusing an old value.
         */
        public FIZZAddedUserDataP clear() {
            id = "";
            nick = "";
            fizzUserId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each field must be non-null when writing because it is compared with equals. An
            // empty field is omitted and decodes back as empty.
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.nick.equals("")) {
                output.writeString(2, this.nick);
            }
            if (!this.fizzUserId.equals("")) {
                output.writeString(3, this.fizzUserId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must match writeTo field for field, since this size is used as the length prefix
            // when the entry is nested in another message.
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.nick.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.nick);
            }
            if (!this.fizzUserId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.fizzUserId);
            }
            return size;
        }

        @Override
        public FIZZAddedUserDataP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // A tag of 0 means the input is exhausted, and the entry is returned as filled
                    // so far.
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tags 10, 18 and 26 are fields 1, 2 and 3, all length-delimited. A field that
                    // appears twice keeps its last value.
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        this.nick = input.readString();
                        break;
                    }
                    case 26: {
                        this.fizzUserId = input.readString();
                        break;
                    }
                }
            }
        }

        public static FIZZAddedUserDataP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // A fresh instance is filled from the array; malformed bytes throw
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new FIZZAddedUserDataP(), data);
        }

        public static FIZZAddedUserDataP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZAddedUserDataP().mergeFrom(input);
        }
    }
}
