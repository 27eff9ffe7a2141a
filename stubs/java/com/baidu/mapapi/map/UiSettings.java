// Stand-in for the Baidu map SDK's UiSettings: remembers the compass switch.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
