/*
 * Base class that the app's tests extend: Robolectric runs them, and StubServer is started before
 * each test. Its static helpers start the launcher, type and submit a search, poll until a
 * condition holds, read a screen's texts and cut the network. await connects the two sides:
 * network answers are posted to the main looper, which Robolectric advances only when await idles
 * it, so assertions on results must follow an await.
 */
package com.mellaria.onlinedownloderonline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the app's tests and its start share: the stand-in server up, the launcher started as a
 * user opens the app, a search as a user submits it, a wait for answers that arrive on the main looper, the texts a screen shows,
 * and a way to go offline.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @Before
    public void startServer() throws Exception {
        // Runs before each test of every subclass, so each test starts with the server running.
        StubServer.start();
    }

    /** Starts the activity that the manifest names as the launcher. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage limits the query to this app. The first match is taken, and with no launcher
        // declared get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // The class is loaded by the name the manifest gives, and setup takes it through create,
        // start and resume as a real launch would.
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    }

    /** Opens the search item of the screen's toolbar and submits the query, as a user does. */
    public static void search(Activity activity, String query) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the item first makes its SearchView the live action view. setQuery with true
        // then submits, which calls the screen's onQueryTextSubmit.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives the network threads time to answer; idling then runs whatever they
            // have posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of the visible TextViews and Buttons under root, in order, after a layout pass. */
    public static List<String> texts(View root) {
        // Exact 1080 by 1920 measures lay the whole tree out, so a RecyclerView creates its row
        // views before they are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so both INVISIBLE and GONE stop the
        // walk here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are collected. Empty texts are skipped, and a
        // parent's text comes before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, AdUtils.isInternetOn returns false for every later check in the
        // test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
