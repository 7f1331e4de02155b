package com.hp.belderia;

import com.hp.belderia.domain.Status;
import com.hp.belderia.service.BeldeRiaService;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the service framework: holds the app's IContextable and IServiceLocator, loads the
 * services (the locator creates them on a background thread) and tells the registered listeners
 * about progress. Every callback to a listener is posted to the main thread through
 * IContextable.runOnUIThread, since listeners touch the UI (SplashAct opens home from onReady).
 */
public class BeldeRia {

	private static BeldeRia sInstance;

	private IContextable mContext;
	private IServiceLocator mServiceLocator;
	private final List<BeldeRiaService.OnStatusChangeListener> mListeners = new ArrayList<BeldeRiaService.OnStatusChangeListener>();
	/** True once every service has reported ready; a listener registered later is told at once. */
	private boolean mReady;
	/**
	 * Last loading error; init and destroy clear it, and later listeners are told of it unless
	 * loading is ready.
	 */
	private Exception mFailure;

	private BeldeRia() {
	}

	public static synchronized BeldeRia singleton() {
		if (sInstance == null) {
			sInstance = new BeldeRia();
		}
		return sInstance;
	}

	/**
	 * Keeps the context and locator and starts loading the services. A second init replaces the
	 * previous locator (its services are destroyed first) and loads the new one.
	 */
	public void init(IContextable context, IServiceLocator locator) {
		// Swaps under the lock but destroys the old services outside it, so locator code never
		// runs while this monitor is held.
		IServiceLocator old;
		synchronized (this) {
			old = mServiceLocator;
			mContext = context;
			mServiceLocator = locator;
			mReady = false;
			mFailure = null;
		}
		// Calling init again with the same locator doesn't destroy its services before loading
		// them again.
		if (old != null && old != locator) {
			old.destroyServices();
		}
		// With a null locator nothing loads and isReady stays false.
		if (locator == null) {
			return;
		}
		locator.loadServices(new BeldeRiaService.OnStatusChangeListener() {
			@Override
			public void onReady(BeldeRiaService service) {
				synchronized (BeldeRia.this) {
					mReady = true;
				}
				// Iterates a copy, so listeners may register or unregister during the loop without
				// a ConcurrentModificationException.
				for (final BeldeRiaService.OnStatusChangeListener l : listeners()) {
					post(new Runnable() {
						@Override
						public void run() {
							// Listeners get null, not the service that reported ready.
							l.onReady(null);
						}
					});
				}
			}

			@Override
			public void onStatusChange(final Status status) {
				for (final BeldeRiaService.OnStatusChangeListener l : listeners()) {
					post(new Runnable() {
						@Override
						public void run() {
							l.onStatusChange(status);
						}
					});
				}
			}

			@Override
			public void onFail(final Exception e) {
				synchronized (BeldeRia.this) {
					mFailure = e;
				}
				for (final BeldeRiaService.OnStatusChangeListener l : listeners()) {
					post(new Runnable() {
						@Override
						public void run() {
							l.onFail(e);
						}
					});
				}
			}
		});
	}

	/**
	 * Adds a listener for the loading of the services. If they are already all ready (or loading
	 * failed), the listener is told so at once, on the main thread.
	 */
	public void registerInitializationListener(final BeldeRiaService.OnStatusChangeListener listener) {
		if (listener == null) {
			return;
		}
		boolean ready;
		final Exception failure;
		synchronized (this) {
			// Registering the same listener twice keeps one entry, so it is told once per event.
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
			// Both are read together under the lock; ready takes precedence when both are set.
			ready = mReady;
			failure = mFailure;
		}
		if (ready) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onReady(null);
				}
			});
		} else if (failure != null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onFail(failure);
				}
			});
		}
	}

	public synchronized void unregisterInitializationListener(BeldeRiaService.OnStatusChangeListener listener) {
		mListeners.remove(listener);
	}

	public synchronized boolean isReady() {
		return mReady;
	}

	public synchronized IServiceLocator getServiceLocator() {
		return mServiceLocator;
	}

	public synchronized IContextable getContext() {
		return mContext;
	}

	/**
	 * Destroys the services and forgets the listeners; init must be called again before use.
	 */
	public void destroy() {
		IServiceLocator locator;
		synchronized (this) {
			// The context and locator are kept, so getServiceLocator still returns the destroyed
			// locator.
			locator = mServiceLocator;
			mListeners.clear();
			mReady = false;
			mFailure = null;
		}
		if (locator != null) {
			locator.destroyServices();
		}
	}

	private synchronized List<BeldeRiaService.OnStatusChangeListener> listeners() {
		return new ArrayList<BeldeRiaService.OnStatusChangeListener>(mListeners);
	}

	/**
	 * Without a context the runnable runs on the calling thread, which may be the locator's
	 * background thread.
	 */
	private void post(Runnable runnable) {
		IContextable context;
		synchronized (this) {
			context = mContext;
		}
		if (context != null) {
			context.runOnUIThread(runnable);
		} else {
			runnable.run();
		}
	}
}
