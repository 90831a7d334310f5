package com.syravel.sdk.core.protobuf.nano;

@SuppressWarnings("hiding")
public interface FIZZPFizzProfile {

  public static final class FIZZFizzProfileP extends
      com.google.protobuf.nano.MessageNano {

    private static volatile FIZZFizzProfileP[] _emptyArray;
    public static FIZZFizzProfileP[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FIZZFizzProfileP[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string id = 1;
    public java.lang.String id;

    // optional string updated = 2;
    public java.lang.String updated;

    // optional string firstName = 3;
    public java.lang.String firstName;

    // optional string lastName = 4;
    public java.lang.String lastName;

    // optional string email = 5;
    public java.lang.String email;

    // optional string language = 6;
    public java.lang.String language;

    // optional string dateOfBirth = 7;
    public java.lang.String dateOfBirth;

    // optional string gender = 8;
    public java.lang.String gender;

    public FIZZFizzProfileP() {
      clear();
    }

    public FIZZFizzProfileP clear() {
      id = "";
      updated = "";
      firstName = "";
      lastName = "";
      email = "";
      language = "";
      dateOfBirth = "";
      gender = "";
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
      if (!this.firstName.equals("")) {
        output.writeString(3, this.firstName);
      }
      if (!this.lastName.equals("")) {
        output.writeString(4, this.lastName);
      }
      if (!this.email.equals("")) {
        output.writeString(5, this.email);
      }
      if (!this.language.equals("")) {
        output.writeString(6, this.language);
      }
      if (!this.dateOfBirth.equals("")) {
        output.writeString(7, this.dateOfBirth);
      }
      if (!this.gender.equals("")) {
        output.writeString(8, this.gender);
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
      if (!this.firstName.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(3, this.firstName);
      }
      if (!this.lastName.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(4, this.lastName);
      }
      if (!this.email.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(5, this.email);
      }
      if (!this.language.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(6, this.language);
      }
      if (!this.dateOfBirth.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(7, this.dateOfBirth);
      }
      if (!this.gender.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(8, this.gender);
      }
      return size;
    }

    @Override
    public FIZZFizzProfileP mergeFrom(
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
            this.firstName = input.readString();
            break;
          }
          case 34: {
            this.lastName = input.readString();
            break;
          }
          case 42: {
            this.email = input.readString();
            break;
          }
          case 50: {
            this.language = input.readString();
            break;
          }
          case 58: {
            this.dateOfBirth = input.readString();
            break;
          }
          case 66: {
            this.gender = input.readString();
            break;
          }
        }
      }
    }

    public static FIZZFizzProfileP parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new FIZZFizzProfileP(), data);
    }

    public static FIZZFizzProfileP parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new FIZZFizzProfileP().mergeFrom(input);
    }
  }
}
