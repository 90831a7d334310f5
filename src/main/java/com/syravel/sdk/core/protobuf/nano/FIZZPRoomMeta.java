package com.syravel.sdk.core.protobuf.nano;

@SuppressWarnings("hiding")
public interface FIZZPRoomMeta {

  public static final class FIZZRoomMetaP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZRoomMetaP[] _emptyArray;
    public static FIZZRoomMetaP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZRoomMetaP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string id = 1;
    public java.lang.String id;

    // optional string name = 2;
    public java.lang.String name;

    // optional int32 userlimit = 3;
    public int userlimit;

    // optional string settings = 4;
    public java.lang.String settings;

    // optional string roles = 5;
    public java.lang.String roles;

    // optional int32 type = 6;
    public int type;

    // optional bool isDeleted = 7;
    public boolean isDeleted;

    // optional string avatar = 8;
    public java.lang.String avatar;

    // optional string ownerUserAppId = 9;
    public java.lang.String ownerUserAppId;

    public FIZZRoomMetaP() {
      clear();
    }

    public FIZZRoomMetaP clear() {
      id = "";
      name = "";
      userlimit = 0;
      settings = "";
      roles = "";
      type = 0;
      isDeleted = false;
      avatar = "";
      ownerUserAppId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.id.equals("")) {
        output.writeString(1, this.id);
      }
      if (!this.name.equals("")) {
        output.writeString(2, this.name);
      }
      if (this.userlimit != 0) {
        output.writeInt32(3, this.userlimit);
      }
      if (!this.settings.equals("")) {
        output.writeString(4, this.settings);
      }
      if (!this.roles.equals("")) {
        output.writeString(5, this.roles);
      }
      if (this.type != 0) {
        output.writeInt32(6, this.type);
      }
      if (this.isDeleted != false) {
        output.writeBool(7, this.isDeleted);
      }
      if (!this.avatar.equals("")) {
        output.writeString(8, this.avatar);
      }
      if (!this.ownerUserAppId.equals("")) {
        output.writeString(9, this.ownerUserAppId);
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
      if (!this.name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.name);
      }
      if (this.userlimit != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(3, this.userlimit);
      }
      if (!this.settings.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(4, this.settings);
      }
      if (!this.roles.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(5, this.roles);
      }
      if (this.type != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(6, this.type);
      }
      if (this.isDeleted != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(7, this.isDeleted);
      }
      if (!this.avatar.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(8, this.avatar);
      }
      if (!this.ownerUserAppId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(9, this.ownerUserAppId);
      }
      return size;
    }

    @Override
    public FIZZRoomMetaP mergeFrom(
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
            this.name = input.readString();
            break;
          }
          case 24: {
            this.userlimit = input.readInt32();
            break;
          }
          case 34: {
            this.settings = input.readString();
            break;
          }
          case 42: {
            this.roles = input.readString();
            break;
          }
          case 48: {
            this.type = input.readInt32();
            break;
          }
          case 56: {
            this.isDeleted = input.readBool();
            break;
          }
          case 66: {
            this.avatar = input.readString();
            break;
          }
          case 74: {
            this.ownerUserAppId = input.readString();
            break;
          }
        }
      }
    }

    public static FIZZRoomMetaP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZRoomMetaP(), data);
    }

    public static FIZZRoomMetaP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZRoomMetaP().mergeFrom(input);
    }
  }
}
