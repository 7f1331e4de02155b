/*
 * The two environments a code-push setup can target: Production and Staging.
 */
package com.pelverix.codepush.model;

public enum CodepushEnv {
    Production, Staging
}
