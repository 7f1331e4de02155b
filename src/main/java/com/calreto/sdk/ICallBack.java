/*
 * Reports an outcome: a success tagged with a class name and a payload, or an exception.
 */
package com.calreto.sdk;

public interface ICallBack {

    void onSuccess(String clsName,Object obj);

    void onError(Exception e);
}
