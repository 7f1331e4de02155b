package com.pelverix.android.cryptos;

public final class R {

    private R() {
    }

    public static final class xml {

        private xml() {
        }
    }

}
