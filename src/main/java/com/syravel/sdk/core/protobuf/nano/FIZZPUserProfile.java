/*
 * Defines one protocol-buffer nano message for a user profile. It holds five strings and two
 * booleans, each omitted from the wire when it holds its default. clear() sets those defaults,
 * writeTo() and computeSerializedSize() apply identical skip conditions, and mergeFrom() reads
 * tags until the input or nested limit ends, skipping and discarding unknown fields.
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
 * Serves only as a namespace for the nested profile class.
 */
public interface FIZZPUserProfile {
    final class FIZZUserProfileP extends MessageNano {
        /**
         * A lazily created zero-length array, published through double-checked locking in
         * emptyArray.
         */
        private static volatile FIZZUserProfileP[] _emptyArray;

        public static FIZZUserProfileP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZUserProfileP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;
        public String updated;
        public String nick;
        public String status;
        /**
         * Only true is written for either flag, so false and absent look the same on the wire.
         */
        public boolean isAnonymous;
        public boolean isPrivileged;
        public String avatar;

        /**
         * Runs clear so that every string is "" rather than null before writeTo calls equals on
         * it.
         */
        public FIZZUserProfileP() {
            clear();
        }

        public FIZZUserProfileP clear() {
            id = "";
            updated = "";
            nick = "";
            status = "";
            isAnonymous = false;
            isPrivileged = false;
            avatar = "";
            // Forces the next size query to recompute after the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.updated.equals("")) {
                output.writeString(2, this.updated);
            }
            if (!this.nick.equals("")) {
                output.writeString(3, this.nick);
            }
            if (!this.status.equals("")) {
                output.writeString(4, this.status);
            }
            if (this.isAnonymous != false) {
                output.writeBool(5, this.isAnonymous);
            }
            if (this.isPrivileged != false) {
                output.writeBool(6, this.isPrivileged);
            }
            if (!this.avatar.equals("")) {
                output.writeString(7, this.avatar);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // For example, id "u1" adds computeStringSize(1, "u1") = 1 tag byte + 1 length byte +
            // 2 bytes = 4. Empty strings add nothing.
            if (!this.id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.updated.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.updated);
            }
            if (!this.nick.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.nick);
            }
            if (!this.status.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.status);
            }
            if (this.isAnonymous != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.isAnonymous);
            }
            if (this.isPrivileged != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, this.isPrivileged);
            }
            if (!this.avatar.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.avatar);
            }
            return size;
        }

        @Override
        public FIZZUserProfileP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Tags 10, 18, 26 and 34 are fields 1 to 4, length-delimited. Tags 40 and 48 are
            // fields 5 and 6 as varints, and 58 is field 7, length-delimited. Later duplicates
            // overwrite earlier values.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Skips an unrecognised field without storing it, and returns when an
                        // end-group tag is reached.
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
                        this.updated = input.readString();
                        break;
                    }
                    case 26: {
                        this.nick = input.readString();
                        break;
                    }
                    case 34: {
                        this.status = input.readString();
                        break;
                    }
                    case 40: {
                        this.isAnonymous = input.readBool();
                        break;
                    }
                    case 48: {
                        this.isPrivileged = input.readBool();
                        break;
                    }
                    case 58: {
                        this.avatar = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new profile, reporting malformed bytes as
         * InvalidProtocolBufferNanoException.
         */
        public static FIZZUserProfileP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZUserProfileP(), data);
        }

        /**
         * Reads a profile from an existing stream, stopping at tag 0 or an end-group tag.
         */
        public static FIZZUserProfileP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZUserProfileP().mergeFrom(input);
        }
    }
}
