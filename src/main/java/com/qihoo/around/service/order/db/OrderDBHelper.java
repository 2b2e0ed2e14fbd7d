/*
 * Wraps the order database in a process-wide helper: the constructor opens the "orders" database
 * through DevOpenHelper, builds a DaoMaster and a session, and keeps the OrderDao that every other
 * method uses. Queries return orders newest first by descending Id, optionally filtered by the
 * IsUsed flag or the OrderType column and capped by a limit. Saves use insert-or-replace, one at a
 * time or in one transaction for a list, and deletes work by key, by entity or for the whole
 * table.
 */
package com.qihoo.around.service.order.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.haosou.msearchpublic.util.Logger;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class OrderDBHelper {
    private Context mContext;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    OrderDao orderDao;
    private SQLiteDatabase db;

    private static OrderDBHelper instance = null;

    public static OrderDBHelper getInstance(Context context) {
        // If construction failed, orderDao is null, so the next call tries to open the database
        // again instead of keeping that instance.
        if (instance == null || instance.orderDao == null)
            instance = new OrderDBHelper(context);
        return instance;
    }

    public OrderDBHelper(Context context) {
        this.mContext = context;
        // "orders" is the database file name, and the null CursorFactory gives SQLite's default
        // cursors.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this.mContext, "orders", null);
        try {
            db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            orderDao = daoSession.getOrderDao();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public Order loadOrder(long id) {
        return orderDao.load(id);
    }

    public List<Order> loadAllOrder() {
        return orderDao.queryBuilder().orderDesc(OrderDao.Properties.Id).list();
    }

    public List<Order> loadAllOrder(int limit) {
        return orderDao.queryBuilder().limit(limit).orderDesc(OrderDao.Properties.Id).list();
    }
    
    /**
     * Returns true when the newest limit rows come back empty or the query throws.
     */
    public boolean isOrderTableNull(int limit){
        List<Order> orderList = null;
        try {
            orderList = orderDao.queryBuilder().limit(limit).orderDesc(OrderDao.Properties.Id).list();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return orderList == null || orderList.isEmpty();
    }

    public List<Order> queryOrders(String where, String... params) {
        // where is raw SQL handed to queryRaw, with params filling its ? placeholders in order.
        return orderDao.queryRaw(where, params);
    }

    public List<Order> queryOrdersByIfUsed(boolean isUsed,String orderType) {
        List<Order> orderList = null;
        try {
            // An empty or null orderType drops the type filter, so only IsUsed is matched.
            if(!TextUtils.isEmpty(orderType)){
                orderList = orderDao.queryBuilder().where(OrderDao.Properties.IsUsed.eq(isUsed),OrderDao.Properties.OrderType.eq(orderType)).orderDesc(OrderDao.Properties.Id).list();    
            }else {
                // The empty WhereCondition array fills the varargs of where, adding no further
                // conditions.
                orderList = orderDao.queryBuilder().where(OrderDao.Properties.IsUsed.eq(isUsed), new WhereCondition[0]).orderDesc(OrderDao.Properties.Id).list();
            }
        } catch (Exception e) {
        }
        // Stays null if the query threw, since the catch is empty, so callers must handle null.
        return orderList;
    }
    
    public List<Order> queryOrdersByOrderType(String orderType) {
        List<Order> orderList = null;
        // An empty or null type falls back to every order, newest first.
        if(!TextUtils.isEmpty(orderType)){
            try {
                orderList = orderDao.queryBuilder().where(OrderDao.Properties.OrderType.eq(orderType), new WhereCondition[0]).orderDesc(OrderDao.Properties.Id).list();    
            } catch (Exception e) {
            }
            
        }else {
            orderList = loadAllOrder();
        }
        return orderList;
    }
    public List<Order> queryOrdersByOrderType(String orderType,int limit) {
        List<Order> orderList = null;
        if(!TextUtils.isEmpty(orderType)){
            try {
                orderList = orderDao.queryBuilder().where(OrderDao.Properties.OrderType.eq(orderType), new WhereCondition[0]).limit(limit).orderDesc(OrderDao.Properties.Id).list();    
            } catch (Exception e) {
            }
            
        }else {
            orderList = loadAllOrder(limit);
        }
        return orderList;
    }

    /**
     * Works like the typed overload but without a type filter, capped to the newest limit rows,
     * and returns null on failure.
     */
    public List<Order> queryOrdersByIfUsed(boolean isUsed,int limit) {
        List<Order> orderList = null;
        try {
            orderList = orderDao.queryBuilder().where(OrderDao.Properties.IsUsed.eq(isUsed), new WhereCondition[0]).limit(limit).orderDesc(OrderDao.Properties.Id).list();
        } catch (Exception e) {
        }
        return orderList;
    }

    public void updateOrdersByIfUsed(Order order) {
        orderDao.update(order);
    }

    public long saveOrder(Order order) {
    	// insertOrReplace overwrites any row with the same key, so saving an order twice keeps one
    	// row; the returned value is that row's id.
    	return orderDao.insertOrReplace(order);
    }

    public void saveOrderLists(final List<Order> orders) {
        if (orders == null || orders.isEmpty()) {
            return;
        }
        try {
            // All inserts run in one transaction, so a failure rolls back the whole list, and the
            // error is then rethrown unchecked after logging.
            orderDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < orders.size(); i++) {
                        Order orderItem = orders.get(i);
                        orderDao.insertOrReplace(orderItem);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    public void deleteAllOrder() {
    	orderDao.deleteAll();
    }

    public void deleteOrder(long orderId) {
    	orderDao.deleteByKey(orderId);
    }

    public void deleteOrder(Order comment) {
    	orderDao.delete(comment);
    }

    public void deleteOrders(List<Order> orders) {
        // A null list does nothing; each order is deleted by its own call, not inside a shared
        // transaction.
        if (orders != null) {
            for(Order order : orders){
                orderDao.delete(order);
            }
        }
    }
}
