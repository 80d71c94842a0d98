/*
 * Builds the greenDAO session for the single HttpCacheBean entity. The constructor copies that
 * DAO's config, gives the copy an identity scope of the requested type, builds the DAO on the copy
 * and registers it with the session. clear empties that identity scope, and getHttpCacheBeanDao
 * hands out the one DAO.
 */
package cn.zalvilor.netlib.greendao;

import cn.zalvilor.netlib.bean.HttpCacheBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig httpCacheBeanDaoConfig;


    private final HttpCacheBeanDao httpCacheBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing the config in the
        // passed map; a map with no HttpCacheBeanDao entry makes get return null and the clone
        // call throw.
        httpCacheBeanDaoConfig = daoConfigMap.get(HttpCacheBeanDao.class).clone();
        httpCacheBeanDaoConfig.initIdentityScope(type);

        httpCacheBeanDao = new HttpCacheBeanDao(httpCacheBeanDaoConfig, this);

        registerDao(HttpCacheBean.class, httpCacheBeanDao);
    }

    public void clear() {
        // Drops only the cached entity objects held by the identity scope; rows in the database
        // are untouched.
        httpCacheBeanDaoConfig.clearIdentityScope();
    }

    public HttpCacheBeanDao getHttpCacheBeanDao() {
        return httpCacheBeanDao;
    }

}
