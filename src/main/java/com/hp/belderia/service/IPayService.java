/*
 * Declares payment, whose callback receives a result object on success or on failure.
 */
package com.hp.belderia.service;

/**
 * 支付接口。
 *
 */
public interface IPayService {
    /**
     * 支付结果回调接口。
     */
    public interface CallbackListener {

        public void onSuccess(Object object);

        public void onFail(Object object);
    }

}
