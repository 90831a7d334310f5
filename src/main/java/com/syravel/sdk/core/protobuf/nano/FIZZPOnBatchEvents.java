/*
 * Encodes and decodes two protobuf nano messages. The outer one has a single field, field 1, which
 * is a repeated list of events. The event itself has a string name in field 1 and raw bytes in
 * field 2. On write, the outer writeTo passes each non-null event to writeMessage, which prefixes
 * the event with its computed size and then calls the event's writeTo. On read, the outer
 * mergeFrom loops over tags and hands each embedded record to a fresh event's mergeFrom. clear()
 * sets the empty defaults, and fields still equal to those defaults are left off the wire.
 */
package com.syravel.sdk.core.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public interface FIZZPOnBatchEvents {
    final class FIZZOnBatchEventsP extends MessageNano {
        /**
         * Lazily built shared zero-length array; volatile so that the double-checked null test in
         * emptyArray() sees a fully published reference.
         */
        private static volatile FIZZOnBatchEventsP[] _emptyArray;

        public static FIZZOnBatchEventsP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZOnBatchEventsP[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Repeated field 1; clear() sets it to the shared empty array, and both writeTo and
         * computeSerializedSize also accept null here.
         */
        public FIZZPOnBatchEvents.FIZZBatchEventP[] events;

        public FIZZOnBatchEventsP() {
            clear();
        }

        public FIZZOnBatchEventsP clear() {
            events = FIZZPOnBatchEvents.FIZZBatchEventP.emptyArray();
            // Drops the memoized size so that getSerializedSize() recomputes it for the new
            // contents.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Writes one tag-10 record per non-null event; null slots are skipped, so fewer events
            // than events.length may be written.
            if (this.events != null && this.events.length > 0) {
                for (int i = 0; i < this.events.length; i++) {
                    FIZZPOnBatchEvents.FIZZBatchEventP element = this.events[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Applies the same skip rules as writeTo, because this size becomes the length prefix when
         * the message is embedded, so the two must agree.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.events != null && this.events.length > 0) {
                for (int i = 0; i < this.events.length; i++) {
                    FIZZPOnBatchEvents.FIZZBatchEventP element = this.events[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public FIZZOnBatchEventsP mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag of 0 marks the end of the input or of the limit set for an embedded
                // message.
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
                        // Tag 10 is field 1 with wire type 2 (1*8+2). This counts the unbroken run
                        // of tag-10 records from here without consuming them, so the array is
                        // sized once per run.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.events == null ? 0 : this.events.length;
                        FIZZPOnBatchEvents.FIZZBatchEventP[] newArray =
                                new FIZZPOnBatchEvents.FIZZBatchEventP[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.events, 0, newArray, 0, i);
                        }
                        // The run's first tag is already consumed, so each pass reads one event
                        // and then the next tag-10. The last event is read below so that the tag
                        // after the run stays for the outer loop. Example: 2 kept events plus a
                        // run of 3 gives 5 slots; the loop fills slots 2 and 3, and slot 4 is read
                        // after it.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FIZZPOnBatchEvents.FIZZBatchEventP();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FIZZPOnBatchEvents.FIZZBatchEventP();
                        input.readMessage(newArray[i]);
                        this.events = newArray;
                        break;
                    }
                }
            }
        }

        public static FIZZOnBatchEventsP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZOnBatchEventsP(), data);
        }

        public static FIZZOnBatchEventsP parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FIZZOnBatchEventsP().mergeFrom(input);
        }
    }

    final class FIZZBatchEventP extends MessageNano {
        private static volatile FIZZBatchEventP[] _emptyArray;

        public static FIZZBatchEventP[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FIZZBatchEventP[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String name;
        /**
         * Compared by content, so any zero-length array is omitted on write.
         */
        public byte[] data;

        public FIZZBatchEventP() {
            clear();
        }

        public FIZZBatchEventP clear() {
            name = "";
            data = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, this.data);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.data);
            }
            return size;
        }

        /**
         * Tag 10 is the name (field 1) and tag 18 the data (field 2, 2*8+2); a repeated occurrence
         * overwrites the earlier value.
         */
        @Override
        public FIZZBatchEventP mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    case 18: {
                        this.data = input.readBytes();
                        break;
                    }
                }
            }
        }

        public static FIZZBatchEventP parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FIZZBatchEventP(), data);
        }

        /**
         * Reads until tag 0, so the input must end, or be limited, exactly where the message does.
         */
        public static FIZZBatchEventP parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new FIZZBatchEventP().mergeFrom(input);
        }
    }
}
