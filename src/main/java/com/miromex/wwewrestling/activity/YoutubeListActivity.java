/*
 * Lists the videos of one playlist, or the locally saved favourites, in a vertical RecyclerView
 * under a banner ad. The title and playlist id arrive as intent extras. The title "My Favourite"
 * selects the SQLite path; any other title fetches the playlist from the YouTube Data API through
 * Volley. Playlist results come in pages. The first response builds arrayList and the adapter, and
 * each response carrying nextPageToken triggers the next request, whose items are appended to the
 * same list before the adapter is notified. The request queue is created with the first page,
 * shared by later pages and stopped in onDestroy.
 */
package com.miromex.wwewrestling.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.miromex.wwewrestling.R;
import com.miromex.wwewrestling.adapter.YoutubeVideoAdapter;
import com.miromex.wwewrestling.model.YoutubeDataModel;
import com.miromex.wwewrestling.utility.Constants;
import com.miromex.wwewrestling.utility.InternetStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    YoutubeVideoAdapter youtubeVideoAdapter;
    /**
     * Replaced by whichever populate path runs first. Paging appends to it in place, so the
     * adapter built on the first page sees later items.
     */
    List<YoutubeDataModel> arrayList;
    /**
     * Each method that uses this opens it and closes it before returning; no connection is held
     * between calls.
     */
    SQLiteDatabase projectDB;
    KProgressHUD hud;
    /**
     * Only populateVideos creates this. getNextPageVideos reuses it, so page requests can only
     * follow the first-page request.
     */
    RequestQueue requestQueue;
    String title, playlistId;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_list);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = findViewById(R.id.recycler_view);
        // Both keys are written by LandingActivity.goToNextActivity; getString returns the given
        // null default when a key is absent.
        title = getIntent().getExtras().getString("title", null);
        playlistId = getIntent().getExtras().getString("playlist_id", null);


        getSupportActionBar().setTitle(title);

        // When offline, nothing is loaded: the list has no adapter and only the dialog appears.
        if (!InternetStatus.getInstance(getApplicationContext()).isOnline()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(YoutubeListActivity.this);
            builder.setTitle("You seem to be offline, try again");
            builder.setPositiveButton("Okay", null);
            builder.show();

        } else {
            // The favourites query needs the table to exist, so makeDB runs before either branch.
            makeDB();
            // The choice is made by display title, not by playlist id, so the title sent for the
            // favourites card must match this string exactly.
            if (title.equals("My Favourite")) {
                populateFavouriteVideos();

            } else {
                populateVideos(playlistId);
            }
        }
    }


    private void populateFavouriteVideos() {
        projectDB = openOrCreateDatabase("project_db", Context.MODE_PRIVATE, null);
        // Reading by index 0 to 3 relies on SELECT * returning the columns in the order makeDB
        // declared them: title, description, thumbnail, videoId.
        Cursor cursor = projectDB.rawQuery("SELECT * from favorit", null);


        arrayList = new ArrayList<YoutubeDataModel>();
        if (cursor.moveToFirst()) {
            do {

                String titleStr = cursor.getString(0);
                String description = cursor.getString(1);
                String thumbnailUrl = cursor.getString(2);
                String videoId = cursor.getString(3);

                YoutubeDataModel youtubeDataModel = new YoutubeDataModel(titleStr, description, thumbnailUrl, videoId);
                arrayList.add(youtubeDataModel);

            } while (cursor.moveToNext());

            // Passes true here, while the playlist path passes false.
            youtubeVideoAdapter = new YoutubeVideoAdapter(arrayList, this, true);
            recyclerView.setAdapter(youtubeVideoAdapter);

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLinearLayoutManager);

            // The cursor and database are closed on both branches, only after every row has been
            // copied into arrayList.
            cursor.close();
            projectDB.close();
        } else {
            cursor.close();
            projectDB.close();

            AlertDialog.Builder builder = new AlertDialog.Builder(YoutubeListActivity.this);
            builder.setTitle("You have no favourite videos so far");
            builder.setPositiveButton("Okay", null);
            builder.show();
        }


    }

    /**
     * Fetches only the first page; parseVideoListFromResponse chains any further pages through
     * getNextPageVideos.
     */
    private void populateVideos(String playlistID) {
        // The dialog is dismissed when the first page arrives or fails.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading Videos")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setDimAmount(0.5f);
        hud.show();


        // Requests up to 50 items per page, and the fields parameter limits the response to what
        // the parsers read.
        String Url = Constants.YOUTUBE_API_URL + "playlistItems?part=snippet" +
                "&maxResults=" + 50 +
                "&playlistId=" + playlistID +
                "&fields=nextPageToken%2CpageInfo%2Citems%2Fsnippet(title%2C+description%2Cthumbnails%2Fhigh%2Furl%2C+resourceId%2FvideoId)" +
                "&key=YOUR_YOUTUBE_API_KEY";

        // populateVideos runs at most once per onCreate, so each activity instance gets one queue.
        requestQueue = Volley.newRequestQueue(this);
        StringRequest sr = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("RESPONSE", response);
                // The HUD is dismissed before parsing, so a JSON error during parsing still clears
                // it.
                hud.dismiss();
                parseVideoListFromResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(YoutubeListActivity.this, "Could not load videos, try again", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(sr);
    }

    /**
     * Builds a fresh list from the first page, sets up the adapter and layout manager, and starts
     * paging when a token is present.
     */
    private void parseVideoListFromResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            if (jsonArray.length() > 0) {
                arrayList = new ArrayList<YoutubeDataModel>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObject = jsonArray.getJSONObject(i).getJSONObject("snippet");
                    String titleStr = itemObject.getString("title");
                    String descriptionStr = itemObject.getString("description");

                    // Items without thumbnails are skipped. For example, a page of 50 items where
                    // 2 lack thumbnails adds 48 rows.
                    if (itemObject.has("thumbnails")){
                        String thumbnailUrl = itemObject.getJSONObject("thumbnails").getJSONObject("high").getString("url");
                        String videoId = itemObject.getJSONObject("resourceId").getString("videoId");

                        YoutubeDataModel youtubeDataModel = new YoutubeDataModel(titleStr, descriptionStr, thumbnailUrl, videoId);
                        arrayList.add(youtubeDataModel);
                    }
                }

                // Volley delivers responses on the main thread, which is busy running this method.
                // The next page's callback therefore runs only after youtubeVideoAdapter below has
                // been created, and can append and notify safely.
                if (jsonObject.has("nextPageToken")) {
                    String nextPageToken = jsonObject.getString("nextPageToken");
                    getNextPageVideos(nextPageToken);
                }
                youtubeVideoAdapter = new YoutubeVideoAdapter(arrayList, this, false);
                recyclerView.setAdapter(youtubeVideoAdapter);

                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(mLinearLayoutManager);

            } else {
                // An empty first page leaves no adapter set, so the screen stays blank apart from
                // the toast.
                Toast.makeText(this, "No videos available", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same URL as the first page plus pageToken, reading the playlistId field. It calls
     * itself from its own callback until a page arrives without nextPageToken.
     */
    private void getNextPageVideos(String nextPageToken) {
        String Url = Constants.YOUTUBE_API_URL + "playlistItems?part=snippet" +
                "&maxResults=" + 50 +
                "&pageToken=" + nextPageToken +
                "&playlistId=" + playlistId +
                "&fields=nextPageToken%2CpageInfo%2Citems%2Fsnippet(title%2C+description%2Cthumbnails%2Fhigh%2Furl%2C+resourceId%2FvideoId)" +
                "&key=YOUR_YOUTUBE_API_KEY";

        StringRequest sr = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject itemObject = jsonArray.getJSONObject(i).getJSONObject("snippet");
                            String titleStr = itemObject.getString("title");
                            String descriptionStr = itemObject.getString("description");

                            if (itemObject.has("thumbnails")){
                                String thumbnailUrl = itemObject.getJSONObject("thumbnails").getJSONObject("high").getString("url");
                                String videoId = itemObject.getJSONObject("resourceId").getString("videoId");

                                YoutubeDataModel youtubeDataModel = new YoutubeDataModel(titleStr, descriptionStr, thumbnailUrl, videoId);
                                // Appends to the list the adapter already holds instead of
                                // building a new one, so rows from earlier pages stay in place.
                                arrayList.add(youtubeDataModel);
                            }
                        }
                        // Called once per page, after all of its items are appended.
                        youtubeVideoAdapter.notifyDataSetChanged();

                        if (jsonObject.has("nextPageToken")) {
                            String nextPageToken = jsonObject.getString("nextPageToken");
                            getNextPageVideos(nextPageToken);
                        }
                    } else {
                        // An empty later page shows the toast but keeps the items already listed.
                        Toast.makeText(YoutubeListActivity.this, "No videos available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(YoutubeListActivity.this, "Could not load videos, try again", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(sr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is null when the offline or favourites path ran, since only populateVideos
        // creates it. stop() halts dispatch, so pending page requests do not deliver to a
        // destroyed screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Creates the four-column favorit table on first use. Because of "if not exists", calling this
     * again on later visits leaves existing rows untouched.
     */
    private void makeDB() {
        projectDB = openOrCreateDatabase("project_db", Context.MODE_PRIVATE, null);
        projectDB.execSQL("CREATE TABLE if not exists favorit(" +
                " title varchar, description varchar, thumbnail varchar, videoId varchar)");
        projectDB.close();
    }

}
