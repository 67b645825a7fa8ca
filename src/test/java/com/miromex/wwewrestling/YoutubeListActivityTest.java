/*
 * Checks the list screen against the local API: paging through a long playlist, the playlist id
 * each card sends, and the toast or dialog for an empty playlist, a failed request and no network.
 */
package com.miromex.wwewrestling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.miromex.wwewrestling.activity.YoutubeListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

public class YoutubeListActivityTest extends AppTest {

    @Test
    public void loadsEveryPageOfAPlaylist() throws Exception {
        List<YoutubeApiServer.Video> videos = videos(120);
        // Index 70 is served without thumbnails; from these 120 videos, 119 rows are expected,
        // with Video 119 last.
        videos.set(70, new YoutubeApiServer.Video("No thumbnail", "", null, "bare"));
        server.playlists.put("PLqIVmFaHA8BqmhWmFUKISiFI8QoAReDqt", videos);

        YoutubeListActivity activity = open(tap(launch(), R.id.card_acne));
        assertEquals("WWE Top 10", activity.getSupportActionBar().getTitle());
        Dialog hud = ShadowDialog.getLatestDialog();
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter() != null);
        // The progress dialog must already be closed once the adapter is set, before the later
        // pages arrive.
        assertFalse(hud.isShowing());
        // At 50 per request, 120 videos take three requests, with no token, then 50, then 100, and
        // the third returns 20.
        waitFor(() -> server.requests.size() == 3 && list.getAdapter().getItemCount() == 119);

        assertEquals("50", server.requests.get(2).get("maxResults"));
        assertEquals("100", server.requests.get(2).get("pageToken"));
        // Scrolling far past the end makes the list create a view holder for the last position.
        list.scrollBy(0, 1000000);
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(118);
        assertEquals("Video 119", ((TextView) last.itemView.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void cardSendsItsPlaylistId() throws Exception {
        server.playlists.put("PLF0CB8E7B4C77DB61", videos(2));
        RecyclerView list = list(open(tap(launch(), R.id.card_makeup)));
        waitFor(() -> list.getAdapter() != null);
        assertEquals("PLF0CB8E7B4C77DB61", server.requests.get(0).get("playlistId"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyPlaylistSaysNoVideos() throws Exception {
        server.playlists.put("PLqIVmFaHA8BrznQHx7_NwfJko27-jlWLU", Collections.emptyList());
        open(tap(launch(), R.id.card_summer));
        waitFor(() -> "No videos available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedLoadClosesSpinnerAndSaysSo() throws Exception {
        // No playlist is put for this card, so the server answers 404, and the screen must show
        // the failure toast and close the spinner.
        open(tap(launch(), R.id.card_summer));
        Dialog hud = ShadowDialog.getLatestDialog();
        waitFor(() -> "Could not load videos, try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(hud.isShowing());
    }

    @Test
    public void offlineSaysSoAndSendsNoRequest() {
        Intent intent = tap(launch(), R.id.card_summer);
        goOffline();
        // The intent is taken while online, then the network is cut, so only the list screen sees
        // offline and it must send no request.
        open(intent);
        assertEquals("You seem to be offline, try again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(server.requests.isEmpty());
    }
}
