// Stand-in for protobuf-micro's MessageMicro (com.google.protobuf.micro, not served by any registry).
// Base of the messages in com.qihoo360.comm.proto.Protocol. A message that declares no wire
// fields of its own (most of them) serialises to nothing and skips every field it reads; Packet
// overrides getSerializedSize/writeTo/mergeFrom with its real fields.
package com.google.protobuf.micro;

import java.io.IOException;

public abstract class MessageMicro {

    public int getCachedSize() {
        return getSerializedSize();
    }

    public int getSerializedSize() {
        return 0;
    }

    public void writeTo(CodedOutputStreamMicro output) throws IOException {
    }

    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !input.skipField(tag)) {
                return this;
            }
        }
    }

    public MessageMicro mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        try {
            CodedInputStreamMicro input = CodedInputStreamMicro.newInstance(data);
            mergeFrom(input);
            input.checkLastTagWas(0);
            return this;
        } catch (InvalidProtocolBufferMicroException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
    }

    public byte[] toByteArray() {
        byte[] result = new byte[getSerializedSize()];
        try {
            CodedOutputStreamMicro output = CodedOutputStreamMicro.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException", e);
        }
        return result;
    }
}
