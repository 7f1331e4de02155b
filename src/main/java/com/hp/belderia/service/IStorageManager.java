package com.hp.belderia.service;

/**
 * 应用的数据存储接口。
 *
 */
public interface IStorageManager {

}
