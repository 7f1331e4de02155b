package com.hp.belderia.service;

/**
 * 应用程序的管理接口。
 */
public interface IAppManager {

    /**
     * 应用检查更新接口。
     */
    public interface UpgradeListener {
    }
}
