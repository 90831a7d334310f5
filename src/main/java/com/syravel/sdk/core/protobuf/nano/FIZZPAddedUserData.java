package com.syravel.sdk.core.protobuf.nano;

@SuppressWarnings("hiding")
public interface FIZZPAddedUserData {

  public static final class FIZZAddedUserDataP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZAddedUserDataP[] _emptyArray;
    public static FIZZAddedUserDataP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZAddedUserDataP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string id = 1;
    public java.lang.String id;

    // optional string nick = 2;
    public java.lang.String nick;

    // optional string fizzUserId = 3;
    public java.lang.String fizzUserId;

    public FIZZAddedUserDataP() {
      clear();
    }

    public FIZZAddedUserDataP clear() {
      id = "";
      nick = "";
      fizzUserId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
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
      int size = super.computeSerializedSize();
      if (!this.id.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.id);
      }
      if (!this.nick.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.nick);
      }
      if (!this.fizzUserId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(3, this.fizzUserId);
      }
      return size;
    }

    @Override
    public FIZZAddedUserDataP mergeFrom(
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
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZAddedUserDataP(), data);
    }

    public static FIZZAddedUserDataP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZAddedUserDataP().mergeFrom(input);
    }
  }
}
