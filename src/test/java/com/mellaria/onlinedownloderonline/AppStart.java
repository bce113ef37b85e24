/*
 * A JUnit test that, under Robolectric, starts the launcher activity and prints the texts it
 * shows. It then follows the intent the splash sends on, builds that next activity and prints its
 * texts as well. It makes no assertions of its own.
 */
package com.mellaria.onlinedownloderonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start here, where Robolectric is the Android host: opens the manifest's launcher with
 * the stand-in server up, lets the splash run its course, and prints each screen and what it shows.
 * The README's start command runs it; the tests don't.
 */
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        System.out.println(splash.getClass().getSimpleName() + " shows " + texts(splash.getWindow().getDecorView()));
        // afterSplash takes the splash and returns the intent it started; that intent's component
        // names the activity built next.
        Intent next = FirstScreenvideoTest.afterSplash(splash);
        // setup takes the activity through create, start and resume, so its layout is ready for
        // texts.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Reached " + home.getClass().getSimpleName() + ", which shows " + texts(home.getWindow().getDecorView()));
    }
}
