// The README's start: MainActivity on the phone stand-in (Phone), then the steps given in -Dsteps,
// in order, then an exit as on a phone. It prints the app's log lines, each activity that the app
// starts, and potato.prefs after exit. Not a test: surefire runs it only when asked by name.
package com.ixtevan.pig.temple.adventure.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Phone phone = new Phone();
        String[] steps = System.getProperty("steps", "wait 3").trim().split("\\s+");
        for (int i = 0; i < steps.length; i++) {
            switch (steps[i]) {
                case "tap":
                    phone.tap(Float.parseFloat(steps[++i]), Float.parseFloat(steps[++i]));
                    break;
                case "wait":
                    phone.run(Double.parseDouble(steps[++i]));
                    break;
                case "pause":
                    phone.pause();
                    break;
                case "resume":
                    phone.resume();
                    break;
                case "signin":
                    phone.activity.signIn();
                    break;
                case "signout":
                    phone.activity.signOut();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + steps[i]);
            }
            for (Intent started; (started = shadowOf(phone.activity).getNextStartedActivity()) != null; ) {
                System.out.println("Started activity: " + started.getAction() + " " + started.getData()
                        + " " + started.getExtras());
            }
        }
        phone.exit();
        System.out.println("potato.prefs: " + phone.activity.getSharedPreferences("potato.prefs", 0).getAll());
    }
}
