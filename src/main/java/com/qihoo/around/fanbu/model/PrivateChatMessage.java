/*
 * Chat message entity that maps to the PrivateChatMessage SQLite table and lazily derives its
 * parsed content, qids and type. The raw JSON lives in text: getMsgContent parses it with Gson and
 * caches the result. getType reads the type code from that content unless a type was set
 * explicitly. The qid getters fall back to the id of the to or sender user.
 */
package com.qihoo.around.fanbu.model;

import android.provider.BaseColumns;
import android.text.TextUtils;

import com.qihoo.around.fanbu.utils.HttpUtils;
import com.qihoo.around.fanbu.view.ChatMessageType;

import java.io.Serializable;

/**
 * IM消息实体
 */
public class PrivateChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;




    public class Columns implements BaseColumns {
        public static final String TOQID = "toQid";
        public static final String SENDERQID = "senderQid";
        public static final String MSGTEXT = "msgText";
        public static final String IP = "ip";
        public static final String TIMESTAMP = "timeStamp";
        public static final String ISREADER = "isReader";
        public static final String OPT1 = "opt1";
        public static final String OPT2 = "opt2";
        public static final String OPT3 = "opt3";
    }

    public class DDL {
        public static final String DROP = "drop table if exists " + TAB_NAME;
        /**
         * Unlike MsgUser's table, _ID here is a text primary key with no autoincrement, so each
         * row must be given its id. timestamp and isReader are stored as integers.
         */
        public static final String CREATER = "create table if not exists " + TAB_NAME + "( "
                + Columns._ID + " text primary key, "
                + Columns.TOQID + " text ,"
                + Columns.SENDERQID + " text ,"
                + Columns.MSGTEXT + " text , "
                + Columns.IP + " text , "
                + Columns.TIMESTAMP + " integer ,"
                + Columns.ISREADER + " integer ,"
                + Columns.OPT1 + " text  ,"
                + Columns.OPT2 + " text  ,"
                + Columns.OPT3 + " text )";
    }

    public static final String TAB_NAME = "PrivateChatMessage";




    public String _id;
    public String ip;
    public long sn;
    public long timestamp;
    public MsgUser sender;
    public MsgUser to;
    public int isReader;
    public String text;
    public String opt1;
    public String opt2;
    public String opt3;
    private ChatMessageContent msgContent;
    private String toQid;
    private String senderQid;
    /**
     * Defaults to true, so a message counts as sent until some code sets this to false.
     */
    public boolean sendSuccessful = true;

    private ChatMessageType type = null;

    public PrivateChatMessage() {
    }


    public ChatMessageContent getMsgContent() {
        // Content is parsed only once. A failed parse leaves msgContent null, so the parse is
        // tried again on the next call.
        if (null == msgContent) {
            try {
                msgContent = HttpUtils.gson.fromJson(text, ChatMessageContent.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return msgContent;
    }

    public void setMsgContent(ChatMessageContent msgContent) {
        this.msgContent = msgContent;
    }

    public String getToQid() {
        // A null or empty cached qid is recomputed from to. Once it is non-empty it stays fixed,
        // even if to changes later.
        if (TextUtils.isEmpty(toQid)) {
            toQid = null == to ? null : to.id;
        }
        return toQid;
    }


    public void setToQid(String toQid) {
        this.toQid = toQid;
    }

    public String getSenderQid() {
        if (TextUtils.isEmpty(senderQid)) {
            senderQid = null == sender ? null : sender.id;
        }
        return senderQid;
    }
    public void setSenderQid(String senderQid) {
        this.senderQid = senderQid;
    }


    public ChatMessageType getType() {
        // A type set through setType wins. Otherwise the type is worked out from the content on
        // every call and is never cached.
        return null != type ? type : getTypeFromMsg();
    }


    private ChatMessageType getTypeFromMsg() {
        //===> 数据库中没有type字段 ， 这个type是从消息内容中读取的
        ChatMessageType rTpe = null;
        try {
            // getMsgContent can return null. The resulting NullPointerException is caught here as
            // well, so the method returns NORMAL.
            rTpe = ChatMessageType.valuesOf(getMsgContent().type);
        } catch (Exception e){
            e.printStackTrace();
        }

        // ===> 如果为 空的话， 就是普通的文字消息
        return null == rTpe ? ChatMessageType.NORMAL : rTpe;
    }


    public void setType(ChatMessageType type) {
        this.type = type;
    }
}
