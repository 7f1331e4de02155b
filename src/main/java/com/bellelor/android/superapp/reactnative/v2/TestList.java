/*
 * Returns a fixed-size list of unimodules Package entries holding only a new SensorsPackage; each
 * call builds a new list and package.
 */
package com.bellelor.android.superapp.reactnative.v2;

import expo.modules.sensors.SensorsPackage;

import org.unimodules.core.interfaces.Package;

import java.util.Arrays;
import java.util.List;

public class TestList {
    public List<Package> getPackageList() {
        return Arrays.<Package>asList(
                new SensorsPackage()
        );
    }
}
