package com.hp.belderia.service;

/**
 * 推送服务接口；
 * 可实现该接口，扩展自定义的推送方式。
 *
 */
public interface IPushService {

}
