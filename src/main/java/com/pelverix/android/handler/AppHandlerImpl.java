/*
 * Lazily created singleton that owns one Android Handler; init builds it once, and its
 * handleMessage runs the IHandlerExecute carried in msg.obj when msg.what maps to HANDLEREXECUTE.
 */
package com.pelverix.android.handler;

import android.os.Handler;
import android.os.Message;

import com.pelverix.android.handler.interfaces.IAppHandler;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;

class AppHandlerImpl implements IAppHandler{
	
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile IAppHandler appHandlerImpl = null;
	private Handler appHandler;
	private AppHandlerImpl() {}
	public static IAppHandler getInstance() {
		if (appHandlerImpl == null) {
			synchronized (AppHandlerImpl.class) {
				if (appHandlerImpl == null) {
					appHandlerImpl = new AppHandlerImpl();
				}
			}
		}
		return appHandlerImpl;
	}
	
	@Override
	public void init() {
		try {
			if(null == appHandler) {				
				// The no-argument Handler binds to the calling thread's Looper, so init must run
				// on a thread that has one; otherwise the constructor throws and appHandler stays
				// null.
				appHandler = new Handler() {
					
					@Override
					public void handleMessage(Message msg) {
						try {
							// Unknown what codes map to CODE_999 and are ignored by default; an
							// obj that is not an IHandlerExecute throws ClassCastException, which
							// is printed.
							switch (AppHandlerType.fromValue(msg.what)) {
							case HANDLEREXECUTE:
								try {
									((IHandlerExecute)msg.obj).execute();
								} catch (Throwable e) {
									e.printStackTrace();
								}
								break;
	
							default:
								break;
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				};
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Handler getAppHandler() {
		return appHandler;
	}
	
	
}
