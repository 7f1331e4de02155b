/*
 * Maps Beacon2 objects to rows of the Beacon SQLite table and back, with one row per sn.
 * createTable and dropTable manage the schema. bindValues writes an entity's eighteen fields into
 * a prepared statement, while readBeacon and the three-argument readEntity build or refill an
 * entity from a cursor. One fixed column order runs through the Properties ordinals, the CREATE
 * TABLE statement, the bind indexes and the cursor offsets, so adding or moving a column means
 * changing all four together. An entity's String key is its sn, both when read back and after
 * insert.
 */
package com.midarel.cloud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.a.a.g;

/**
 * Keyed by String: every key produced here comes from the sn field or the SN column.
 */
class BeaconDBDao extends de.a.a.a_2<Beacon2, String> {

    public static final String TABLENAME = "Beacon";

    /**
     * Properties of entity Beacon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 17 match the column order in createTable, the offsets read in readBeacon,
         * and the bindValues indexes minus one. Sn is the only entry passing true as its fourth
         * argument, and SN is the table's primary key.
         */
        public final static g Sn = new g(0, String.class, "sn", true, "SN");
        public final static g FoundTime = new g(1, long.class, "foundTime", false, "FOUND_TIME");
        public final static g UpdateTime = new g(2, long.class, "updateTime", false, "UPDATE_TIME");
        public final static g UploadTime = new g(3, long.class, "uploadTime", false, "UPLOAD_TIME");
        public final static g Power = new g(4, int.class, "power", false, "POWER");
        public final static g Light = new g(5, Double.class, "light", false, "LIGHT");
        public final static g Temperature = new g(6, Integer.class, "temperature", false, "TEMPERATURE");
        public final static g Accelerometer = new g(7, Integer.class, "accelerometer", false, "ACCELEROMETER");
        public final static g FirmwareVersion = new g(8, String.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static g WorkMode = new g(9, Integer.class, "workMode", false, "WORK_MODE");
        public final static g TransmitPower = new g(10, Integer.class, "transmitPower", false, "TRANSMIT_POWER");
        public final static g AntennaType = new g(11, Integer.class, "antennaType", false, "ANTENNA_TYPE");
        public final static g AdvertisingInterval = new g(12, Double.class, "advertisingInterval", false, "ADVERTISING_INTERVAL");
        public final static g HasPassword = new g(13, Boolean.class, "hasPassword", false, "HAS_PASSWORD");
        public final static g IsEncrypt = new g(14, Boolean.class, "isEncrypt", false, "IS_ENCRYPT");
        public final static g Lat = new g(15, Double.class, "lat", false, "LAT");
        public final static g Lon = new g(16, Double.class, "lon", false, "LON");
        public final static g UMM = new g(17, String.class, "UMM", false, "UMM");
    }


    /**
     * Passes the config and the owning session straight to the base class; DaoSession builds this
     * DAO from the config it looked up.
     */
    public BeaconDBDao(de.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'Beacon' (...), so
        // SQLite skips it instead of failing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The first five columns are NOT NULL because they back primitive long and int fields. The
        // rest accept NULL, which is how an absent boxed value is stored. The two booleans are
        // kept in INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'SN' TEXT PRIMARY KEY NOT NULL ," + // 0: sn
                "'FOUND_TIME' INTEGER NOT NULL ," + // 1: foundTime
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 2: updateTime
                "'UPLOAD_TIME' INTEGER NOT NULL ," + // 3: uploadTime
                "'POWER' INTEGER NOT NULL ," + // 4: power
                "'LIGHT' REAL," + // 5: light
                "'TEMPERATURE' INTEGER," + // 6: temperature
                "'ACCELEROMETER' INTEGER," + // 7: accelerometer
                "'FIRMWARE_VERSION' TEXT," + // 8: firmwareVersion
                "'WORK_MODE' INTEGER," + // 9: workMode
                "'TRANSMIT_POWER' INTEGER," + // 10: transmitPower
                "'ANTENNA_TYPE' INTEGER," + // 11: antennaType
                "'ADVERTISING_INTERVAL' REAL," + // 12: advertisingInterval
                "'HAS_PASSWORD' INTEGER," + // 13: hasPassword
                "'IS_ENCRYPT' INTEGER," + // 14: isEncrypt
                "'LAT' REAL," + // 15: lat
                "'LON' REAL," + // 16: lon
                "'UMM' TEXT);"); // 17: UMM
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS 'Beacon', so dropping a missing
        // table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Beacon2 entity) {
        // A reused statement keeps its earlier bindings. Clearing them first means that a null
        // field below, which is simply not bound, goes in as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();

