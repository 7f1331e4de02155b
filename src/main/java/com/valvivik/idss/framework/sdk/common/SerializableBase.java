package com.valvivik.idss.framework.sdk.common;

import java.io.Serializable;

/**
 * Common base type that marks subclasses as Java-serializable; it declares no fields or behaviour
 * of its own.
 */
public class SerializableBase implements Serializable{

}
