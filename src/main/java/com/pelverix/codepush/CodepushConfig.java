/*
 * Carries the settings that CodePushImpl.init copies into its singleton. The constructor is
 * private, so instances come only from Builder.build. build creates a config and passes each of
 * the builder's seven fields through the matching setter. The fields are package-private, so init
 * in the same package reads them directly; any value that was never set stays null.
 */
package com.pelverix.codepush;

import com.pelverix.codepush.interfaces.IReactNativeService;
import com.pelverix.codepush.model.CodepushEnv;

import java.util.Map;

public class CodepushConfig {

    IReactNativeService iReactNativeService;
    String codePushUrl;
    String codePushGetInfoUrl;
    CodepushEnv codepushEnv;
    String deviceToken;
    /**
     * A raw Map that init passes to ExtInfoController.initRNLocalBundles; its key and value types
     * are not fixed here.
     */
    Map localBundles;
    String[] sslHostList;

    private CodepushConfig() {
    }

    /**
     * The setters are public, so a built config can still be changed. Replacing a field after init
     * has run does not change the singleton, because init has already copied the old value.
     */
    public void setiReactNativeService(IReactNativeService iReactNativeService) {
        this.iReactNativeService = iReactNativeService;
    }

    public void setCodePushUrl(String codePushUrl) {
        this.codePushUrl = codePushUrl;
    }

    public void setCodePushGetInfoUrl(String codePushGetInfoUrl) {
        this.codePushGetInfoUrl = codePushGetInfoUrl;
    }

    public void setCodepushEnv(CodepushEnv codepushEnv) {
        this.codepushEnv = codepushEnv;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setLocalBundles(Map localBundles) {
        this.localBundles = localBundles;
    }

    public void setSslHostList(String[] sslHostList) { this.sslHostList = sslHostList;}

    /**
     * Each setter returns the builder so calls can be chained. build can be called more than once,
     * and each call yields a new config holding the same values.
     */
    static public final class Builder {
        IReactNativeService iReactNativeService;
        String codePushUrl;
        String codePushGetInfoUrl;
        CodepushEnv codepushEnv;
        String deviceToken;
        Map localBundles;
        String[] sslHostList;

        public Builder setiReactNativeService(IReactNativeService iReactNativeService) {
            this.iReactNativeService = iReactNativeService;
            return this;
        }

        public Builder setCodePushUrl(String codePushUrl) {
            this.codePushUrl = codePushUrl;
            return this;
        }

        public Builder setCodePushGetInfoUrl(String codePushGetInfoUrl) {
            this.codePushGetInfoUrl = codePushGetInfoUrl;
            return this;
        }

        public Builder setCodepushEnv(CodepushEnv codepushEnv) {
            this.codepushEnv = codepushEnv;
            return this;
        }

        public Builder setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        public Builder setLocalBundles(Map localBundles) {
            this.localBundles = localBundles;
            return this;
        }

        public Builder setSslHostList(String[] sslHostList) {
            this.sslHostList = sslHostList;
            return this;
        }

        /**
         * If no setter was called, the result has every field null, and init would store those
         * nulls.
         */
        public CodepushConfig build() {
            CodepushConfig config = new CodepushConfig();
            config.setiReactNativeService(iReactNativeService);
            config.setCodePushUrl(codePushUrl);
            config.setCodePushGetInfoUrl(codePushGetInfoUrl);
            config.setCodepushEnv(codepushEnv);
            config.setDeviceToken(deviceToken);
            config.setLocalBundles(localBundles);
            config.setSslHostList(sslHostList);
            return config;
        }
    }
}
