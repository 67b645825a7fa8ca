/*
 * Checks the landing screen: its nine card titles, its three-item options menu, what a card tap
 * starts online and offline, and where Rate, More apps and Share lead. For the store links, the
 * test registers viewer activities for link schemes and reads the data URI of the intent that the
 * menu item starts.
 */
package com.miromex.wwewrestling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.miromex.wwewrestling.activity.LandingActivity;
import com.miromex.wwewrestling.activity.YoutubeListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class LandingActivityTest extends AppTest {

    @Test
    public void launcherShowsNineCardsAndThreeMenuItems() {
        LandingActivity landing = launch();
        // Cards and titles are paired by index, so both arrays must keep the same order and
        // length.
        int[] cards = {R.id.card_acne, R.id.card_face, R.id.card_hair_style, R.id.card_home_remedies,
                R.id.card_how_to_glow, R.id.card_makeup, R.id.card_my_favourite, R.id.card_skincare, R.id.card_summer};
        String[] titles = {"WWE Top 10", "Behind The Scene", "SuperStar Ink", "WWE Mix Matches",
                "Total Divas Bonus Clip", "MOndaY Night Raw", "My Favourite", "SmackDown LIVE", "WWE 205 Live"};
        for (int i = 0; i < cards.length; i++) {
            assertEquals(titles[i], ((TextView) landing.findViewById(cards[i])).getText().toString());
        }
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill; exactly three
        // items are expected.
        Menu menu = new PopupMenu(landing, null).getMenu();
        landing.onCreateOptionsMenu(menu);
        assertEquals(3, menu.size());
        assertEquals("Rate", menu.findItem(R.id.mnu_rate).getTitle().toString());
        assertEquals("More apps", menu.findItem(R.id.mnu_more_apps).getTitle().toString());
        assertEquals("Share", menu.findItem(R.id.mnu_share).getTitle().toString());
    }

    @Test
    public void cardTapOnlineOpensItsPlaylist() {
        Intent intent = tap(launch(), R.id.card_skincare);
        assertEquals(YoutubeListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SmackDown LIVE", intent.getStringExtra("title"));
        // The SmackDown LIVE card is expected to pass this playlist id on to the list screen.
        assertEquals("PL6C6A4475B56EC5B1", intent.getStringExtra("playlist_id"));
    }

    @Test
    public void cardTapOfflineShowsDialogAndStartsNothing() {
        LandingActivity landing = launch();
        // The network is cut after launch, so only the tap sees offline; it must start nothing, so
        // tap returns null.
        goOffline();
        assertNull(tap(landing, R.id.card_skincare));
        // The latest dialog is read as a plain Dialog, so its title is found by appcompat's
        // alertTitle id.
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Please Connect to the Internet", title.getText().toString());
    }

    @Test
    public void rateOpensStoreOrElseItsWebPage() {
        assertEquals("http://play.google.com/store/apps/details?id=com.miromex.wwewrestling", menuOpens(R.id.mnu_rate, false));
        // Both calls register on the same package manager and the registrations persist within the
        // test, so the browser-only case must run first. Once a market viewer exists, the market
        // URI is expected instead of the web page.
        assertEquals("market://details?id=com.miromex.wwewrestling", menuOpens(R.id.mnu_rate, true));
    }

    @Test
    public void moreAppsOpensStoreOrElseItsWebPage() {
        assertEquals("https://play.google.com/store/apps/developer?id=sampledev", menuOpens(R.id.mnu_more_apps, false));
        assertEquals("market://search?q=pub:sampledev", menuOpens(R.id.mnu_more_apps, true));
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        LandingActivity landing = launch();
        shadowOf(landing).clickMenuItem(R.id.mnu_share);
        Intent chooser = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("WWE WRESTLING:\n\nhttp://play.google.com/store/apps/details?id=com.miromex.wwewrestling",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Picks a menu item where a browser, and from then on a store app too, can view links; returns what opened. */
    private static String menuOpens(int itemId, boolean storeInstalled) {
        ShadowPackageManager packageManager = shadowOf(context().getPackageManager());
        // Each viewer handles ACTION_VIEW in the default category, which an implicit startActivity
        // needs to resolve to it.
        for (String scheme : storeInstalled ? new String[]{"http", "https", "market"} : new String[]{"http", "https"}) {
            ComponentName viewer = new ComponentName("viewer." + scheme, "Viewer");
            packageManager.addActivityIfNotPresent(viewer);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            packageManager.addIntentFilterForActivity(viewer, filter);
        }
        LandingActivity landing = launch();
        // With activity checking on, startActivity throws for an intent no registered activity can
        // handle. A market link with no market viewer then fails as on a device, and the item is
        // expected to fall back to the web link.
        shadowOf(context()).checkActivities(true);
        shadowOf(landing).clickMenuItem(itemId);
        return shadowOf(landing).getNextStartedActivity().getDataString();
    }
}
