package com.syravel.sdk.core.protobuf.nano;

@SuppressWarnings("hiding")
public interface FIZZPRoomMembersList {

  public static final class FIZZRoomMembersListP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZRoomMembersListP[] _emptyArray;
    public static FIZZRoomMembersListP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZRoomMembersListP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string id = 1;
    public java.lang.String id;

    // repeated .syravel.sdk.FIZZRoomMembersP m = 2;
    public com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList.FIZZRoomMembersP[] m;

    public FIZZRoomMembersListP() {
      clear();
    }

    public FIZZRoomMembersListP clear() {
      id = "";
      m = com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList.FIZZRoomMembersP.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.id.equals("")) {
        output.writeString(1, this.id);
      }
      if (this.m != null && this.m.length > 0) {
        for (int i = 0; i < this.m.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList.FIZZRoomMembersP element = this.m[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.id.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.id);
      }
      if (this.m != null && this.m.length > 0) {
        for (int i = 0; i < this.m.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList.FIZZRoomMembersP element = this.m[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public FIZZRoomMembersListP mergeFrom(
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
            this.id = input.readString();
            break;
          }
          case 18: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 18);
            int i = this.m == null ? 0 : this.m.length;
            com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList.FIZZRoomMembersP[] newArray =
                new com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList.FIZZRoomMembersP[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.m, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList.FIZZRoomMembersP();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList.FIZZRoomMembersP();
            input.readMessage(newArray[i]);
            this.m = newArray;
            break;
          }
        }
      }
    }

    public static FIZZRoomMembersListP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZRoomMembersListP(), data);
    }

    public static FIZZRoomMembersListP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZRoomMembersListP().mergeFrom(input);
    }
  }

  public static final class FIZZRoomMembersP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZRoomMembersP[] _emptyArray;
    public static FIZZRoomMembersP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZRoomMembersP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string id = 1;
    public java.lang.String id;

    // optional int32 status = 2;
    public int status;

    // optional string options = 3;
    public java.lang.String options;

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
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.id.equals("")) {
        output.writeString(1, this.id);
      }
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
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.id);
      }
      if (this.status != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(2, this.status);
      }
      if (!this.options.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(3, this.options);
      }
      return size;
    }

    @Override
    public FIZZRoomMembersP mergeFrom(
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
            this.id = input.readString();
            break;
          }
          case 16: {
            this.status = input.readInt32();
            break;
          }
          case 26: {
            this.options = input.readString();
            break;
          }
        }
      }
    }

    public static FIZZRoomMembersP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZRoomMembersP(), data);
    }

    public static FIZZRoomMembersP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZRoomMembersP().mergeFrom(input);
    }
  }
}
