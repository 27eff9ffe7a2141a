// Stand-in for BadgeNumberManager (launcher icon badge): the launcher is the device, so the number is
// kept here, where getBadgeNumber reads it.
package com.ibeiliao.badgenumberlibrary;

import android.content.Context;

public class BadgeNumberManager {
    private static int badgeNumber;

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager();
    }

    public void setBadgeNumber(int number) {
        badgeNumber = number;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }
}
