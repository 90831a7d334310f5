package com.syravel.sdk.core.protobuf.nano;

@SuppressWarnings("hiding")
public interface FIZZPOnBatchEvents {

  public static final class FIZZOnBatchEventsP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZOnBatchEventsP[] _emptyArray;
    public static FIZZOnBatchEventsP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZOnBatchEventsP[0];
          }
        }
      }
      return _emptyArray;
    }

    // repeated .syravel.sdk.FIZZBatchEventP events = 1;
    public com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents.FIZZBatchEventP[] events;

    public FIZZOnBatchEventsP() {
      clear();
    }

    public FIZZOnBatchEventsP clear() {
      events = com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents.FIZZBatchEventP.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.events != null && this.events.length > 0) {
        for (int i = 0; i < this.events.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents.FIZZBatchEventP element = this.events[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.events != null && this.events.length > 0) {
        for (int i = 0; i < this.events.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents.FIZZBatchEventP element = this.events[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public FIZZOnBatchEventsP mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 10);
            int i = this.events == null ? 0 : this.events.length;
            com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents.FIZZBatchEventP[] newArray =
                new com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents.FIZZBatchEventP[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.events, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents.FIZZBatchEventP();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents.FIZZBatchEventP();
            input.readMessage(newArray[i]);
            this.events = newArray;
            break;
          }
        }
      }
    }

    public static FIZZOnBatchEventsP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZOnBatchEventsP(), data);
    }

    public static FIZZOnBatchEventsP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZOnBatchEventsP().mergeFrom(input);
    }
  }

  public static final class FIZZBatchEventP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZBatchEventP[] _emptyArray;
    public static FIZZBatchEventP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZBatchEventP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string name = 1;
    public java.lang.String name;

    // optional bytes data = 2;
    public byte[] data;

    public FIZZBatchEventP() {
      clear();
    }

    public FIZZBatchEventP clear() {
      name = "";
      data = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (!java.util.Arrays.equals(this.data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(2, this.data);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.name);
      }
      if (!java.util.Arrays.equals(this.data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBytesSize(2, this.data);
      }
      return size;
    }

    @Override
    public FIZZBatchEventP mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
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
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZBatchEventP(), data);
    }

    public static FIZZBatchEventP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZBatchEventP().mergeFrom(input);
    }
  }
}
