package com.hp.belderia;

import com.hp.belderia.service.BeldeRiaService;

/**
 * Finds the app's services by name and loads them. DefaultServiceLocator is the implementation.
 */
public interface IServiceLocator {

	/**
	 * @return the service registered under the name, or null.
	 */
	BeldeRiaService lookupService(String name);

	/**
	 * Creates every registered service; the listener hears each status change and a single
	 * onReady(null) once all services are ready.
	 */
	void loadServices(BeldeRiaService.OnStatusChangeListener listener);

	/**
	 * Ends the services that loadServices created; how each one is ended is up to the
	 * implementation.
	 */
	void destroyServices();
}
