package com.syravel.sdk.core.protobuf.nano;

@SuppressWarnings("hiding")
public interface FIZZPUserRoom {

  public static final class FIZZUserRoomP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZUserRoomP[] _emptyArray;
    public static FIZZUserRoomP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZUserRoomP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string appUserId = 1;
    public java.lang.String appUserId;

    // optional string roomId = 2;
    public java.lang.String roomId;

    // optional string name = 3;
    public java.lang.String name;

    // optional string settings = 4;
    public java.lang.String settings;

    // optional string roles = 5;
    public java.lang.String roles;

    // optional string options = 6;
    public java.lang.String options;

    // optional int32 status = 7;
    public int status;

    // optional bool ismute = 8;
    public boolean ismute;

    // optional string ownerUserAppId = 9;
    public java.lang.String ownerUserAppId;

    // optional bool isDeleted = 10;
    public boolean isDeleted;

    // optional int32 type = 11;
    public int type;

    // optional int32 userlimit = 12;
    public int userlimit;

    // optional string avatar = 13;
    public java.lang.String avatar;

    public FIZZUserRoomP() {
      clear();
    }

    public FIZZUserRoomP clear() {
      appUserId = "";
      roomId = "";
      name = "";
      settings = "";
      roles = "";
      options = "";
      status = 0;
      ismute = false;
      ownerUserAppId = "";
      isDeleted = false;
      type = 0;
      userlimit = 0;
      avatar = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.appUserId.equals("")) {
        output.writeString(1, this.appUserId);
      }
      if (!this.roomId.equals("")) {
        output.writeString(2, this.roomId);
      }
      if (!this.name.equals("")) {
        output.writeString(3, this.name);
      }
      if (!this.settings.equals("")) {
        output.writeString(4, this.settings);
      }
      if (!this.roles.equals("")) {
        output.writeString(5, this.roles);
      }
      if (!this.options.equals("")) {
        output.writeString(6, this.options);
      }
      if (this.status != 0) {
        output.writeInt32(7, this.status);
      }
      if (this.ismute != false) {
        output.writeBool(8, this.ismute);
      }
      if (!this.ownerUserAppId.equals("")) {
        output.writeString(9, this.ownerUserAppId);
      }
      if (this.isDeleted != false) {
        output.writeBool(10, this.isDeleted);
      }
      if (this.type != 0) {
        output.writeInt32(11, this.type);
      }
      if (this.userlimit != 0) {
        output.writeInt32(12, this.userlimit);
      }
      if (!this.avatar.equals("")) {
        output.writeString(13, this.avatar);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.appUserId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.appUserId);
      }
      if (!this.roomId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.roomId);
      }
      if (!this.name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(3, this.name);
      }
      if (!this.settings.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(4, this.settings);
      }
      if (!this.roles.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(5, this.roles);
      }
      if (!this.options.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(6, this.options);
      }
      if (this.status != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(7, this.status);
      }
      if (this.ismute != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(8, this.ismute);
      }
      if (!this.ownerUserAppId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(9, this.ownerUserAppId);
      }
      if (this.isDeleted != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(10, this.isDeleted);
      }
      if (this.type != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(11, this.type);
      }
      if (this.userlimit != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(12, this.userlimit);
      }
      if (!this.avatar.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(13, this.avatar);
      }
      return size;
    }

    @Override
    public FIZZUserRoomP mergeFrom(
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
            this.appUserId = input.readString();
            break;
          }
          case 18: {
            this.roomId = input.readString();
            break;
          }
          case 26: {
            this.name = input.readString();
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
          case 50: {
            this.options = input.readString();
            break;
          }
          case 56: {
            this.status = input.readInt32();
            break;
          }
          case 64: {
            this.ismute = input.readBool();
            break;
          }
          case 74: {
            this.ownerUserAppId = input.readString();
            break;
          }
          case 80: {
            this.isDeleted = input.readBool();
            break;
          }
          case 88: {
            this.type = input.readInt32();
            break;
          }
          case 96: {
            this.userlimit = input.readInt32();
            break;
          }
          case 106: {
            this.avatar = input.readString();
            break;
          }
        }
      }
    }

    public static FIZZUserRoomP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZUserRoomP(), data);
    }

    public static FIZZUserRoomP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZUserRoomP().mergeFrom(input);
    }
  }
}
