/*
 * Environment choices, each mapped to a lowercase string that getType returns.
 */
package com.pelverix.x23lib.model;

public enum EnvType {
    X23Env_UAT("uat"),X23Env_PROD("prod"),X23Env_RELEASE("release"),X23Env_DEV("dev"),X23Env_QA("qa");

    private String env;
    EnvType(String env) {
        this.env = env;
    }
    public String getType(){
        return env;
    }
}
