/*
 * Groups three AdNewLaunch references named snowFlakeAnimation, snowSprayerMachine and
 * smallBellBell, each with a getter and setter. All three are null until set, and the type is
 * imported from another package, so this class depends on it at compile time.
 */
package com.bellelor.android.superapp.vo;

import com.pelverix.android.phhome.model.AdNewLaunch;

public class Snowflake {
    private AdNewLaunch snowFlakeAnimation;
    private AdNewLaunch snowSprayerMachine;
    private AdNewLaunch smallBellBell;

    public AdNewLaunch getSnowFlakeAnimation() {
        return snowFlakeAnimation;
    }

    public void setSnowFlakeAnimation(AdNewLaunch snowFlakeAnimation) {
        this.snowFlakeAnimation = snowFlakeAnimation;
    }

    public AdNewLaunch getSnowSprayerMachine() {
        return snowSprayerMachine;
    }

    public void setSnowSprayerMachine(AdNewLaunch snowSprayerMachine) {
        this.snowSprayerMachine = snowSprayerMachine;
    }

    public AdNewLaunch getSmallBellBell() {
        return smallBellBell;
    }

    public void setSmallBellBell(AdNewLaunch smallBellBell) {
        this.smallBellBell = smallBellBell;
    }

}
