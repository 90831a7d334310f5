package com.syravel.sdk.core.protobuf.nano;

@SuppressWarnings("hiding")
public interface FIZZPRoomExtension {

  public static final class FIZZRoomExtensionP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZRoomExtensionP[] _emptyArray;
    public static FIZZRoomExtensionP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZRoomExtensionP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional int32 id = 1;
    public int id;

    // optional string actionId = 2;
    public java.lang.String actionId;

    // optional string clientActionId = 3;
    public java.lang.String clientActionId;

    // optional .syravel.sdk.FIZZRoomExtFieldsP fields = 4;
    public com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension.FIZZRoomExtFieldsP fields;

    public FIZZRoomExtensionP() {
      clear();
    }

    public FIZZRoomExtensionP clear() {
      id = 0;
      actionId = "";
      clientActionId = "";
      fields = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.id != 0) {
        output.writeInt32(1, this.id);
      }
      if (!this.actionId.equals("")) {
        output.writeString(2, this.actionId);
      }
      if (!this.clientActionId.equals("")) {
        output.writeString(3, this.clientActionId);
      }
      if (this.fields != null) {
        output.writeMessage(4, this.fields);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.id != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(1, this.id);
      }
      if (!this.actionId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.actionId);
      }
      if (!this.clientActionId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(3, this.clientActionId);
      }
      if (this.fields != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(4, this.fields);
      }
      return size;
    }

    @Override
    public FIZZRoomExtensionP mergeFrom(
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
          case 8: {
            this.id = input.readInt32();
            break;
          }
          case 18: {
            this.actionId = input.readString();
            break;
          }
          case 26: {
            this.clientActionId = input.readString();
            break;
          }
          case 34: {
            if (this.fields == null) {
              this.fields = new com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension.FIZZRoomExtFieldsP();
            }
            input.readMessage(this.fields);
            break;
          }
        }
      }
    }

    public static FIZZRoomExtensionP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZRoomExtensionP(), data);
    }

    public static FIZZRoomExtensionP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZRoomExtensionP().mergeFrom(input);
    }
  }

  public static final class FIZZRoomExtFieldsP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZRoomExtFieldsP[] _emptyArray;
    public static FIZZRoomExtFieldsP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZRoomExtFieldsP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string msg = 1;
    public java.lang.String msg;

    // optional string userLang = 2;
    public java.lang.String userLang;

    // optional string userRole = 3;
    public java.lang.String userRole;

    // repeated string ids = 4;
    public java.lang.String[] ids;

    // optional string fileUrl = 5;
    public java.lang.String fileUrl;

    // optional string id = 6;
    public java.lang.String id;

    // optional string nick = 7;
    public java.lang.String nick;

    // optional .syravel.sdk.StringValueP setting = 8;
    public com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.StringValueP setting;

    // optional .syravel.sdk.Int32ValueP userLimit = 9;
    public com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.Int32ValueP userLimit;

    // optional .syravel.sdk.StringValueP password = 10;
    public com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.StringValueP password;

    // optional .syravel.sdk.StringValueP name = 11;
    public com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.StringValueP name;

    // optional .syravel.sdk.StringValueP avatar = 12;
    public com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.StringValueP avatar;

    // optional int32 status = 13;
    public int status;

    // optional .syravel.sdk.FIZZUserProfileP userProfile = 14;
    public com.syravel.sdk.core.protobuf.nano.FIZZPUserProfile.FIZZUserProfileP userProfile;

    // optional string data = 15;
    public java.lang.String data;

    // repeated .syravel.sdk.FIZZAddedUserDataP addUsers = 16;
    public com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP[] addUsers;

    // repeated .syravel.sdk.FIZZAddedUserDataP removedUsers = 17;
    public com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP[] removedUsers;

    // optional string topicId = 18;
    public java.lang.String topicId;

    // optional string packId = 19;
    public java.lang.String packId;

    // optional string stickerId = 20;
    public java.lang.String stickerId;

    public FIZZRoomExtFieldsP() {
      clear();
    }

    public FIZZRoomExtFieldsP clear() {
      msg = "";
      userLang = "";
      userRole = "";
      ids = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
      fileUrl = "";
      id = "";
      nick = "";
      setting = null;
      userLimit = null;
      password = null;
      name = null;
      avatar = null;
      status = 0;
      userProfile = null;
      data = "";
      addUsers = com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP.emptyArray();
      removedUsers = com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP.emptyArray();
      topicId = "";
      packId = "";
      stickerId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.msg.equals("")) {
        output.writeString(1, this.msg);
      }
      if (!this.userLang.equals("")) {
        output.writeString(2, this.userLang);
      }
      if (!this.userRole.equals("")) {
        output.writeString(3, this.userRole);
      }
      if (this.ids != null && this.ids.length > 0) {
        for (int i = 0; i < this.ids.length; i++) {
          java.lang.String element = this.ids[i];
          if (element != null) {
            output.writeString(4, element);
          }
        }
      }
      if (!this.fileUrl.equals("")) {
        output.writeString(5, this.fileUrl);
      }
      if (!this.id.equals("")) {
        output.writeString(6, this.id);
      }
      if (!this.nick.equals("")) {
        output.writeString(7, this.nick);
      }
      if (this.setting != null) {
        output.writeMessage(8, this.setting);
      }
      if (this.userLimit != null) {
        output.writeMessage(9, this.userLimit);
      }
      if (this.password != null) {
        output.writeMessage(10, this.password);
      }
      if (this.name != null) {
        output.writeMessage(11, this.name);
      }
      if (this.avatar != null) {
        output.writeMessage(12, this.avatar);
      }
      if (this.status != 0) {
        output.writeInt32(13, this.status);
      }
      if (this.userProfile != null) {
        output.writeMessage(14, this.userProfile);
      }
      if (!this.data.equals("")) {
        output.writeString(15, this.data);
      }
      if (this.addUsers != null && this.addUsers.length > 0) {
        for (int i = 0; i < this.addUsers.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP element = this.addUsers[i];
          if (element != null) {
            output.writeMessage(16, element);
          }
        }
      }
      if (this.removedUsers != null && this.removedUsers.length > 0) {
        for (int i = 0; i < this.removedUsers.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP element = this.removedUsers[i];
          if (element != null) {
            output.writeMessage(17, element);
          }
        }
      }
      if (!this.topicId.equals("")) {
        output.writeString(18, this.topicId);
      }
      if (!this.packId.equals("")) {
        output.writeString(19, this.packId);
      }
      if (!this.stickerId.equals("")) {
        output.writeString(20, this.stickerId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.msg.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.msg);
      }
      if (!this.userLang.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.userLang);
      }
      if (!this.userRole.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(3, this.userRole);
      }
      if (this.ids != null && this.ids.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.ids.length; i++) {
          java.lang.String element = this.ids[i];
          if (element != null) {
            dataCount++;
            dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        size += 1 * dataCount;
      }
      if (!this.fileUrl.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(5, this.fileUrl);
      }
      if (!this.id.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(6, this.id);
      }
      if (!this.nick.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(7, this.nick);
      }
      if (this.setting != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(8, this.setting);
      }
      if (this.userLimit != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(9, this.userLimit);
      }
      if (this.password != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(10, this.password);
      }
      if (this.name != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(11, this.name);
      }
      if (this.avatar != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(12, this.avatar);
      }
      if (this.status != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(13, this.status);
      }
      if (this.userProfile != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(14, this.userProfile);
      }
      if (!this.data.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(15, this.data);
      }
      if (this.addUsers != null && this.addUsers.length > 0) {
        for (int i = 0; i < this.addUsers.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP element = this.addUsers[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(16, element);
          }
        }
      }
      if (this.removedUsers != null && this.removedUsers.length > 0) {
        for (int i = 0; i < this.removedUsers.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP element = this.removedUsers[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(17, element);
          }
        }
      }
      if (!this.topicId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(18, this.topicId);
      }
      if (!this.packId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(19, this.packId);
      }
      if (!this.stickerId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(20, this.stickerId);
      }
      return size;
    }

    @Override
    public FIZZRoomExtFieldsP mergeFrom(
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
            this.msg = input.readString();
            break;
          }
          case 18: {
            this.userLang = input.readString();
            break;
          }
          case 26: {
            this.userRole = input.readString();
            break;
          }
          case 34: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 34);
            int i = this.ids == null ? 0 : this.ids.length;
            java.lang.String[] newArray = new java.lang.String[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.ids, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = input.readString();
            this.ids = newArray;
            break;
          }
          case 42: {
            this.fileUrl = input.readString();
            break;
          }
          case 50: {
            this.id = input.readString();
            break;
          }
          case 58: {
            this.nick = input.readString();
            break;
          }
          case 66: {
            if (this.setting == null) {
              this.setting = new com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.StringValueP();
            }
            input.readMessage(this.setting);
            break;
          }
          case 74: {
            if (this.userLimit == null) {
              this.userLimit = new com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.Int32ValueP();
            }
            input.readMessage(this.userLimit);
            break;
          }
          case 82: {
            if (this.password == null) {
              this.password = new com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.StringValueP();
            }
            input.readMessage(this.password);
            break;
          }
          case 90: {
            if (this.name == null) {
              this.name = new com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.StringValueP();
            }
            input.readMessage(this.name);
            break;
          }
          case 98: {
            if (this.avatar == null) {
              this.avatar = new com.syravel.sdk.core.protobuf.nano.FIZZPWrapper.StringValueP();
            }
            input.readMessage(this.avatar);
            break;
          }
          case 104: {
            this.status = input.readInt32();
            break;
          }
          case 114: {
            if (this.userProfile == null) {
              this.userProfile = new com.syravel.sdk.core.protobuf.nano.FIZZPUserProfile.FIZZUserProfileP();
            }
            input.readMessage(this.userProfile);
            break;
          }
          case 122: {
            this.data = input.readString();
            break;
          }
          case 130: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 130);
            int i = this.addUsers == null ? 0 : this.addUsers.length;
            com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP[] newArray =
                new com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.addUsers, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP();
            input.readMessage(newArray[i]);
            this.addUsers = newArray;
            break;
          }
          case 138: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 138);
            int i = this.removedUsers == null ? 0 : this.removedUsers.length;
            com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP[] newArray =
                new com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.removedUsers, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP();
            input.readMessage(newArray[i]);
            this.removedUsers = newArray;
            break;
          }
          case 146: {
            this.topicId = input.readString();
            break;
          }
          case 154: {
            this.packId = input.readString();
            break;
          }
          case 162: {
            this.stickerId = input.readString();
            break;
          }
        }
      }
    }

    public static FIZZRoomExtFieldsP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZRoomExtFieldsP(), data);
    }

    public static FIZZRoomExtFieldsP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZRoomExtFieldsP().mergeFrom(input);
    }
  }
}
