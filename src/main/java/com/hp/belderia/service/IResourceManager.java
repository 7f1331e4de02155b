package com.hp.belderia.service;

/**
 * 应用资源管理接口。
 *
 */
public interface IResourceManager {

}
