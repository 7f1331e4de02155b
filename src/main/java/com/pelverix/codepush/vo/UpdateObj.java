/*
 * Pairs a deployment key with an IUpdateBundle; the one-argument constructor leaves iUpdateBundle
 * null, so it may be absent.
 */
package com.pelverix.codepush.vo;

import com.pelverix.codepush.interfaces.IUpdateBundle;

public class UpdateObj {
    public String deploymentKey;
    public IUpdateBundle iUpdateBundle;
    public UpdateObj(String deploymentKey) {
        this.deploymentKey = deploymentKey;
    }

    public UpdateObj(String deploymentKey, IUpdateBundle iUpdateBundle) {
        this.deploymentKey = deploymentKey;
        this.iUpdateBundle = iUpdateBundle;
    }
}
