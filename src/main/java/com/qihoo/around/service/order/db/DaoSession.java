/*
 * Holds the OrderDao for one session, built from a private copy of the master's config so that
 * each session gets its own identity scope of the requested type.
 */
package com.qihoo.around.service.order.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig orderDaoConfig;

    private final OrderDao orderDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line local to this session instead of
        // sharing it through the master's map.
        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        orderDaoConfig.initIdentityScope(type);

        orderDao = new OrderDao(orderDaoConfig, this);

        registerDao(Order.class, orderDao);
    }
    
    public void clear() {
        // Empties only the cached Order entities; rows in the database stay untouched.
        orderDaoConfig.getIdentityScope().clear();
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

}
