/*
 * Checks the favourite, play and share buttons on playlist rows and on the favourites screen
 * against the favorit table in the app's project_db database. Each test opens the WWE Top 10 list
 * served by the local API and clicks buttons through the rows' view holders. It answers any
 * confirm dialog, then reads the table directly and checks the rows' icons and titles. Saved rows
 * are expected to hold "na" as the description, not the served one.
 */
package com.miromex.wwewrestling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.miromex.wwewrestling.activity.YoutubeListActivity;
import com.miromex.wwewrestling.activity.YoutubePlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FavouritesTest extends AppTest {

    @Test
    public void favouriteSavesVideoAndMarksRow() throws Exception {
        RecyclerView list = playlist(3);
        click(list, 1, R.id.btnFav);
        // Row 1 is Video 1, so the stored row is its title, then na in place of the served "About
        // 1", then its thumbnail URL and vid1.
        assertEquals("[Video 1|na|" + server.baseUrl() + "thumb/1.jpg|vid1]", saved().toString());
        assertEquals("Video is Added to Your Favourites List", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favourite_icon, icon(list, 1));
    }

    @Test
    public void removeOnPlaylistAsksThenCancelKeepsAndRemoveUnmarks() throws Exception {
        RecyclerView list = playlist(3);
        click(list, 0, R.id.btnFav);
        // The second click on a row that is already saved must ask for confirmation instead of
        // removing at once.
        click(list, 0, R.id.btnFav);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want To Delete Video From Favourites List?", shadowOf(dialog).getMessage().toString());
        // Cancelling must leave the video saved and its icon marked.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, saved().size());
        assertEquals(R.drawable.favourite_icon, icon(list, 0));

        click(list, 0, R.id.btnFav);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, saved().size());
        assertEquals(R.drawable.unfavourite, icon(list, 0));
        // On a playlist, removing a favourite only changes the icon; the row stays, unlike on the
        // favourites screen.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void boundRowShowsWhetherItsVideoIsSaved() throws Exception {
        click(playlist(2), 1, R.id.btnFav);
        // A fresh screen is opened, so these icons come from binding against the saved table, not
        // from the click that saved.
        RecyclerView list = playlist(2);
        assertEquals(R.drawable.unfavourite, icon(list, 0));
        assertEquals(R.drawable.favourite_icon, icon(list, 1));
        // No database handle may stay open after the rows are bound.
        assertEquals(0, openDatabases());
    }

    @Test
    public void favouritesScreenListsSavedVideosInOrderAndRemoveDropsRow() throws Exception {
        RecyclerView playlist = playlist(3);
        click(playlist, 1, R.id.btnFav);
        // Saved in the order 1, then 0; the favourites screen below is expected to keep that
        // order.
        click(playlist, 0, R.id.btnFav);

        // The My Favourite card opens the same list activity, so the same recycler view id is
        // read.
        RecyclerView favourites = list(open(tap(launch(), R.id.card_my_favourite)));
        assertEquals(2, favourites.getAdapter().getItemCount());
        assertEquals("Video 1", title(favourites, 0));
        assertEquals("Video 0", title(favourites, 1));
        assertEquals(R.drawable.favourite_icon, icon(favourites, 0));

        click(favourites, 0, R.id.btnFav);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Removing here drops the row itself, so Video 0 moves up to position 0 and only its row
        // stays in the table.
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("Video 0", title(favourites, 0));
        assertEquals("[Video 0|na|" + server.baseUrl() + "thumb/0.jpg|vid0]", saved().toString());
    }

    @Test
    public void noFavouritesSaysSo() {
        open(tap(launch(), R.id.card_my_favourite));
        assertEquals("You have no favourite videos so far",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void playOpensEmbedPlayerForTheVideo() throws Exception {
        RecyclerView list = playlist(2);
        click(list, 1, R.id.btnPlay);
        // A row's context is the list activity, so the intent it started is read from that
        // activity's shadow.
        Intent intent = shadowOf((YoutubeListActivity) list.getContext()).getNextStartedActivity();
        assertEquals(YoutubePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("vid1", intent.getStringExtra("VIDEO_ID"));

        YoutubePlayActivity player = Robolectric.buildActivity(YoutubePlayActivity.class, intent).setup().get();
        WebView webView = player.findViewById(R.id.webView);
        assertEquals("https://www.youtube.com/embed/vid1", shadowOf(webView).getLastLoadedUrl());
        assertEquals(true, webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void shareOpensChooserWithWatchLink() throws Exception {
        RecyclerView list = playlist(2);
        click(list, 1, R.id.btnShare);
        Intent chooser = shadowOf((YoutubeListActivity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The share text is the watch link, not the embed link that the player loads.
        assertEquals("https://www.youtube.com/watch?v=vid1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens the WWE Top 10 card's list, served with the given number of videos. */
    private static RecyclerView playlist(int count) throws InterruptedException {
        // The WWE Top 10 card is expected to request this playlist id; an id the server lacks gets
        // a 404 and no rows.
        server.playlists.put("PLqIVmFaHA8BqmhWmFUKISiFI8QoAReDqt", videos(count));
        RecyclerView list = list(open(tap(launch(), R.id.card_acne)));
        // The list fills from a background request, so this waits until the adapter is set and row
        // 0 has a view holder.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Idling first finishes pending layout or rebinding from an earlier click or dialog
        // answer, so the row read is current.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(RecyclerView list, int position, int buttonId) {
        row(list, position).findViewById(buttonId).performClick();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The looper runs after the press, so work the dialog's button posts, such as a delete and
        // rebind, is done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(RecyclerView list, int position) {
        // The resource id the background drawable was created from tells favourite_icon apart from
        // unfavourite.
        return shadowOf(row(list, position).findViewById(R.id.btnFav).getBackground()).getCreatedFromResId();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvTitle)).getText().toString();
    }

    /** How many database handles are still open, as the framework counts them. */
    private static int openDatabases() throws Exception {
        // getActiveDatabases is a private static framework method, so reflection reaches it.
        // Closed handles may still be listed, so only those reporting isOpen are counted.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        for (Object db : (List<?>) active.invoke(null)) {
            open += ((SQLiteDatabase) db).isOpen() ? 1 : 0;
        }
        return open;
    }

    /** The rows of favorit, each as its columns joined by '|'. */
    private static List<String> saved() {
        // Opens the app's database by its file name and closes this handle before returning.
        SQLiteDatabase db = context().openOrCreateDatabase("project_db", Context.MODE_PRIVATE, null);
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT * FROM favorit", null)) {
            while (cursor.moveToNext()) {
                // Columns are read by position, so the joined text follows the table's column
                // order.
                rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3));
            }
        }
        db.close();
        return rows;
    }
}
