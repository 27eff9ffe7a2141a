package com.garrofen;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

/** The app as each test starts it: with a fresh default EventBus, as a new process has (robolectric.properties). */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        // Cleared before super.onCreate(), so the app registers on a new bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        super.onCreate();
    }
}
