/*
 * Serializable message body that PrivateChatMessage parses from its JSON text field; it holds the
 * content, a type code, both users and a module id.
 */
package com.qihoo.around.fanbu.model;

import java.io.Serializable;

/**
 * 聊天消息内容实体
 */
public class ChatMessageContent implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
    public int type;     //消息类型，对应ChatMessageType
    public MsgUser to;
    public MsgUser sender;
    public int module;//消息所属模块的id
 }
