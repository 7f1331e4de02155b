package org.apache.cordova;

/**
 * 	服务日志开关
 *	关闭时将 isOpenLog置为FALSE
 */
public final class ServiceConfig {

	/**
	 * Set to true to enable service logging. Because it is a compile-time constant, a change needs
	 * a rebuild.
	 */
	public static final boolean isOpenLog = false;
	
}
