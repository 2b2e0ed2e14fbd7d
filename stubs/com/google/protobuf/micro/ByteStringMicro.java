// Stand-in for protobuf-micro's ByteStringMicro (com.google.protobuf.micro, not served by any
// registry): an immutable byte sequence, backed by protobuf-java's ByteString.
package com.google.protobuf.micro;

import com.google.protobuf.ByteString;

import java.io.UnsupportedEncodingException;

public final class ByteStringMicro {
    public static final ByteStringMicro EMPTY = new ByteStringMicro(ByteString.EMPTY);

    final ByteString bytes;

    ByteStringMicro(ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteStringMicro copyFrom(byte[] data) {
        return new ByteStringMicro(ByteString.copyFrom(data));
    }

    public static ByteStringMicro copyFromUtf8(String text) {
        return new ByteStringMicro(ByteString.copyFromUtf8(text));
    }

    public int size() {
        return bytes.size();
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    public String toStringUtf8() {
        return bytes.toStringUtf8();
    }

    public String toString(String charsetName) throws UnsupportedEncodingException {
        return bytes.toString(charsetName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteStringMicro && bytes.equals(((ByteStringMicro) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
