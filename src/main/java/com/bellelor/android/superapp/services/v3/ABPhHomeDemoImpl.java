/*
 * Holds no state or behaviour, and the private constructor stops instances being created outside
 * the class.
 */
package com.bellelor.android.superapp.services.v3;

public class ABPhHomeDemoImpl {

    private ABPhHomeDemoImpl() {

    }
}
