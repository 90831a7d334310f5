/*
 * Encodes and decodes, in the protobuf-nano wire format, a container message holding two repeated
 * sub-message fields, plus the two string-only message types those fields carry. Each class
 * follows the same cycle. The constructor calls clear() to set empty defaults. writeTo and
 * computeSerializedSize walk the fields in field-number order and skip defaults. mergeFrom reads
 * tags until end of input, appending repeated entries and overwriting scalars. The parseFrom
 * helpers build a fresh instance and merge into it, and each emptyArray singleton is shared by
 * instances as the default for repeated fields.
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
 * Serves only as a namespace; member classes of an interface are implicitly public and static, so
 * they are created without an outer instance.
 */
public interface FIZZPRelationships {
    /**
     * Container whose field 1 holds FIZZListP entries and field 2 holds FIZZListDetailsP entries;
     * the two arrays are filled and written independently of each other.
     */
    final class FIZZRelationshipsP extends MessageNano {
        /**
         * Volatile so that a thread reading a non-null value in emptyArray also sees the fully
         * built array.
         */
        private static volatile FIZZRelationshipsP[] _emptyArray;

        /**
         * Returns one shared zero-length array, built on first call under the library-wide
         * InternalNano lock; the second null check inside the lock stops two racing threads from
         * each assigning one.
         */
        public static FIZZRelationshipsP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZRelationshipsP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Defaults to the shared empty array rather than null; callers may still assign null,
         * which writeTo and computeSerializedSize treat as empty.
         */
        public FIZZPRelationships.FIZZListP[] lists;
        public FIZZPRelationships.FIZZListDetailsP[] details;

        public FIZZRelationshipsP() {
            clear();
        }

        /**
         * Resets both arrays to the shared empty array and sets cachedSize to -1 so the next size
         * query recomputes instead of reusing a stale value; returns this so calls can be chained.
         */
        public FIZZRelationshipsP clear() {
            lists = FIZZPRelationships.FIZZListP.emptyArray();
            details = FIZZPRelationships.FIZZListDetailsP.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Emits one length-delimited record per non-null element, each with its own field-1
            // tag; null slots are skipped, so the decoded array can be shorter than this one.
            if (this.lists != null && this.lists.length > 0) {
                for (int i = 0; i < this.lists.length; i++) {
                    FIZZPRelationships.FIZZListP element = this.lists[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.details != null && this.details.length > 0) {
                for (int i = 0; i < this.details.length; i++) {
                    FIZZPRelationships.FIZZListDetailsP element = this.details[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must mirror writeTo exactly, including skipping null elements, because the result is
            // cached and used as the length prefix when this message is nested inside another.
            int size = super.computeSerializedSize();
            if (this.lists != null && this.lists.length > 0) {
                for (int i = 0; i < this.lists.length; i++) {
                    FIZZPRelationships.FIZZListP element = this.lists[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.details != null && this.details.length > 0) {
                for (int i = 0; i < this.details.length; i++) {
                    FIZZPRelationships.FIZZListDetailsP element = this.details[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @Override
        public FIZZRelationshipsP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag is (field number << 3) | wire type, so 10 is field 1 and 18 is field 2,
                // both length-delimited; 0 means end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unrecognised tags are skipped and dropped, since this class has nowhere
                        // to keep them; a false result, from an end-group tag, stops parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Counts how many field-1 records follow back to back, without consuming
                        // them, so the array grows once per run. For example, with 2 existing
                        // lists and three consecutive tag-10 records, arrayLength is 3 and
                        // newArray has 5 slots.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.lists == null ? 0 : this.lists.length;
                        FIZZPRelationships.FIZZListP[] newArray =
                                new FIZZPRelationships.FIZZListP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.lists, 0, newArray, 0, i);
                        }
                        // Fills all but the last new slot, reading the following tag after each to
                        // consume the repeated 10; in the example, slots 2 and 3 are read here.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPRelationships.FIZZListP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last record is read without consuming the next tag, so the outer
                        // readTag sees whatever field follows; earlier entries are kept, so
                        // merging twice appends rather than replaces.
                        newArray[i] = new FIZZPRelationships.FIZZListP();
                        input.readMessage(newArray[i]);
                        this.lists = newArray;
                        break;
                    }
                    case 18: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // Same run-based growth as case 10, applied to field 2 and the details
                        // array.
                        int i = this.details == null ? 0 : this.details.length;
                        FIZZPRelationships.FIZZListDetailsP[] newArray =
                                new FIZZPRelationships.FIZZListDetailsP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.details, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPRelationships.FIZZListDetailsP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPRelationships.FIZZListDetailsP();
                        input.readMessage(newArray[i]);
                        this.details = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Malformed bytes surface as InvalidProtocolBufferNanoException rather than a plain
         * IOException.
         */
        public static FIZZRelationshipsP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZRelationshipsP(), data);
        }

        /**
         * Starts from a fresh instance, so no earlier repeated entries are appended to.
         */
        public static FIZZRelationshipsP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZRelationshipsP().mergeFrom(input);
        }
    }

    /**
     * Flat record with four string fields numbered 1 to 4; empty strings are the defaults and are
     * never written, so an empty value and a missing one decode the same.
     */
    final class FIZZListP extends MessageNano {
        private static volatile FIZZListP[] _emptyArray;

        public static FIZZListP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZListP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * All four must be non-null when serialising, because writeTo and computeSerializedSize
         * call equals on them directly.
         */
        public String appUserId;
        public String listId;
        public String name;
        public String updated;

        public FIZZListP() {
            clear();
        }

        public FIZZListP clear() {
            appUserId = "";
            listId = "";
            name = "";
            updated = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.appUserId.equals("")) {
                output.writeString(1, this.appUserId);
            }
            if (!this.listId.equals("")) {
                output.writeString(2, this.listId);
            }
            if (!this.name.equals("")) {
                output.writeString(3, this.name);
            }
            if (!this.updated.equals("")) {
                output.writeString(4, this.updated);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appUserId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.appUserId);
            }
            if (!this.listId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.listId);
            }
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.name);
            }
            if (!this.updated.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.updated);
            }
            return size;
        }

