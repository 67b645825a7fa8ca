/*
 * Shared base for the Robolectric tests, giving them one local YouTube API server and helper
 * steps. The server starts when the class initialises, and its address goes into the
 * youtube.api.url system property. Before each test, the server's playlists and request log are
 * emptied. The helpers launch the landing screen from the launcher intent, tap cards, open list
 * screens, cut the network, build numbered sample videos and poll until a condition holds.
 */
package com.miromex.wwewrestling;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.miromex.wwewrestling.activity.LandingActivity;
import com.miromex.wwewrestling.activity.YoutubeListActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as its manifest does, with the YouTube API pointed at a local replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The server starts with the class, so the property is already set before any test in a
     * subclass launches the app.
     */
    static final YoutubeApiServer server = startServer();

    private static YoutubeApiServer startServer() {
        try {
            YoutubeApiServer server = new YoutubeApiServer();
            System.setProperty("youtube.api.url", server.baseUrl());
            return server;
        } catch (Exception e) {
            // A static initialiser can't throw checked exceptions, so a bind failure is rethrown
            // unchecked and the test class fails to initialise.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The server is shared by all tests, so clearing it here keeps one test's playlists and
     * requests from reaching the next.
     */
    @Before
    public void clearServer() {
        server.playlists.clear();
        server.requests.clear();
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static LandingActivity launch() {
        // The package manager's launch intent starts the activity as the manifest's launcher entry
        // does, not from a bare intent.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(LandingActivity.class, launcher).setup().get();
    }

    /** Taps a landing card and returns the intent that the tap started, or null. */
    static Intent tap(LandingActivity landing, int cardId) {
        landing.findViewById(cardId).performClick();
        return shadowOf(landing).getNextStartedActivity();
    }

    static YoutubeListActivity open(Intent intent) {
        return Robolectric.buildActivity(YoutubeListActivity.class, intent).setup().get();
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once there is no active network, the connectivity manager reports offline to anything
        // that checks afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static List<YoutubeApiServer.Video> videos(int count) {
        List<YoutubeApiServer.Video> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Example: videos(2) gives Video 0 and Video 1, with ids vid0 and vid1 and thumbnails
            // thumb/0.jpg and thumb/1.jpg under the server's base URL.
            videos.add(new YoutubeApiServer.Video("Video " + i, "About " + i, server.baseUrl() + "thumb/" + i + ".jpg", "vid" + i));
        }
        return videos;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds. Each round runs queued main-looper tasks, so results posted
        // back from background work get delivered. If the condition still fails at the end, the
        // assert fails with "timed out".
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static RecyclerView list(YoutubeListActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }
}
