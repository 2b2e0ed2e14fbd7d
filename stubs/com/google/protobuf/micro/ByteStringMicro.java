// Stand-in for protobuf-micro's ByteStringMicro (com.google.protobuf.micro, not served by any
// registry): an immutable byte sequence. The tree only uses the shared EMPTY value (the default
// of bytes fields that no wire code reads or writes), so that is all this holds.
package com.google.protobuf.micro;

public final class ByteStringMicro {
    public static final ByteStringMicro EMPTY = new ByteStringMicro();

    private ByteStringMicro() {
    }
}
