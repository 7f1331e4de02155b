package com.hp.belderia.service;

/**
 * SQLiteDatabase 接口
 */
public interface DBOpenHelper{
}
