// Stand-in for protobuf-micro's InvalidProtocolBufferMicroException (com.google.protobuf.micro,
// not served by any registry): malformed wire data.
package com.google.protobuf.micro;

import java.io.IOException;

public class InvalidProtocolBufferMicroException extends IOException {
    public InvalidProtocolBufferMicroException(String description) {
        super(description);
    }
}
