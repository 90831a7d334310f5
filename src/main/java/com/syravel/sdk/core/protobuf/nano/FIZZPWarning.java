/*
 * Encodes and decodes a two-field message in the protocol buffer wire format via the nano runtime:
 * an int32 code as field 1 and a string msg as field 2. writeTo and computeSerializedSize skip the
 * same default values in the same order, so the reported size matches the bytes. mergeFrom reads
 * the fields back, and parseFrom starts it on a cleared instance.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface FIZZPWarning {
    final class FIZZWarningP extends MessageNano {
        private static volatile FIZZWarningP[] _emptyArray;

        public static FIZZWarningP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZWarningP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int code;
        /**
         * msg must not be null, because writeTo and computeSerializedSize call equals on it.
         */
        public String msg;

        public FIZZWarningP() {
            clear();
        }

        public FIZZWarningP clear() {
            code = 0;
            msg = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A code of 0 is not written and parses back as 0, so 0 cannot be told apart from a
            // missing code; a negative code costs ten varint bytes.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.msg.equals("")) {
                output.writeString(2, this.msg);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.msg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
            }
            return size;
        }

        @Override
        public FIZZWarningP mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 8 is field 1 as a varint (1 × 8 + 0) and tag 18 is field 2 as
                    // length-delimited (2 × 8 + 2); the end of input (tag 0) or an end-group tag
                    // stops the loop.
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.msg = input.readString();
                        break;
                    }
                }
            }
        }

        public static FIZZWarningP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZWarningP(), data);
        }

        public static FIZZWarningP parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new FIZZWarningP().mergeFrom(input);
        }
    }
}
