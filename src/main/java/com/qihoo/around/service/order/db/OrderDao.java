/*
 * Maps Order objects to rows of the SQLite table ORDER_INFO for greenDAO's AbstractDao. Each row
 * has an autoincrement integer key, a flag stored as 0 or 1, and twenty-four text columns.
 * createTable and dropTable manage the schema, bindValues writes an entity into a compiled
 * statement, and readKey and the two readEntity methods turn a cursor row back into an Order. All
 * of them share one column order: the Properties ordinal, the CREATE TABLE position, the bind
 * index minus one and the cursor offset must agree, so a new column goes in the same place in
 * each.
 */
package com.qihoo.around.service.order.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ORDER_INFO: the id, the used flag and one text column for each order field.
 */
public class OrderDao extends AbstractDao<Order, Long> {

    /**
     * createTable and dropTable write this name out literally instead of reading the constant, so
     * a rename has to touch all three places.
     */
    public static final String TABLENAME = "ORDER_INFO";

    /** Properties of entity Order; their ordinals are the column indexes. */
    public static class Properties {
        /**
         * Only Id is the primary key (fourth argument true), stored in the column _id; for every
         * property the ordinal is its offset from the row start, e.g. Price, ordinal 18, is read
         * at offset + 18 and bound at index 19.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsUsed = new Property(1, Boolean.class, "isUsed", false, "IS_USED");
        public final static Property TitleName = new Property(2, String.class, "titleName", false, "TITLE_NAME");
        public final static Property OrderType = new Property(3, String.class, "orderType", false, "ORDER_TYPE");
        public final static Property OrderTypeColor = new Property(4, String.class, "orderTypeColor", false, "ORDER_TYPE_COLOR");
        public final static Property OrderNum = new Property(5, String.class, "orderNum", false, "ORDER_NUM");
        public final static Property OrderPwd = new Property(6, String.class, "orderPwd", false, "ORDER_PWD");
        public final static Property VerfyCode = new Property(7, String.class, "verfyCode", false, "VERFY_CODE");
        public final static Property ConsumerCode = new Property(8, String.class, "consumerCode", false, "CONSUMER_CODE");
        public final static Property SerialNum = new Property(9, String.class, "serialNum", false, "SERIAL_NUM");
        public final static Property TicketNum = new Property(10, String.class, "ticketNum", false, "TICKET_NUM");
        public final static Property Seat = new Property(11, String.class, "seat", false, "SEAT");
        public final static Property SeatType = new Property(12, String.class, "seatType", false, "SEAT_TYPE");
        public final static Property Room = new Property(13, String.class, "room", false, "ROOM");
        public final static Property Hotel = new Property(14, String.class, "hotel", false, "HOTEL");
        public final static Property Day = new Property(15, String.class, "day", false, "DAY");
        public final static Property OrderTime = new Property(16, String.class, "orderTime", false, "ORDER_TIME");
        public final static Property ValidTime = new Property(17, String.class, "validTime", false, "VALID_TIME");
        public final static Property Price = new Property(18, String.class, "price", false, "PRICE");
        public final static Property Address = new Property(19, String.class, "address", false, "ADDRESS");
        public final static Property BusinessName = new Property(20, String.class, "businessName", false, "BUSINESS_NAME");
        public final static Property BusinessPhone = new Property(21, String.class, "businessPhone", false, "BUSINESS_PHONE");
        public final static Property PersonName = new Property(22, String.class, "personName", false, "PERSON_NAME");
        public final static Property CarNum = new Property(23, String.class, "carNum", false, "CAR_NUM");
        public final static Property OrderDetail = new Property(24, String.class, "orderDetail", false, "ORDER_DETAIL");
        public final static Property Url = new Property(25, String.class, "url", false, "URL");
    }

    /**
     * Both constructors pass the config on to AbstractDao; only the second also links the DAO to a
     * DaoSession.
     */
    public OrderDao(DaoConfig config) {
        super(config);
    }

    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement does nothing when the table already exists; with false a
     * second call on the same database fails. IS_USED is an INTEGER column holding the 0 or 1 that
     * bindValues writes.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ORDER_INFO' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'IS_USED' INTEGER"
                + ",'TITLE_NAME' TEXT"
                + ",'ORDER_TYPE' TEXT"
                + ",'ORDER_TYPE_COLOR' TEXT"
                + ",'ORDER_NUM' TEXT"
                + ",'ORDER_PWD' TEXT"
                + ",'VERFY_CODE' TEXT"
                + ",'CONSUMER_CODE' TEXT"
                + ",'SERIAL_NUM' TEXT"
                + ",'TICKET_NUM' TEXT"
                + ",'SEAT' TEXT"
                + ",'SEAT_TYPE' TEXT"
                + ",'ROOM' TEXT"
                + ",'HOTEL' TEXT"
                + ",'DAY' TEXT"
                + ",'ORDER_TIME' TEXT"
                + ",'VALID_TIME' TEXT"
                + ",'PRICE' TEXT"
                + ",'ADDRESS' TEXT"
                + ",'BUSINESS_NAME' TEXT"
                + ",'BUSINESS_PHONE' TEXT"
                + ",'PERSON_NAME' TEXT"
                + ",'CAR_NUM' TEXT"
                + ",'ORDER_DETAIL' TEXT"
                + ",'URL' TEXT"
                + ");");
    }

    /**
     * With ifExists true, dropping a missing table is a no-op; any stored orders are gone after a
     * successful drop.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ORDER_INFO'");
    }

    /**
     * Writes one entity into the statement with 1-based parameter indexes, one more than each
     * Properties ordinal; null fields stay unbound and are stored as NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Order entity) {
        // The null id and bindText skip binding, so without this clear a null field would keep the
        // value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite picks the next autoincrement key on
        // insert and updateKeyAfterInsert copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The boolean is stored as 1 for true and 0 for false.
        stmt.bindLong(2, entity.getIsUsed() ? 1L : 0L);
        bindText(stmt, 3, entity.getTitleName());
        bindText(stmt, 4, entity.getOrderType());
        bindText(stmt, 5, entity.getOrderTypeColor());
        bindText(stmt, 6, entity.getOrderNum());
        bindText(stmt, 7, entity.getOrderPwd());
        bindText(stmt, 8, entity.getVerfyCode());
        bindText(stmt, 9, entity.getConsumerCode());
        bindText(stmt, 10, entity.getSerialNum());
        bindText(stmt, 11, entity.getTicketNum());
        bindText(stmt, 12, entity.getSeat());
        bindText(stmt, 13, entity.getSeatType());
        bindText(stmt, 14, entity.getRoom());
        bindText(stmt, 15, entity.getHotel());
        bindText(stmt, 16, entity.getDay());
        bindText(stmt, 17, entity.getOrderTime());
        bindText(stmt, 18, entity.getValidTime());
        bindText(stmt, 19, entity.getPrice());
        bindText(stmt, 20, entity.getAddress());
        bindText(stmt, 21, entity.getBusinessName());
        bindText(stmt, 22, entity.getBusinessPhone());
        bindText(stmt, 23, entity.getPersonName());
        bindText(stmt, 24, entity.getCarNum());
        bindText(stmt, 25, entity.getOrderDetail());
        bindText(stmt, 26, entity.getUrl());
    }

    /**
     * Binds only non-null text; a null value stays unbound, which gives NULL only because
     * bindValues cleared the bindings first.
     */
    private static void bindText(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /**
     * The key is the first column of the entity's block, at offset itself.
     */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key column comes back as a null Long.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Creates an empty Order and fills it through the overload below, so both read paths share one
     * column mapping.
     */
    @Override
    protected Order readEntity(Cursor cursor, int offset) {
        Order entity = new Order();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's columns begin in the cursor row; each field is read at offset
     * plus its Properties ordinal, and a NULL column sets the field to null.
     */
    @Override
    protected void readEntity(Cursor cursor, Order entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // Any nonzero stored value reads as true, e.g. 1 or 2; 0 reads as false and NULL as null.
        entity.setIsUsed(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setTitleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderTypeColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrderPwd(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVerfyCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConsumerCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSerialNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTicketNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSeat(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSeatType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRoom(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHotel(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDay(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOrderTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setValidTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPrice(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAddress(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBusinessName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBusinessPhone(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPersonName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCarNum(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOrderDetail(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    /**
     * Stores the row id that the insert produced as the entity's key and returns it, so later
     * updates or deletes of the same object reach that row.
     */
    @Override
    protected Long updateKeyAfterInsert(Order entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    protected Long getKey(Order entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Reports to AbstractDao that Order entities can take updates; updateKeyAfterInsert writes the
     * key back into them.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
