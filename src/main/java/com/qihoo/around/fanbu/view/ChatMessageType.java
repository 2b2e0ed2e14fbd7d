package com.qihoo.around.fanbu.view;

/**
 * Kind of a chat message; the ordinal is the type sent in ChatMessageContent.type.
 */
public enum ChatMessageType {
    NORMAL,
    REWARD,
    REQUEST_REWARD;

    /** The type for a wire value; unknown values are shown as normal messages. */
    public static ChatMessageType valuesOf(int type) {
        if (type >= 0 && type < values().length) {
            return values()[type];
        }
        return NORMAL;
    }
}
