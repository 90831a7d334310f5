package com.syravel.sdk.core.protobuf.nano;

@SuppressWarnings("hiding")
public interface FIZZPRelationships {

  public static final class FIZZRelationshipsP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZRelationshipsP[] _emptyArray;
    public static FIZZRelationshipsP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZRelationshipsP[0];
          }
        }
      }
      return _emptyArray;
    }

    // repeated .syravel.sdk.FIZZListP lists = 1;
    public com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListP[] lists;

    // repeated .syravel.sdk.FIZZListDetailsP details = 2;
    public com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP[] details;

    public FIZZRelationshipsP() {
      clear();
    }

    public FIZZRelationshipsP clear() {
      lists = com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListP.emptyArray();
      details = com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.lists != null && this.lists.length > 0) {
        for (int i = 0; i < this.lists.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListP element = this.lists[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      if (this.details != null && this.details.length > 0) {
        for (int i = 0; i < this.details.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP element = this.details[i];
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
      if (this.lists != null && this.lists.length > 0) {
        for (int i = 0; i < this.lists.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListP element = this.lists[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(1, element);
          }
        }
      }
      if (this.details != null && this.details.length > 0) {
        for (int i = 0; i < this.details.length; i++) {
          com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP element = this.details[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public FIZZRelationshipsP mergeFrom(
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
            int i = this.lists == null ? 0 : this.lists.length;
            com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListP[] newArray =
                new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListP[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.lists, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListP();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListP();
            input.readMessage(newArray[i]);
            this.lists = newArray;
            break;
          }
          case 18: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 18);
            int i = this.details == null ? 0 : this.details.length;
            com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP[] newArray =
                new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.details, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP();
            input.readMessage(newArray[i]);
            this.details = newArray;
            break;
          }
        }
      }
    }

    public static FIZZRelationshipsP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZRelationshipsP(), data);
    }

    public static FIZZRelationshipsP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZRelationshipsP().mergeFrom(input);
    }
  }

  public static final class FIZZListP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZListP[] _emptyArray;
    public static FIZZListP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZListP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string appUserId = 1;
    public java.lang.String appUserId;

    // optional string listId = 2;
    public java.lang.String listId;

    // optional string name = 3;
    public java.lang.String name;

    // optional string updated = 4;
    public java.lang.String updated;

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
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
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
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.appUserId);
      }
      if (!this.listId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.listId);
      }
      if (!this.name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(3, this.name);
      }
      if (!this.updated.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(4, this.updated);
      }
      return size;
    }

    @Override
    public FIZZListP mergeFrom(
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

    public static FIZZListP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZListP(), data);
    }

    public static FIZZListP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZListP().mergeFrom(input);
    }
  }

  public static final class FIZZListDetailsP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZListDetailsP[] _emptyArray;
    public static FIZZListDetailsP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZListDetailsP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string listId = 1;
    public java.lang.String listId;

    // optional string appUserId2 = 2;
    public java.lang.String appUserId2;

    // optional string updated = 3;
    public java.lang.String updated;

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
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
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
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.listId);
      }
      if (!this.appUserId2.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.appUserId2);
      }
      if (!this.updated.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(3, this.updated);
      }
      return size;
    }

    @Override
    public FIZZListDetailsP mergeFrom(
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
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZListDetailsP(), data);
    }

    public static FIZZListDetailsP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZListDetailsP().mergeFrom(input);
    }
  }
}
