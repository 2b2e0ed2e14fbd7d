/*
 * Serializable user record for chat messages that also defines its own SQLite table. Columns gives
 * the column names, and DDL builds the drop and create statements from them and TAB_NAME.
 */
package com.qihoo.around.fanbu.model;

import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * IM消息所属用户
 */
public class MsgUser implements Serializable {

    private static final long serialVersionUID = 1L;



    /**
     * _ID is inherited from BaseColumns and becomes the autoincrement integer key; ID is a
     * separate text column named msg_id.
     */
    public class Columns implements BaseColumns {
        public static final String ID = "msg_id";
        public static final String SEX = "sex";
        public static final String NAME = "name";
        public static final String AVATAR = "avatar";
        public static final String SIGNATURE = "signature";
        public static final String TEL = "tel";
        public static final String OPT1 = "opt1";
        public static final String OPT2 = "opt2";
        public static final String OPT3 = "opt3";
    }

    public class DDL {
        public static final String DROP = "drop table if exists " + TAB_NAME;
        /**
         * Every column except _ID is text, so sex is stored as text too. The "if not exists"
         * clause makes this statement do nothing when the table is already there.
         */
        public static final String CREATER = "create table if not exists " + TAB_NAME + "( "
                + Columns._ID + " integer primary key autoincrement , "
                + Columns.ID + " text , "
                + Columns.SEX + " text ,"
                + Columns.NAME + " text ,"
                + Columns.AVATAR + " text , "
                + Columns.SIGNATURE + " text , "
                + Columns.TEL + " text , "
                + Columns.OPT1 + " text ,"
                + Columns.OPT2 + " text ,"
                + Columns.OPT3 + " text )";
    }

    /**
     * DDL can use this before its declaration because a static final String set to a literal is a
     * compile-time constant.
     */
    public static final String TAB_NAME = "MsgUser";

    // 性别
    public String sex;

    public String id;
    public String name; // 用户的昵称
    public String avatar;// 头像地址
    public String signature; // 个性签名
    public String tel;

    public String opt1; // 备份字段， 防止结构改变的时候直接add需要用到
    public String opt2; // 备份字段， 防止结构改变的时候直接add需要用到
    public String opt3; // 备份字段， 防止结构改变的时候直接add需要用到


}
