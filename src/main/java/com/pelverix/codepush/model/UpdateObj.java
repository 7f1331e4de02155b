/*
 * Pairs a deployment key with an IUpdateBundle listener. The one-argument constructor leaves the
 * listener null, so code that reports progress has to allow for a missing listener.
 */
package com.pelverix.codepush.model;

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
