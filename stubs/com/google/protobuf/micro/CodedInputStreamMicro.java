// Stand-in for protobuf-micro's CodedInputStreamMicro (com.google.protobuf.micro, not served by any
// registry): reads the protobuf wire format by wrapping protobuf-java 2.5.0's CodedInputStream.
// Malformed data throws protobuf-java's InvalidProtocolBufferException (an IOException);
// MessageMicro.mergeFrom(byte[]) turns it into InvalidProtocolBufferMicroException.
package com.google.protobuf.micro;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

public final class CodedInputStreamMicro {
    private final CodedInputStream in;

    private CodedInputStreamMicro(CodedInputStream in) {
        this.in = in;
    }

    public static CodedInputStreamMicro newInstance(byte[] buf) {
        return new CodedInputStreamMicro(CodedInputStream.newInstance(buf));
    }

    public int readTag() throws IOException {
        return in.readTag();
    }

    public void checkLastTagWas(int value) throws IOException {
        in.checkLastTagWas(value);
    }

    public boolean skipField(int tag) throws IOException {
        return in.skipField(tag);
    }

    public int readUInt32() throws IOException {
        return in.readUInt32();
    }

    public long readUInt64() throws IOException {
        return in.readUInt64();
    }

    public String readString() throws IOException {
        return in.readString();
    }

    public void readMessage(MessageMicro msg) throws IOException {
        int length = in.readRawVarint32();
        int oldLimit = in.pushLimit(length);
        msg.mergeFrom(this);
        in.checkLastTagWas(0);
        in.popLimit(oldLimit);
    }
}
