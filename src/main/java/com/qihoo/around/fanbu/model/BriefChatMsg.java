/*
 * Summary of one conversation, used for a list row: it holds an unread count and the latest
 * message. The sender, recipient and qid getters all read from that message and return null when
 * no message is set.
 */
package com.qihoo.around.fanbu.model;

import java.io.Serializable;

/**
 * 最新的聊天记录 ， 当作一条简略记录， 页面会根据这条记录显示
 */
public class BriefChatMsg implements Serializable {

    private static final long serialVersionUID = 1L;


    public int countOfUnReadMsg;

    public PrivateChatMessage lastestChatMessage;

    public BriefChatMsg() {
    }


    public MsgUser getMsgSenderUser(){
        return null == lastestChatMessage ? null : lastestChatMessage.sender;
    }

    public MsgUser getMsgToUser(){
        return null == lastestChatMessage ? null : lastestChatMessage.to;
    }

    /**
     * Delegates to the message, which falls back to its sender user's id when no qid was set
     * directly.
     */
    public String getSenderQid(){
        if (null != lastestChatMessage){
            return lastestChatMessage.getSenderQid();
        }
        return null;
    }

    public String getToQid(){
        if (null != lastestChatMessage){
            return lastestChatMessage.getToQid();
        }
        return null;
    }


}
