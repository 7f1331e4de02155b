package com.bellelor.android.superapp.utils;

public class HttpParam {

    @Override
    public String toString() {
        return "HttpParam []";
    }

}
