package com.qihoo360.comm.connection;

/**
 * States of the long-lived connection, reported to the app through StateChanged.
 */
public enum ConnectionState {
    Disconnected, Connecting, Connected, AuthFailed, LoggedInElsewhere
}
