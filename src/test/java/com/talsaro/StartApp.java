package com.talsaro;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher would, with RECORD_AUDIO granted, and prints what the main
 * screen shows. Not part of the test run: see the README for its command.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        SplashScreenActivity splash = launch().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash screen opened " + next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        System.out.println(main.getTitle() + " | state: " + main.state.getText() + " | " + main.tapToStart.getText()
                + " | tabs: " + ((TextView) main.findViewById(R.id.record)).getText()
                + ", " + ((TextView) main.findViewById(R.id.history)).getText()
                + " | " + ((TextView) main.findViewById(R.id.removeAds)).getText());
    }
}
