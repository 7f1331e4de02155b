/*
 * Holds the one BeaconDBDao for a database. The DAO is built from the config stored under
 * BeaconDBDao.class in the given map and registered against Beacon2, so the session can hand that
 * entity type to it.
 */
package com.midarel.cloud;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class DaoSession extends de.a.a.c_2 {

    private final de.a.a.c.a_2 beaconDBDaoConfig;

    private final BeaconDBDao beaconDBDao;

    public DaoSession(SQLiteDatabase db, de.a.a.b.d identityScopeType, Map<Class<? extends de.a.a.a_2<?, ?>>, de.a.a.c.a_2>
            daoConfigMap) {
        super(db);

        beaconDBDaoConfig = daoConfigMap.get(com.midarel.cloud.BeaconDBDao.class).a();
        beaconDBDaoConfig.a(identityScopeType);

        beaconDBDao = new BeaconDBDao(beaconDBDaoConfig, this);

        registerDao(Beacon2.class, beaconDBDao);
    }

    public void clear() {
        beaconDBDaoConfig.b().a();

    }

    public BeaconDBDao getBeaconDBDao() {
        return beaconDBDao;
    }

}
