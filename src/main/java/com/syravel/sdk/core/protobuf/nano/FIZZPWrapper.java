/*
 * Wraps a single string or a single int32 as a one-field message in the protocol buffer wire
 * format, using field number 1 in both. Each class pairs writeTo with computeSerializedSize under
 * the same default test, parses with mergeFrom on a cleared instance via parseFrom, and keeps a
 * lazily created empty array. Because the default value is never written, an empty string or a
 * zero encodes to zero bytes, and zero bytes parse back to that default.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface FIZZPWrapper {
    /**
     * Carries one string as field 1; value must stay non-null, since writeTo and
     * computeSerializedSize call equals on it.
     */
    final class StringValueP extends MessageNano {
        private static volatile StringValueP[] _emptyArray;

        public static StringValueP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StringValueP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String value;

        public StringValueP() {
            clear();
        }

        public StringValueP clear() {
            value = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.value.equals("")) {
                output.writeString(1, this.value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // For example, value "hi" adds 4 bytes: one for tag 10, one for the length 2 and two
            // for the characters.
            if (!this.value.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.value);
            }
            return size;
        }

        @Override
        public StringValueP mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 10 is field 1 as length-delimited (1 × 8 + 2); any other tag is skipped,
                    // and tag 0 or an end-group tag ends the parse.
                    case 10: {
                        this.value = input.readString();
                        break;
                    }
                }
            }
        }

        public static StringValueP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StringValueP(), data);
        }

        public static StringValueP parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new StringValueP().mergeFrom(input);
        }
    }

    /**
     * Carries one int32 as field 1, encoded as a varint.
     */
    final class Int32ValueP extends MessageNano {
        private static volatile Int32ValueP[] _emptyArray;

        public static Int32ValueP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Int32ValueP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int value;

        public Int32ValueP() {
            clear();
        }

        public Int32ValueP clear() {
            value = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Example sizes: 5 takes 2 bytes (tag 8, then 5), 300 takes 3, and -1 takes 11,
            // because negatives are sign-extended to ten varint bytes.
            if (this.value != 0) {
                output.writeInt32(1, this.value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.value != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.value);
            }
            return size;
        }

        @Override
        public Int32ValueP mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 8 is field 1 as a varint (1 × 8 + 0); a second occurrence overwrites the
                    // first.
                    case 8: {
                        this.value = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Malformed or truncated bytes raise InvalidProtocolBufferNanoException.
         */
        public static Int32ValueP parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Int32ValueP(), data);
        }

        public static Int32ValueP parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Int32ValueP().mergeFrom(input);
        }
    }
}
