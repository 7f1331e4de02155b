// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * The context a bundle runs in: holds the native modules its packages made, the current activity,
 * the activity and lifecycle listeners, and keeps every call made to a JS module (for the device
 * event emitter: event name and data) in the order made, since no JS engine runs here.
 */
public class ReactContext extends ContextWrapper {

    /** One call to a JS module: module interface name, method, arguments. */
    public static class JSCall {
        public final String module;
        public final String method;
        public final Object[] args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }

        @Override
        public String toString() {
            return module + "." + method + java.util.Arrays.toString(args);
        }
    }

    /** One event sent through RCTDeviceEventEmitter.emit. */
    public static class EmittedEvent {
        public final String name;
        public final Object data;

        EmittedEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + ": " + data;
        }
    }

    private final Map<String, NativeModule> mModulesByName = new LinkedHashMap<>();
    private final Map<Class<?>, Object> mJSModules = new HashMap<>();
    private final List<JSCall> mJSCalls = new CopyOnWriteArrayList<>();
    private final List<EmittedEvent> mEmittedEvents = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> mCurrentActivity;
    private NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;
    private boolean mDestroyed;

    public ReactContext(Context base) {
        super(base);
    }

    /** Registers a module by its name; a second module of the same name must be allowed to override. */
    public void registerNativeModule(NativeModule module) {
        NativeModule existing = mModulesByName.get(module.getName());
        if (existing != null && !module.canOverrideExistingModule()) {
            throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
                    + " tried to override " + existing.getClass().getSimpleName() + " for module name "
                    + module.getName() + ". If this was your intention, set canOverrideExistingModule=true");
        }
        mModulesByName.put(module.getName(), module);
    }

    public Collection<NativeModule> getNativeModules() {
        return Collections.unmodifiableCollection(mModulesByName.values());
    }

    public NativeModule getNativeModule(String name) {
        return mModulesByName.get(name);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mModulesByName.values()) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) {
        return getNativeModule(nativeModuleInterface) != null;
    }

    /** A JS module; every call on it is kept (see getJSCalls and getEmittedEvents). */
    @SuppressWarnings("unchecked")
    public synchronized <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        // RN throws here when no catalyst instance is set; this stub always hands out a recording
        // proxy.
        Object module = mJSModules.get(jsInterface);
        if (module == null) {
            module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getDeclaringClass() == Object.class) {
                                if ("toString".equals(method.getName())) {
                                    return jsInterface.getSimpleName();
                                }
                                if ("hashCode".equals(method.getName())) {
                                    return System.identityHashCode(proxy);
                                }
                                return proxy == args[0];
                            }
                            mJSCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(), args));
                            if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class
                                    && "emit".equals(method.getName())) {
                                mEmittedEvents.add(new EmittedEvent((String) args[0], args[1]));
                            }
                            return null;
                        }
                    });
            mJSModules.put(jsInterface, module);
        }
        return (T) module;
    }

    /** Every call made to a JS module, oldest first. */
    public List<JSCall> getJSCalls() {
        return new ArrayList<>(mJSCalls);
    }

    /** Every event emitted through RCTDeviceEventEmitter, oldest first. */
    public List<EmittedEvent> getEmittedEvents() {
        return new ArrayList<>(mEmittedEvents);
    }

    /** The events of one name emitted so far, oldest first. */
    public List<EmittedEvent> getEmittedEvents(String name) {
        List<EmittedEvent> out = new ArrayList<>();
        for (EmittedEvent e : mEmittedEvents) {
            if (e.name.equals(name)) {
                out.add(e);
            }
        }
        return out;
    }

    public boolean hasCurrentActivity() {
        return mCurrentActivity != null && mCurrentActivity.get() != null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.remove(listener);
    }

    /**
     * Unlike RN, which runs onHostResume at once for a listener added while resumed, this stub
     * only adds it to the list.
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        // An exception from a listener propagates here and in the other host callbacks; RN catches
        // each RuntimeException and passes it to handleException.
        for (LifecycleEventListener l : mLifecycleEventListeners) {
            l.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener l : mLifecycleEventListeners) {
            l.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener l : mLifecycleEventListeners) {
            l.onHostDestroy();
        }
        mCurrentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener l : mActivityEventListeners) {
            try {
                l.onActivityResult(activity, requestCode, resultCode, data);
            } catch (RuntimeException e) {
                handleException(e);
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mCurrentActivity = new WeakReference<>(activity);
        for (ActivityEventListener l : mActivityEventListeners) {
            l.onNewIntent(intent);
        }
    }

    public void setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        mNativeModuleCallExceptionHandler = handler;
    }

    /** Passes an exception from a native call to the handler, or rethrows it when there is none. */
    public void handleException(Exception e) {
        if (mNativeModuleCallExceptionHandler != null) {
            mNativeModuleCallExceptionHandler.handleException(e);
        } else if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        } else {
            throw new RuntimeException(e);
        }
    }

    /** Tears the modules down; the context is not used after this. */
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        onHostDestroy();
        for (NativeModule module : mModulesByName.values()) {
            module.onCatalystInstanceDestroy();
        }
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
