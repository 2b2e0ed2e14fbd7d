/*
 * Keeps a local SQLite store for one-to-one chat in two tables: PrivateChatMessage holds one row
 * per message, keyed by a text _id, and MsgUser holds user profiles, with the user id in the
 * msg_id column. Writes go through storeMsg or storePrivateMsgsbatch, which insert a message only
 * when its _id is absent and then insert or update the sender and recipient rows. Reads turn rows
 * back into PrivateChatMessage objects and attach sender and recipient via getMsgUser on the same
 * open database. Each public method gets its own database from the helper and closes it in
 * finally, so the private helpers that take a SQLiteDatabase must be called while that handle is
 * open.
 */
package com.qihoo.around.fanbu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qihoo.around.fanbu.model.BriefChatMsg;
import com.qihoo.around.fanbu.model.MsgUser;
import com.qihoo.around.fanbu.model.PrivateChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * SQLiteOpenHelper reached only through getInstance, since both constructors are private; version
 * 1 of im.db.
 */
public class ImDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "im.db";
    private static final int VERSION_CODE = 1;

    private static ImDbHelper instance = null;

    /**
     * Synchronized so that two threads asking for the first instance at once still create a single
     * helper. It keeps the application context rather than the caller's, so the singleton does not
     * keep an Activity reachable.
     */
    public synchronized static ImDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 根据msgId获取消息
     *
     * @param msg_id
     * @return
     */
    public PrivateChatMessage getPrivateChatMessage(String msg_id) {
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;

        try {
            dataBase = this.getWritableDatabase();
            // _id is the primary key of PrivateChatMessage, so at most one row comes back.
            cursor = dataBase.query("PrivateChatMessage", null, "_id=?", new String[]{msg_id}, null, null, null);

            if (cursor.moveToFirst()) {
                PrivateChatMessage chatMessage = getPrivateChatMessageFromCursor(cursor);
                // getMsgUser yields null for an empty id or an unknown user, so sender and to may
                // be null on the returned message.
                MsgUser user1 = getMsgUser(dataBase, chatMessage.getToQid());
                chatMessage.sender = getMsgUser(dataBase, chatMessage.getSenderQid());
                chatMessage.to = user1;
                return chatMessage;
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dataBase != null) {
                dataBase.close();
            }
        }
        // Reached when no row matches or when any step threw; the caller cannot tell these cases
        // apart.
        return null;
    }

    public boolean removeMsgsByQid(String currentQid, String chatQid) {
        boolean result = true;
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            // Deletes both directions of the conversation. For current "A" and chat "B" it removes
            // A→B and B→A rows but leaves A→C. MsgUser rows are left in place. Returns true even
            // when nothing matched; false only when an exception was thrown.
            database.delete("PrivateChatMessage", "(senderQid =? and toQid=?) or (senderQid =? and toQid=?)", new String[]{currentQid, chatQid, chatQid, currentQid});
        } catch (Exception e) {
            result = false;
        } finally {
            if (database != null) {
                database.close();
            }
        }

        return result;
    }

    public boolean removeMsgByMsgId(String msgId) {
        boolean result = true;
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            // True even when no row had this id.
            database.delete("PrivateChatMessage", "_id =?", new String[]{msgId});
        } catch (Exception e) {
            result = false;
        } finally {
            if (database != null) {
                database.close();
            }
        }

        return result;
    }

    /**
     * 更新用户信息
     */
    public void updateMsgUser(String msg_id, String userName, String userHead, String sex, String mobile) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            // Only non-null arguments are put, so a null leaves that column unchanged. If all four
            // are null the values are empty, Android's update rejects that with an
            // IllegalArgumentException, and the catch below prints it.
            ContentValues contentValues = new ContentValues();
            if (userName != null) {
                contentValues.put("name", userName);
            }
            if (userHead != null) {
                contentValues.put("avatar", userHead);
            }
            if (sex != null) {
                contentValues.put("sex", sex);
            }
            if (mobile != null) {
                contentValues.put("tel", mobile);
            }
            // Matches the MsgUser.msg_id column, which storeMsgUser fills from MsgUser.id, so the
            // argument is a user id; every row with that value is updated.
            database.update("MsgUser", contentValues, "msg_id=?", new String[]{msg_id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    public void markRead(String msg_id) {

        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {
            dataBase = this.getWritableDatabase();
            cursor = dataBase.query("PrivateChatMessage", null, "_id=?", new String[]{msg_id}, null, null, null);
            // Update only when the message exists. The string "1" lands in an integer column, and
            // SQLite's affinity stores it as 1, so the isReader = 0 counts stop including it.
            if (cursor.getCount() > 0) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("isReader", "1");
                dataBase.update("PrivateChatMessage", contentValues, "_id=?", new String[]{msg_id});


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
            if (dataBase != null) {
                dataBase.close();
            }
        }
    }

    /**
     * Marks a whole list read with one UPDATE instead of one statement per message; an empty or
     * null list returns before opening the database.
     */
    public void markRead(ArrayList<PrivateChatMessage> arr_message) {
        if (arr_message == null || arr_message.size() == 0) return;
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("isReader", "1");
            String[] msgIds = new String[arr_message.size()];
            for (int i = 0; i < arr_message.size(); i++) {
                msgIds[i] = arr_message.get(i)._id;
            }
            // Builds "_id in (?,?,?)" for three messages, with the ids bound in list order. A list
            // longer than SQLite's bound-parameter limit makes the statement fail, and the catch
            // swallows it.
            database.update("PrivateChatMessage", contentValues, "_id in (" + makePlaceholders(arr_message.size()) + ")", msgIds);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Returns len question marks joined by commas. Capacity len*2-1 is exact: len 3 gives "?,?,?",
     * five characters. markRead(ArrayList) never passes 0 because it returns early on an empty
     * list.
     */
    String makePlaceholders(int len) {
        if (len < 1) {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * 查找qid最后一条消息
     *
     * @param qid
     * @param currentQid
     * @return
     */
    public BriefChatMsg getBriefChatMsg(final String qid, String currentQid) {
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {
            dataBase = this.getReadableDatabase();
            // Newest message in either direction between the two users, using timeStamp desc with
            // limit "1".
            cursor = dataBase.query("PrivateChatMessage", null, "(senderQid =? and toQid = ? ) or (senderQid =? and toQid = ? )", new String[]{qid, currentQid, currentQid, qid}, null, null, "timeStamp desc", "1");

            if (cursor.getCount() > 0) {
                BriefChatMsg chatMessage = null;
                if (cursor.moveToFirst()) {
                    PrivateChatMessage message = getPrivateChatMessageFromCursor(cursor);

                    chatMessage = new BriefChatMsg();
                    chatMessage.lastestChatMessage = message;
                    message.sender = getMsgUser(dataBase, message.getSenderQid());
                    message.to = getMsgUser(dataBase, message.getToQid());

                    // The unread count uses the sender id that BriefChatMsg reports;
                    // getCountOfUnReaderMsg returns 0 when it equals currentQid.
                    chatMessage.countOfUnReadMsg = getCountOfUnReaderMsg(dataBase, chatMessage.getSenderQid(), currentQid);
                }
                // The finally block closes this cursor a second time on the return path.
                cursor.close();
                return chatMessage;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
            if (dataBase != null) {
                dataBase.close();
            }
        }
        // Null when the two users have no stored message, or when a step threw.
        return null;
    }


    public List<String> getMsgUserQids(String currentQid) {

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            List<String> array = null;
            database = this.getReadableDatabase();
            array = new ArrayList<String>();
            // Lists every stored user id except the current one. storeMsgUser updates instead of
            // inserting when an id exists, so users written through it appear once each. Gives an
            // empty list when no other users exist; null only on an exception.
            cursor = database.query("MsgUser", new String[]{"msg_id"}, "msg_id != ? ", new String[]{currentQid}, null, null, null);
            while (cursor.moveToNext()) {
                array.add(cursor.getString(cursor.getColumnIndex("msg_id")));
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return null;
    }


    private ArrayList<String> getDistinctColumnByName(SQLiteDatabase database, String tablename, String columnName) {
        ArrayList<String> array = null;
        // The DISTINCT query is made outside the try, so a failure there goes to the caller. A
        // failure while reading leaves array null, and null is returned.
        Cursor cursor = database.query(true, tablename, new String[]{columnName}, null, null, null, null, null, null);
        try {
            ArrayList<String> values = new ArrayList<String>();
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndex(columnName)));
            }
            array = values;
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
        }
        return array;

    }

    /**
     * 查找summary id最后一条消息
     *
     * @param currentQid
     * @return
     */
    public ArrayList<BriefChatMsg> getBriefChatMsgs(final String currentQid) {
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {

            dataBase = this.getReadableDatabase();

            // Collects every id that has sent or received a message, so that each counterpart of
            // the current user is found.
            ArrayList<String> array1 = getDistinctColumnByName(dataBase, "PrivateChatMessage", "senderQid");
            ArrayList<String> array2 = getDistinctColumnByName(dataBase, "PrivateChatMessage", "toQid");

            ArrayList<String> qids = null;
            // An empty sender list counts as absent. qids is then the receiver list alone, or null
            // only if that list was also null.
            if (array1 == null || array1.size() <= 0) {
                array1 = null;
            }
            if (array2 == null) {
                qids = array1;
            } else if (array1 == null) {
                qids = array2;
            } else {
                // Merges in place, in order, without duplicates. Senders [A,B] and receivers [B,C]
                // give [A,B,C]. contains makes this quadratic in the number of ids.
                qids = array1;
                for (String array2Qid : array2) {
                    if (!qids.contains(array2Qid))
                        qids.add(array2Qid);
                }
            }

            if (qids == null) return null;
            ArrayList<BriefChatMsg> array = new ArrayList<BriefChatMsg>();
            String whereClause = null;
            String[] selectionArgs = null;
            for (String qid : qids) {

                // Skips the current user's own id, so each remaining id stands for one
                // conversation partner.
                if (qid.equals(currentQid)) continue;
                whereClause = "(senderQid =? and toQid = ? ) or (senderQid =? and toQid = ? )";
                selectionArgs = new String[]{qid, currentQid, currentQid, qid};

                // One query per partner; the shared cursor variable is closed at the end of each
                // pass before it is reused.
                cursor = dataBase.query("PrivateChatMessage", null, whereClause, selectionArgs, null, null, "timeStamp desc", "1");
                if (cursor.moveToFirst()) {
                    PrivateChatMessage message = getPrivateChatMessageFromCursor(cursor);
                    BriefChatMsg chatMessage = new BriefChatMsg();
                    chatMessage.lastestChatMessage = message;
                    message.sender = getMsgUser(dataBase, message.getSenderQid());
                    message.to = getMsgUser(dataBase, message.getToQid());
                    // The unread count is filled only when the summary's sender id differs from
                    // currentQid; otherwise countOfUnReadMsg keeps whatever BriefChatMsg sets by
                    // default.
                    if (!currentQid.equals(chatMessage.getSenderQid())) {
                        chatMessage.countOfUnReadMsg = getCountOfUnReaderMsg(dataBase, chatMessage.getSenderQid(), currentQid);
                    }
                    array.add(chatMessage);
                }
                cursor.close();

            }

            if (array != null) {
                // Sorts newest first. For timestamps 100 and 200 the comparator returns 1 for
                // (100,200), so 200 goes ahead. Entries built above always have a latest message,
                // so the null branch is not hit from this method.
                Collections.sort(array, new Comparator<BriefChatMsg>() {
                    @Override
                    public int compare(BriefChatMsg lhs, BriefChatMsg rhs) {
                        if (lhs.lastestChatMessage == null || rhs.lastestChatMessage == null) {
                            return 0;
                        }

                        if (lhs.lastestChatMessage.timestamp == rhs.lastestChatMessage.timestamp)
                            return 0;

                        return lhs.lastestChatMessage.timestamp < rhs.lastestChatMessage.timestamp ? 1 : -1;
                    }
                });
            }

            return array;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dataBase != null) {
                dataBase.close();
            }
        }
        return null;
    }


    public int getCountOfUnreadMsg(String currentAuthor) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        int ret = 0;
        try {
            database = getReadableDatabase();
            // Counts unread messages addressed to the user from any sender. Rows whose isReader is
            // NULL do not match = 0 and are not counted.
            String rawQuery = "select count(*) from PrivateChatMessage where toQid = ?  and isReader = 0";
            cursor = database.rawQuery(rawQuery, new String[]{currentAuthor});
            if (cursor.moveToFirst()) {
                ret = cursor.getInt(0);
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        // 0 when the query failed or returned no row.
        return ret;
    }

    /**
     * @param database
     * @param senderQid
     * @param currentQid
     * @return
     */
    private int getCountOfUnReaderMsg(SQLiteDatabase database, String senderQid, String currentQid) {
        // Runs on the caller's open database and closes only its own cursor, leaving the database
        // to the caller.
        int ret = 0;
        Cursor cursor = null;
        try {
            // A message the user sent to themselves never counts as unread. A null senderQid
            // throws here, is caught, and gives 0.
            if (senderQid.equals(currentQid)) return 0;
            String rawQuery = "select count(*) from PrivateChatMessage where senderQid = ?  and isReader = 0 and toQid =  ? ";
            cursor = database.rawQuery(rawQuery, new String[]{senderQid, currentQid});
            if (cursor.moveToFirst()) {
                ret = cursor.getInt(0);
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;

    }

    public void storePrivateMsgsbatch(List<PrivateChatMessage> msgs) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {

            database = getWritableDatabase();
            // One transaction for the whole batch, so either every new message and its users are
            // written or none are.
            database.beginTransaction();

            for (PrivateChatMessage chatMessage : msgs) {
                // Skips ids that are already stored, so a re-delivered message is not inserted
                // twice and its users are not rewritten.
                cursor = database.query("PrivateChatMessage", null, "_id=?", new String[]{chatMessage._id}, null, null, null);
                int count = cursor.getCount();

                cursor.close();
                if (count <= 0) {
                    storePrivateMessage(chatMessage, database);

                }
            }
            // Any exception before this point leaves the transaction unmarked, so endTransaction
            // below rolls back the whole batch, including a null msgs list.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                // Ends the transaction only if one is open, then closes the database.
                if (database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }


    }


    /**
     * @param selection
     * @return
     */
    public List<PrivateChatMessage> getNotReaderMsgCount(String selection) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<PrivateChatMessage> array = null;
        try {
            database = getWritableDatabase();
            // Returns the unread messages themselves, not a number; the list size gives the count.
            // selection is a user id excluded as sender, and no recipient filter is applied, so
            // unread rows from every conversation are included.
            cursor = database.query("PrivateChatMessage", null, "isReader=? and senderQid <> ?", new String[]{"0", selection}, null, null, null);
            array = new ArrayList<PrivateChatMessage>();
            while (cursor.moveToNext()) {
                PrivateChatMessage message = getPrivateChatMessageFromCursor(cursor);
                message.sender = getMsgUser(database, message.getSenderQid());
                message.to = getMsgUser(database, message.getToQid());
                array.add(message);
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return null;
    }

    /**
     * 存储发送的消息内容，存储消息缓存到本地。
     *
     * @param msg
     * @return
     */
    public boolean storeMsg(final PrivateChatMessage msg) {
        Cursor cursor = null;
        SQLiteDatabase database = null;

        try {
            database = getWritableDatabase();
            // The existence check and the insert run in one transaction, so they commit together.
            database.beginTransaction();
            cursor = database.query("PrivateChatMessage", null, "_id=?", new String[]{msg._id}, null, null, null);
            int count = cursor.getCount();

            cursor.close();
            if (count <= 0) {
                storePrivateMessage(msg, database);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return: endTransaction rolls back because
            // the transaction was never marked successful.
            return false;
        } finally {
            if (database != null) {
                database.endTransaction();
                database.close();
            }
        }
        // Also true when the message already existed and nothing was written.
        return true;

    }


    /**
     * 存储私信数据
     *
     * @param message
     * @param database
     * @return
     */
    private boolean storePrivateMessage(PrivateChatMessage message, SQLiteDatabase database) {

        // Writes the message row, then upserts the recipient and the sender. A null to or sender
        // throws, and the caller's catch rolls back the transaction.
        storeMsg(database, message);
        storeMsgUser(database, message.to);
        storeMsgUser(database, message.sender);
        return true;
    }

    private boolean storeMsg(SQLiteDatabase database, PrivateChatMessage message) {
        ContentValues cv = new ContentValues();
        // senderQid and toQid come from the attached user objects' ids, not from
        // getSenderQid/getToQid, so both users must be set before storing.
        cv.put("_id", message._id);
        cv.put("ip", message.ip);
        cv.put("isReader", message.isReader);
        cv.put("msgText", message.text);
        cv.put("opt1", message.opt1);
        cv.put("opt2", message.opt2);
        cv.put("opt3", message.opt3);
        cv.put("senderQid", message.sender.id);
        cv.put("timeStamp", message.timestamp);
        cv.put("toQid", message.to.id);
        // insert reports a constraint failure by returning -1 rather than throwing; the result is
        // ignored and true is always returned.
        database.insert("PrivateChatMessage", null, cv);
        return true;
    }


    /**
     * 获取聊天消息
     *
     * @param currentQid
     * @param toQid      用户id
     * @param timestamp
     * @return
     */
    public ArrayList<PrivateChatMessage> getPrivateChatMessages(String currentQid, String toQid, long timestamp) {
        Cursor cursor = null;
        // Opened outside the try, so a failure to open the database reaches the caller instead of
        // producing null.
        SQLiteDatabase database = this.getReadableDatabase();

        try {

            // -1 asks for the whole conversation. Any other value pages backward: timestamp 1000
            // returns every message at 999 or earlier, oldest first, with no row limit.
            if (timestamp == -1) {
                String whereClause = "(senderQid=? and toQid = ? ) or ( toQid = ? and senderQid = ? )";
                String[] selectionArgs = new String[]{currentQid, toQid, currentQid, toQid};
                cursor = database.query("PrivateChatMessage", null, whereClause, selectionArgs, null, null, "timeStamp asc");
            } else {
                String whereClause = "((senderQid=? and toQid = ? ) or ( toQid = ? and senderQid = ? )) and timeStamp < ?";
                // The bound value is text, but timeStamp has INTEGER affinity, so SQLite applies
                // numeric affinity to the parameter and compares the values as numbers.
                String[] selectionArgs = new String[]{currentQid, toQid, currentQid, toQid, "" + timestamp};
                cursor = database.query("PrivateChatMessage", null, whereClause, selectionArgs, null, null, "timeStamp asc");
            }

            ArrayList<PrivateChatMessage> messageArr = new ArrayList<PrivateChatMessage>();

            while (cursor.moveToNext()) {
                PrivateChatMessage message = getPrivateChatMessageFromCursor(cursor);

                message.sender = getMsgUser(database, message.getSenderQid());
                message.to = getMsgUser(database, message.getToQid());

                messageArr.add(message);
            }
            return messageArr;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        return null;
    }


    /**
     * 存储私信用户信息
     *
     * @param database
     * @param user
     * @return
     */
    private boolean storeMsgUser(SQLiteDatabase database, MsgUser user) {
        String selection = "msg_id=?";
        // Upsert keyed on msg_id: each call writes every column, nulls included, unlike
        // updateMsgUser, which skips nulls.
        Cursor cursor = database.query("MsgUser", null, selection, new String[]{user.id}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("avatar", user.avatar);
        values.put("msg_id", user.id);
        values.put("name", user.name);
        values.put("opt1", user.opt1);
        values.put("opt2", user.opt2);
        values.put("opt3", user.opt3);
        values.put("sex", user.sex);
        values.put("tel", user.tel);
        values.put("signature", user.signature);

        // An existing id updates every row with that msg_id; otherwise one new row is inserted.
        if (cursor.getCount() > 0) {

            database.update("MsgUser", values, "msg_id=?", new String[]{user.id});
        } else {

            database.insert("MsgUser", null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        // Returns false on every path; storePrivateMessage ignores the result.
        return false;
    }

    /**
     * 获取私信用户的信息
     *
     * @param database
     * @param qid
     * @return
     */
    private MsgUser getMsgUser(SQLiteDatabase database, String qid) {

        // A null or empty id returns null without querying.
        if (TextUtils.isEmpty(qid)) return null;

        Cursor cursor = null;
        MsgUser user = null;
        try {
            // Limit "1" picks the first matching row if duplicate msg_id rows exist.
            cursor = database.query("MsgUser", null, "msg_id=?", new String[]{qid}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                user = getMsgUserFromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return user;

    }


    private MsgUser getMsgUserFromCursor(Cursor cursor) {
        MsgUser user = new MsgUser();
        // Column indexes are looked up by name, so this needs a cursor that selected all MsgUser
        // columns, as the null projection in getMsgUser does.
        user.id = cursor.getString(cursor.getColumnIndex("msg_id"));
        user.name = cursor.getString(cursor.getColumnIndex("name"));
        user.sex = cursor.getString(cursor.getColumnIndex("sex"));
        user.signature = cursor.getString(cursor.getColumnIndex("signature"));
        user.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        user.tel = cursor.getString(cursor.getColumnIndex("tel"));
        user.opt1 = cursor.getString(cursor.getColumnIndex("opt1"));
        user.opt2 = cursor.getString(cursor.getColumnIndex("opt2"));
        user.opt3 = cursor.getString(cursor.getColumnIndex("opt3"));
        return user;
    }

    private PrivateChatMessage getPrivateChatMessageFromCursor(Cursor cursor) {
        // sender and to are left unset; every caller fills them with getMsgUser from the qids
        // stored below.
        PrivateChatMessage message = new PrivateChatMessage();
        message._id = cursor.getString(cursor.getColumnIndex("_id"));
        message.ip = cursor.getString(cursor.getColumnIndex("ip"));
        // getInt returns 0 for a NULL isReader column.
        message.isReader = cursor.getInt(cursor.getColumnIndex("isReader"));

        message.text = cursor.getString(cursor.getColumnIndex("msgText"));
        message.timestamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
        message.opt1 = cursor.getString(cursor.getColumnIndex("opt1"));
        message.opt2 = cursor.getString(cursor.getColumnIndex("opt2"));
        message.opt3 = cursor.getString(cursor.getColumnIndex("opt3"));
        message.setSenderQid(cursor.getString(cursor.getColumnIndex("senderQid")));
        message.setToQid(cursor.getString(cursor.getColumnIndex("toQid")));
        return message;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops and recreates both tables, which deletes all stored messages and users. It runs
        // only when VERSION_CODE goes above the stored version.
        dropTables(sqLiteDatabase, oldVersion, newVersion);
        onCreate(sqLiteDatabase);
    }

    private ImDbHelper(Context context) {
        this(context, DB_NAME, null, VERSION_CODE);
    }

    private ImDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    private void createTables(SQLiteDatabase database) {
        // MsgUser has its own autoincrement _id; the user id lives in msg_id, which has no unique
        // constraint, so storeMsgUser's lookup is what keeps one row per user.
        database.execSQL("create table if not exists MsgUser( _id integer primary key autoincrement , msg_id text , sex text ,name text ,avatar text , signature text , tel text , opt1 text ,opt2 text ,opt3 text )");
        // Message _id is the text primary key, so a second insert with the same id fails.
        // timeStamp is an integer, and ordering and paging depend on it.
        database.execSQL("create table if not exists PrivateChatMessage( _id text primary key, toQid text ,senderQid text ,msgText text , ip text , timeStamp integer ,isReader integer ,opt1 text  ,opt2 text  ,opt3 text )");
    }

    private void dropTables(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Both versions are ignored; the two tables are always dropped.
        database.execSQL("drop table if exists MsgUser");
        database.execSQL("drop table if exists PrivateChatMessage");
    }
}
