/*
 * Abstract BaseSource subtype adding nothing; the X23F model classes extend it.
 */
package com.pelverix.x23lib.model;

public abstract class BaseFModel extends BaseSource {

}
