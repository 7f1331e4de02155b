package com.bellelor.ph.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class FormatTest {

    @Test
    public void amountsShowTwoDecimals() {
        // A US default locale makes the decimal separator a dot.
        Locale.setDefault(Locale.US);
        assertEquals("3.50", Format.m2(3.5f));
        assertEquals("0.01", Format.m2(1 / 100f));
    }
}
