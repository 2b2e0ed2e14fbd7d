package com.qihoo.around.service.order.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of Order (table ORDER_INFO), in the form the greenDAO 1.3 generator writes.
 */
public class OrderDao extends AbstractDao<Order, Long> {

    public static final String TABLENAME = "ORDER_INFO";

    /** Properties of entity Order; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TitleName = new Property(1, String.class, "titleName", false, "TITLE_NAME");
        public final static Property OrderType = new Property(2, String.class, "orderType", false, "ORDER_TYPE");
        public final static Property OrderTypeColor = new Property(3, String.class, "orderTypeColor", false, "ORDER_TYPE_COLOR");
        public final static Property OrderNum = new Property(4, String.class, "orderNum", false, "ORDER_NUM");
        public final static Property OrderPwd = new Property(5, String.class, "orderPwd", false, "ORDER_PWD");
        public final static Property VerfyCode = new Property(6, String.class, "verfyCode", false, "VERFY_CODE");
        public final static Property ConsumerCode = new Property(7, String.class, "consumerCode", false, "CONSUMER_CODE");
        public final static Property SerialNum = new Property(8, String.class, "serialNum", false, "SERIAL_NUM");
        public final static Property TicketNum = new Property(9, String.class, "ticketNum", false, "TICKET_NUM");
        public final static Property Seat = new Property(10, String.class, "seat", false, "SEAT");
        public final static Property SeatType = new Property(11, String.class, "seatType", false, "SEAT_TYPE");
        public final static Property Room = new Property(12, String.class, "room", false, "ROOM");
        public final static Property Hotel = new Property(13, String.class, "hotel", false, "HOTEL");
        public final static Property Day = new Property(14, String.class, "day", false, "DAY");
        public final static Property OrderTime = new Property(15, String.class, "orderTime", false, "ORDER_TIME");
        public final static Property ValidTime = new Property(16, String.class, "validTime", false, "VALID_TIME");
        public final static Property Price = new Property(17, String.class, "price", false, "PRICE");
        public final static Property Address = new Property(18, String.class, "address", false, "ADDRESS");
        public final static Property BusinessName = new Property(19, String.class, "businessName", false, "BUSINESS_NAME");
        public final static Property BusinessPhone = new Property(20, String.class, "businessPhone", false, "BUSINESS_PHONE");
        public final static Property PersonName = new Property(21, String.class, "personName", false, "PERSON_NAME");
        public final static Property CarNum = new Property(22, String.class, "carNum", false, "CAR_NUM");
        public final static Property OrderDetail = new Property(23, String.class, "orderDetail", false, "ORDER_DETAIL");
        public final static Property Url = new Property(24, String.class, "url", false, "URL");
        public final static Property IsUsed = new Property(25, Boolean.class, "isUsed", false, "IS_USED");
    }

    public OrderDao(DaoConfig config) {
        super(config);
    }

    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ORDER_INFO' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'TITLE_NAME' TEXT," +
                "'ORDER_TYPE' TEXT," +
                "'ORDER_TYPE_COLOR' TEXT," +
                "'ORDER_NUM' TEXT," +
                "'ORDER_PWD' TEXT," +
                "'VERFY_CODE' TEXT," +
                "'CONSUMER_CODE' TEXT," +
                "'SERIAL_NUM' TEXT," +
                "'TICKET_NUM' TEXT," +
                "'SEAT' TEXT," +
                "'SEAT_TYPE' TEXT," +
                "'ROOM' TEXT," +
                "'HOTEL' TEXT," +
                "'DAY' TEXT," +
                "'ORDER_TIME' TEXT," +
                "'VALID_TIME' TEXT," +
                "'PRICE' TEXT," +
                "'ADDRESS' TEXT," +
                "'BUSINESS_NAME' TEXT," +
                "'BUSINESS_PHONE' TEXT," +
                "'PERSON_NAME' TEXT," +
                "'CAR_NUM' TEXT," +
                "'ORDER_DETAIL' TEXT," +
                "'URL' TEXT," +
                "'IS_USED' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ORDER_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Order entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String titleName = entity.getTitleName();
        if (titleName != null) {
            stmt.bindString(2, titleName);
        }
        String orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindString(3, orderType);
        }
        String orderTypeColor = entity.getOrderTypeColor();
        if (orderTypeColor != null) {
            stmt.bindString(4, orderTypeColor);
        }
        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(5, orderNum);
        }
        String orderPwd = entity.getOrderPwd();
        if (orderPwd != null) {
            stmt.bindString(6, orderPwd);
        }
        String verfyCode = entity.getVerfyCode();
        if (verfyCode != null) {
            stmt.bindString(7, verfyCode);
        }
        String consumerCode = entity.getConsumerCode();
        if (consumerCode != null) {
            stmt.bindString(8, consumerCode);
        }
        String serialNum = entity.getSerialNum();
        if (serialNum != null) {
            stmt.bindString(9, serialNum);
        }
        String ticketNum = entity.getTicketNum();
        if (ticketNum != null) {
            stmt.bindString(10, ticketNum);
        }
        String seat = entity.getSeat();
        if (seat != null) {
            stmt.bindString(11, seat);
        }
        String seatType = entity.getSeatType();
        if (seatType != null) {
            stmt.bindString(12, seatType);
        }
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(13, room);
        }
        String hotel = entity.getHotel();
        if (hotel != null) {
            stmt.bindString(14, hotel);
        }
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(15, day);
        }
        String orderTime = entity.getOrderTime();
        if (orderTime != null) {
            stmt.bindString(16, orderTime);
        }
        String validTime = entity.getValidTime();
        if (validTime != null) {
            stmt.bindString(17, validTime);
        }
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(18, price);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(19, address);
        }
        String businessName = entity.getBusinessName();
        if (businessName != null) {
            stmt.bindString(20, businessName);
        }
        String businessPhone = entity.getBusinessPhone();
        if (businessPhone != null) {
            stmt.bindString(21, businessPhone);
        }
        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(22, personName);
        }
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(23, carNum);
        }
        String orderDetail = entity.getOrderDetail();
        if (orderDetail != null) {
            stmt.bindString(24, orderDetail);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(25, url);
        }
        Boolean isUsed = entity.getIsUsedValue();
        if (isUsed != null) {
            stmt.bindLong(26, isUsed ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Order readEntity(Cursor cursor, int offset) {
        return new Order(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
                cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderTypeColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderPwd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVerfyCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConsumerCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSerialNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTicketNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSeat(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSeatType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRoom(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHotel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDay(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOrderTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setValidTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPrice(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAddress(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBusinessName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBusinessPhone(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPersonName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCarNum(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOrderDetail(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsUsed(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Order entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Order entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
