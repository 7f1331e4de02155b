/*
 * Options holder passed to PhHome.init: a UAT flag, an SSL host list and a service implementation.
 * The constructor is private, so instances come from Builder.build, which copies the builder's
 * fields in through the public setters; those setters stay callable, so a built config can still
 * be changed.
 */
package com.pelverix.android.phhome;

import com.pelverix.android.phhome.interfaces.IPhHomeService;

public class PhHomeConfig {
    /**
     * False unless setUAT is called with true.
     */
    boolean isUAT = false;
    String[] sslHostList;
    IPhHomeService phHomeService;

    private PhHomeConfig() {
    }

    public void setUAT(boolean pisUAT) {
        this.isUAT = pisUAT;
    }

    public void setSslHostList(String[] psslHostList) {
        this.sslHostList = psslHostList;
    }

    public void setPhHomeService(IPhHomeService pPhHomeService) {
        this.phHomeService = pPhHomeService;
    }

    public final static class Builder {
        boolean isUAT = false;
        String[] sslHostList;
        IPhHomeService phHomeService;

        public Builder setUAT(boolean pisUAT) {
            this.isUAT = pisUAT;
            return this;
        }

        public Builder setSslHostList(String[] psslHostList) {
            this.sslHostList = psslHostList;
            return this;
        }

        public Builder setPhHomeService(IPhHomeService pPhHomeService) {
            this.phHomeService = pPhHomeService;
            return this;
        }

        public PhHomeConfig build() {
            PhHomeConfig pPhHomeConfig = new PhHomeConfig();
            pPhHomeConfig.setUAT(isUAT);
            pPhHomeConfig.setPhHomeService(phHomeService);
            // The array reference is stored as is, so later edits to the caller's array show
            // through in the config.
            pPhHomeConfig.setSslHostList(sslHostList);
            return pPhHomeConfig;
        }
    }
}