        // SQLite parameters are 1-based, so the column with ordinal N binds at N+1: sn (0) binds
        // at 1, power (4) at 5 and UMM (17) at 18. An unbound sn would leave SN NULL, which its
        // NOT NULL primary key rejects, so an entity must carry an sn before it is written.
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(1, sn);
        }
        // These four getters return primitives and cannot be null, so they are bound without a
        // check, matching the NOT NULL columns.
        stmt.bindLong(2, entity.getFoundTime());
        stmt.bindLong(3, entity.getUpdateTime());
        stmt.bindLong(4, entity.getUploadTime());
        stmt.bindLong(5, entity.getPower());

        Double light = entity.getLight();
        if (light != null) {
            stmt.bindDouble(6, light);
        }

        Integer temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindLong(7, temperature);
        }

        Integer accelerometer = entity.getAccelerometer();
        if (accelerometer != null) {
            stmt.bindLong(8, accelerometer);
        }

        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(9, firmwareVersion);
        }

        Integer workMode = entity.getWorkMode();
        if (workMode != null) {
            stmt.bindLong(10, workMode);
        }

        Integer transmitPower = entity.getTransmitPower();
        if (transmitPower != null) {
            stmt.bindLong(11, transmitPower);
        }

        Integer antennaType = entity.getAntennaType();
        if (antennaType != null) {
            stmt.bindLong(12, antennaType);
        }

        Double advertisingInterval = entity.getAdvertisingInterval();
        if (advertisingInterval != null) {
            stmt.bindDouble(13, advertisingInterval);
        }

        Boolean hasPassword = entity.getHasPassword();
        if (hasPassword != null) {
            // True is stored as 1 and false as 0; readBeacon turns any non-zero value back into
            // true.
            stmt.bindLong(14, hasPassword ? 1L : 0L);
        }

        Boolean isEncrypt = entity.getIsEncrypt();
        if (isEncrypt != null) {
            stmt.bindLong(15, isEncrypt ? 1L : 0L);
        }

        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(16, lat);
        }

        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(17, lon);
        }

        String UMM = entity.getUMM();
        if (UMM != null) {
            stmt.bindString(18, UMM);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return readPrimaryKey(cursor, offset);
    }

    /**
     * offset is the cursor index where this table's columns start, and SN is the first of them. A
     * NULL SN yields null.
     */
    public String readPrimaryKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }


    /**
     * @inheritdoc
     */
    @Override
    public Beacon2 readEntity(Cursor cursor, int offset) {
        return readBeacon(cursor, offset);
    }

    public Beacon2 readBeacon(Cursor cursor, int offset) {
        // Builds the entity in column order. The long and int columns at offsets 1 to 4 are read
        // without a null check because they are NOT NULL. Every nullable column checks isNull
        // first, so NULL comes back as null rather than 0 or 0.0. For example, a row whose LIGHT
        // is NULL gives light null, not 0.0.
        Beacon2 entity = new Beacon2(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sn
                cursor.getLong(offset + 1), // foundTime
                cursor.getLong(offset + 2), // updateTime
                cursor.getLong(offset + 3), // uploadTime
                cursor.getInt(offset + 4), // power
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // light
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // temperature
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // accelerometer
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // firmwareVersion
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // workMode
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // transmitPower
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // antennaType
                cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // advertisingInterval
                cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // hasPassword
                cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isEncrypt
                cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // lat
                cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // lon
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // UMM
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Beacon2 entity, int offset) {
        // Refills an existing entity in place using the same column reads as readBeacon,
        // overwriting every field, sn included.
        entity.setSn(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFoundTime(cursor.getLong(offset + 1));
        entity.setUpdateTime(cursor.getLong(offset + 2));
        entity.setUploadTime(cursor.getLong(offset + 3));
        entity.setPower(cursor.getInt(offset + 4));
        entity.setLight(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setTemperature(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAccelerometer(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFirmwareVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWorkMode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTransmitPower(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAntennaType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setAdvertisingInterval(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setHasPassword(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsEncrypt(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setLat(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setLon(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setUMM(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Beacon2 entity, long rowId) {
        // The key is the sn the entity already carries. The SQLite rowId is ignored, so inserting
        // never changes the entity's key.
        return entity.getSn();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Beacon2 entity) {
        return getBeaconKey(entity);
    }

    public String getBeaconKey(Beacon2 entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getSn() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports Beacon rows as updatable; NetUtils calls dao.update on each beacon after a
        // successful upload.
        return true;
    }

}
