/*
 * Keeps two boolean flags in static fields. They start false, only the setters change them, and
 * every caller shares the same values without synchronization or persistence.
 */
package com.dravator.gsyplayer;

public class GSYWifiTipsManager {

    private static boolean mShowWifiOnlyFirst = false;
    private static boolean mAlreadyAgreeForShowWifi = false;

    public static boolean isShowWifiOnlyFirst() {
        return mShowWifiOnlyFirst;
    }

    public static void setShowWifiOnlyFirst(boolean isShowWifiOnlyFirst) {
        mShowWifiOnlyFirst = isShowWifiOnlyFirst;
    }

    public static boolean isAlreadyAgreeForShowWifi() {
        return mAlreadyAgreeForShowWifi;
    }

    public static void setAlreadyAgreeForShowWifi(boolean isAlreadyAgreeForShowWifi) {
        mAlreadyAgreeForShowWifi = isAlreadyAgreeForShowWifi;
    }
}
