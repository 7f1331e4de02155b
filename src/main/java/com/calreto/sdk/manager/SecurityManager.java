/*
 * Singleton manager whose lifecycle methods only delegate to the base class. Its checkHook method
 * inspects a method declared on an SDKEntry subclass through reflection, and it ends the current
 * process if that method returns String and is marked native.
 */
package com.calreto.sdk.manager;

import android.app.Application;
import android.content.Context;

import cn.securitystack.stee.STEE;

import com.calreto.sdk.ICallBack;
import com.calreto.sdk.SDKEntry;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * @Description: 单例
 */

public class SecurityManager extends AbstractManager {

    private Application application;
    private static SecurityManager securityManager;

    public static SecurityManager INSTANCE(Application application) {
        if (securityManager == null) {
            securityManager = new SecurityManager(application.getApplicationContext());
            securityManager.application = application;
        }
        return securityManager;
    }

    public SecurityManager(Context context) {
        super(context);
    }

    @STEE
    public void checkHook(Class<? extends SDKEntry> clazz, String targetMethodName, Class<?>... parameterTypes) {
        Class<?> cacheClazz = CacheManager.class;
        cacheClazz.getDeclaredMethods();
        try {
            // getDeclaredMethod finds only methods declared on clazz itself, not inherited ones.
            // When nothing matches the name and parameter types, NoSuchMethodException is
            // swallowed and the call has no effect.
            Method targetMethod = clazz.getDeclaredMethod(targetMethodName, parameterTypes);
            // 目标方法被改为native且返回String时，视为被hook，结束进程
            if (targetMethod.getReturnType() == String.class && Modifier.isNative(targetMethod.getModifiers())) {
                // Killing its own pid ends the app at once, so nothing after checkHook runs in
                // that case.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        } catch (NoSuchMethodException ex) {

        }
    }

    @Override
    public void register(ICallBack back) {
        super.register(back);
    }


    @Override
    public void start(ICallBack back) {
        super.before();
        super.start(back);
        super.after();
    }

    @Override
    public void stop() {
        super.stop();
    }
}