        @Override
        public FIZZListP mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Tags 10, 18, 26 and 34 are fields 1 to 4 as length-delimited strings; a
                    // repeated tag overwrites the earlier value, so the last occurrence wins.
                    case 10: {
                        this.appUserId = input.readString();
                        break;
                    }
                    case 18: {
                        this.listId = input.readString();
                        break;
                    }
                    case 26: {
                        this.name = input.readString();
                        break;
                    }
                    case 34: {
                        this.updated = input.readString();
                        break;
                    }
                }
            }
        }

        public static FIZZListP parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZListP(), data);
        }

        public static FIZZListP parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new FIZZListP().mergeFrom(input);
        }
    }

    /**
     * Flat record with listId, appUserId2 and updated as fields 1 to 3; the numbering differs from
     * FIZZListP, where listId is field 2.
     */
    final class FIZZListDetailsP extends MessageNano {
        private static volatile FIZZListDetailsP[] _emptyArray;

        public static FIZZListDetailsP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZListDetailsP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Same non-null requirement as in FIZZListP: serialising calls equals on each of these
         * strings.
         */
        public String listId;
        public String appUserId2;
        public String updated;

        public FIZZListDetailsP() {
            clear();
        }

        public FIZZListDetailsP clear() {
            listId = "";
            appUserId2 = "";
            updated = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.listId.equals("")) {
                output.writeString(1, this.listId);
            }
            if (!this.appUserId2.equals("")) {
                output.writeString(2, this.appUserId2);
            }
            if (!this.updated.equals("")) {
                output.writeString(3, this.updated);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.listId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.listId);
            }
            if (!this.appUserId2.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.appUserId2);
            }
            if (!this.updated.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.updated);
            }
            return size;
        }

        @Override
        public FIZZListDetailsP mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Tags 10, 18 and 26 map to fields 1, 2 and 3; the last occurrence of each
                    // wins.
                    case 10: {
                        this.listId = input.readString();
                        break;
                    }
                    case 18: {
                        this.appUserId2 = input.readString();
                        break;
                    }
                    case 26: {
                        this.updated = input.readString();
                        break;
                    }
                }
            }
        }

        public static FIZZListDetailsP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZListDetailsP(), data);
        }

        public static FIZZListDetailsP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZListDetailsP().mergeFrom(input);
        }
    }
}
