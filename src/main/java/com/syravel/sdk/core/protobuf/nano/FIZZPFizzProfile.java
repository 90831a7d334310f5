/*
 * Defines a protobuf-nano message holding eight string fields, numbered 1 to 8, and converts it to
 * and from the protobuf wire format. clear() resets every field to the empty string and
 * invalidates the cached size, and the constructor runs it, so a new instance starts with no null
 * strings. writeTo and computeSerializedSize walk the fields in the same order and skip empty
 * strings, so the two must stay in step. mergeFrom reads tags until the input ends and overwrites
 * whichever fields appear. Both parseFrom methods wrap mergeFrom around a fresh instance.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface FIZZPFizzProfile {
    final class FIZZFizzProfileP extends MessageNano {
        private static volatile FIZZFizzProfileP[] _emptyArray;

        /**
         * Double-checked locking. The unlocked test skips the lock once the array exists. The
         * second test, under InternalNano.LAZY_INIT_LOCK, stops two threads that both saw null
         * from each creating an array. Sharing one array is harmless because a zero-length array
         * has no slots to change.
         */
        public static FIZZFizzProfileP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZFizzProfileP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;
        public String updated;
        public String firstName;
        public String lastName;
        public String email;
        public String language;
        public String dateOfBirth;
        public String gender;

        public FIZZFizzProfileP() {
            clear();
        }

        public FIZZFizzProfileP clear() {
            id = "";
            updated = "";
            firstName = "";
            lastName = "";
            email = "";
            language = "";
            dateOfBirth = "";
            gender = "";
            // -1 marks the serialized size as not yet computed, so the next size request calls
            // computeSerializedSize again instead of reusing a stale value.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // An empty string is the default, so it is left off the wire. A reader that finds no
            // field 1 keeps the empty string set by clear(), which gives the same result. Each
            // string field must be non-null here, since equals is called on it.
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.updated.equals("")) {
                output.writeString(2, this.updated);
            }
            if (!this.firstName.equals("")) {
                output.writeString(3, this.firstName);
            }
            if (!this.lastName.equals("")) {
                output.writeString(4, this.lastName);
            }
            if (!this.email.equals("")) {
                output.writeString(5, this.email);
            }
            if (!this.language.equals("")) {
                output.writeString(6, this.language);
            }
            if (!this.dateOfBirth.equals("")) {
                output.writeString(7, this.dateOfBirth);
            }
            if (!this.gender.equals("")) {
                output.writeString(8, this.gender);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must add exactly the bytes that writeTo emits, field for field. For example, id =
            // "abc" alone gives 5: one tag byte, one length byte and three UTF-8 bytes.
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.updated.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.updated);
            }
            if (!this.firstName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.firstName);
            }
            if (!this.lastName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.lastName);
            }
            if (!this.email.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.email);
            }
            if (!this.language.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.language);
            }
            if (!this.dateOfBirth.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.dateOfBirth);
            }
            if (!this.gender.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.gender);
            }
            return size;
        }

        @Override
        public FIZZFizzProfileP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns 0 when the input is exhausted, and the case 0 branch turns that
                // into a normal return.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // parseUnknownField skips any tag not listed in the cases below, so an
                        // unrecognised field does not stop the loop. When it reports false,
                        // parsing ends and returns what has been read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Each case label is the field number shifted left three bits, plus wire type
                    // 2 for length-delimited data: 1 << 3 | 2 = 10, up to 8 << 3 | 2 = 66 for
                    // gender. A later occurrence of the same field overwrites the earlier value.
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        this.updated = input.readString();
                        break;
                    }
                    case 26: {
                        this.firstName = input.readString();
                        break;
                    }
                    case 34: {
                        this.lastName = input.readString();
                        break;
                    }
                    case 42: {
                        this.email = input.readString();
                        break;
                    }
                    case 50: {
                        this.language = input.readString();
                        break;
                    }
                    case 58: {
                        this.dateOfBirth = input.readString();
                        break;
                    }
                    case 66: {
                        this.gender = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Builds a fresh instance and merges the whole array into it. Malformed bytes surface as
         * InvalidProtocolBufferNanoException.
         */
        public static FIZZFizzProfileP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZFizzProfileP(), data);
        }

        public static FIZZFizzProfileP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZFizzProfileP().mergeFrom(input);
        }
    }
}
