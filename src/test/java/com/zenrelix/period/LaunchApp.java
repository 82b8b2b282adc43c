package com.zenrelix.period;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host, Robolectric (see README), as a phone's launcher does: the
 * Application from the manifest, then the launcher activity with a MAIN/LAUNCHER intent, and
 * prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> start = Robolectric.buildActivity(StartActivity.class, launch).setup();
        System.out.println("launcher activity: " + start.get().getClass().getName());
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            System.out.println("it started no other screen");
            return;
        }
        Activity screen = Robolectric.buildActivity(screenClass(next), next).setup().get();
        System.out.println("landed on: " + screen.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
