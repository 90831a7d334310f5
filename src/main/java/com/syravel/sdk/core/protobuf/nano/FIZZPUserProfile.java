package com.syravel.sdk.core.protobuf.nano;

@SuppressWarnings("hiding")
public interface FIZZPUserProfile {

  public static final class FIZZUserProfileP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZUserProfileP[] _emptyArray;
    public static FIZZUserProfileP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZUserProfileP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string id = 1;
    public java.lang.String id;

    // optional string updated = 2;
    public java.lang.String updated;

    // optional string nick = 3;
    public java.lang.String nick;

    // optional string status = 4;
    public java.lang.String status;

    // optional bool isAnonymous = 5;
    public boolean isAnonymous;

    // optional bool isPrivileged = 6;
    public boolean isPrivileged;

    // optional string avatar = 7;
    public java.lang.String avatar;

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
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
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
      if (!this.id.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.id);
      }
      if (!this.updated.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.updated);
      }
      if (!this.nick.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(3, this.nick);
      }
      if (!this.status.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(4, this.status);
      }
      if (this.isAnonymous != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(5, this.isAnonymous);
      }
      if (this.isPrivileged != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(6, this.isPrivileged);
      }
      if (!this.avatar.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(7, this.avatar);
      }
      return size;
    }

    @Override
    public FIZZUserProfileP mergeFrom(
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

    public static FIZZUserProfileP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZUserProfileP(), data);
    }

    public static FIZZUserProfileP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZUserProfileP().mergeFrom(input);
    }
  }
}
