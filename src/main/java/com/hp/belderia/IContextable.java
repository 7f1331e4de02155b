package com.hp.belderia;

/**
 * The platform context handed to BeldeRia and to each service: the raw Android context and a way
 * to run code on the main thread. AndroidContext is the Android implementation.
 */
public interface IContextable {

	/**
	 * @return the platform's own context object (an android.content.Context on Android).
	 */
	Object getRawContext();

	/**
	 * Runs the runnable on the UI (main) thread.
	 */
	void runOnUIThread(Runnable runnable);
}
