package com.syravel.sdk.core.protobuf.nano;

@SuppressWarnings("hiding")
public interface FIZZPOnRelationShipChange {

  public static final class FIZZOnRelationShipChangeP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZOnRelationShipChangeP[] _emptyArray;
    public static FIZZOnRelationShipChangeP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZOnRelationShipChangeP[0];
          }
        }
      }
      return _emptyArray;
    }

    // repeated .syravel.sdk.FIZZWarningP warning = 1;
    public com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP[] warning;

    // optional bool status = 2;
    public boolean status;

    // optional .syravel.sdk.FIZZErrorCodes errorCode = 3;
    public int errorCode;

    // optional string errorMsg = 4;
    public java.lang.String errorMsg;

    // repeated .syravel.sdk.FIZZListDetailsP addedTo = 5;
    public com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP[] addedTo;

    // repeated .syravel.sdk.FIZZListDetailsP removedFrom = 6;
    public com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP[] removedFrom;

    public FIZZOnRelationShipChangeP() {
      clear();
    }

    public FIZZOnRelationShipChangeP clear() {
      warning = com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP.emptyArray();
      status = false;
      errorCode = com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_NONE;
      errorMsg = "";
      addedTo = com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP.emptyArray();
      removedFrom = com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.warning != null && this.warning.length > 0) {
        for (int i = 0; i < this.warning.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP element = this.warning[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      if (this.status != false) {
        output.writeBool(2, this.status);
      }
      if (this.errorCode != com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_NONE) {
        output.writeInt32(3, this.errorCode);
      }
      if (!this.errorMsg.equals("")) {
        output.writeString(4, this.errorMsg);
      }
      if (this.addedTo != null && this.addedTo.length > 0) {
        for (int i = 0; i < this.addedTo.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP element = this.addedTo[i];
          if (element != null) {
            output.writeMessage(5, element);
          }
        }
      }
      if (this.removedFrom != null && this.removedFrom.length > 0) {
        for (int i = 0; i < this.removedFrom.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP element = this.removedFrom[i];
          if (element != null) {
            output.writeMessage(6, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.warning != null && this.warning.length > 0) {
        for (int i = 0; i < this.warning.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP element = this.warning[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(1, element);
          }
        }
      }
      if (this.status != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(2, this.status);
      }
      if (this.errorCode != com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_NONE) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(3, this.errorCode);
      }
      if (!this.errorMsg.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(4, this.errorMsg);
      }
      if (this.addedTo != null && this.addedTo.length > 0) {
        for (int i = 0; i < this.addedTo.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP element = this.addedTo[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(5, element);
          }
        }
      }
      if (this.removedFrom != null && this.removedFrom.length > 0) {
        for (int i = 0; i < this.removedFrom.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP element = this.removedFrom[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(6, element);
          }
        }
      }
      return size;
    }

    @Override
    public FIZZOnRelationShipChangeP mergeFrom(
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
            int i = this.warning == null ? 0 : this.warning.length;
            com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP[] newArray =
                new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.warning, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPWarning.FIZZWarningP();
            input.readMessage(newArray[i]);
            this.warning = newArray;
            break;
          }
          case 16: {
            this.status = input.readBool();
            break;
          }
          case 24: {
            int value = input.readInt32();
            switch (value) {
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_NONE:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_INVALID_APPID:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_APP_NOT_FOUND:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_INVALID_APP_CREDENTIALS:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_DISCONTINUED_API_VERSION:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_SERVER_MAINTENANCE:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_INTERNAL_ID_NOT_PROVIDED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_GAME_USER_NOT_FOUND:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_FIZZ_USER_NOT_FOUND:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_FIZZ_ID_DUPLICATES:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_GAME_USER_ID_DUPLICATES:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_RELATIONSHIP_NOT_FOUND:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_NOT_A_BLOCKER:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_RELATIONSHIP_ALREADY_EXISTS:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_OPERATION_NOT_ALLOWED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ALREADY_FRIENDS:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ALREADY_BLOCKED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_MAX_RELATIONSHIP_LIMIT_REACHED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_OWNER_CANT_BE_MODIFIED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_NEXT_OWNER_MUST_BE_A_MEMEBER:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_OWNER_CAN_NOT_PERFORM_THIS_OPERRATION:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_CONFLICTING_USER_ROLES:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ALREADY_FOLLOWING:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ALREADY_FAVOURITE:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ANONYMOUS_USER_NOT_PERMITTED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_BLOCKED_USER_LIMIT_EXCEEDED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_CAN_NOT_ADD_ANONYMOUS_USER:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ALREADY_REGISTERED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_EMAIL_ALREADY_IN_USE:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_EMAIL_NOT_IN_USE:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_USER_IS_BANNED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_USER_IS_BLOCKED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_USER_IS_BLOCKER:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_DECODING_TOKEN:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_INVALID_TOKEN:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_TOKEN_EXPIRED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_TOKEN_MISSING:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_UNAUTHORIZED_ACCESS_TOKEN:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_DB_ERROR:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_SOCKET_NO_USER_BOUND:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_PERMISSION_DENIED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_SETTINGS_NOT_ALLOWED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_NOT_FOUND:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_INVALID_PASSWORD:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_CREATE_GROUP_ROOM_LIMIT_EXCEEDED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_AVATAR_INVALID:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_TYPE_DISABLED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_JOIN_INVALID_PASSWORD:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_JOIN_INVITE_REQUIRED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_JOIN_NOT_ALLOWED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_JOIN_NOT_ALLOWED_ONE_X_ONE_ROOM:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_MAX_USER_LIMIT:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_USER_ALREADY_ADDED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_USER_DOES_NOT_EXIST:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_USER_HAS_REQUESTED_TO_JOIN_ROOM:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_USER_REJECTED_INVITATION_BEFORE:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_OWNER_CAN_TRANSFER_OWNERSHIP:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ANONYMOUS_USER_CANT_BE_MADE_OWNER:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_CANT_LEAVE_OR_KICK_FROM_GLOBAL_ROOM:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_CANT_LEAVE_OR_KICK_FROM_ONEXONE_ROOM:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_SUPER_MODE_CAN_PERFORM_THIS_ACTION:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_JOIN_ROOM_STATUS_CHANGED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_INVALID_UPDATE_TYPE:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_KICKED_FROM_ROOM:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_ROOM_JOIN_REQUEST_DECLINED:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_MISSING_PARAMETER:
              case com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes.ERROR_INVALID_PARAMETER_FORMAT:
                this.errorCode = value;
                break;
            }
            break;
          }
          case 34: {
            this.errorMsg = input.readString();
            break;
          }
          case 42: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 42);
            int i = this.addedTo == null ? 0 : this.addedTo.length;
            com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP[] newArray =
                new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.addedTo, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP();
            input.readMessage(newArray[i]);
            this.addedTo = newArray;
            break;
          }
          case 50: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 50);
            int i = this.removedFrom == null ? 0 : this.removedFrom.length;
            com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP[] newArray =
                new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.removedFrom, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP();
            input.readMessage(newArray[i]);
            this.removedFrom = newArray;
            break;
          }
        }
      }
    }

    public static FIZZOnRelationShipChangeP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZOnRelationShipChangeP(), data);
    }

    public static FIZZOnRelationShipChangeP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZOnRelationShipChangeP().mergeFrom(input);
    }
  }
}
