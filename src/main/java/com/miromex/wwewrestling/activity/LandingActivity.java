/*
 * Shows a landing screen of cards. When the device is online, tapping a card first tries to show a
 * full-screen interstitial ad, then opens YoutubeListActivity with a title and playlist id chosen
 * by the tapped card's view id. The ad is created in onCreate and loaded in onStart. The tapped
 * view is kept in clickedView so the ad's close callback can finish the navigation later, and if
 * no ad is loaded yet the navigation happens at once. An options menu opens the store listing or
 * the publisher's store page, or offers a plain-text share chooser.
 */
package com.miromex.wwewrestling.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.miromex.wwewrestling.R;
import com.miromex.wwewrestling.utility.InternetStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class LandingActivity extends AppCompatActivity {

    /**
     * One interstitial is created per activity instance and reused for every tap; onStart only
     * requests a load when it is neither loading nor loaded.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Set in process before showAd runs. The ad's close listener navigates with this value, so it
     * must hold the tapped card whenever an ad is shown.
     */
    View clickedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Navigation after an ad happens here rather than in showAd, so the next screen opens only
        // after the user dismisses the ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                goToNextActivity(clickedView);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to this screen, so this guard avoids a second load while
        // one is pending or an ad is already waiting.
        if (!(mInterstitialAd.isLoading() || mInterstitialAd.isLoaded())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Handles card taps. When offline, it shows a dialog and does not navigate; when online, it
     * records the view and goes through showAd.
     */
    public void process(View view) {
        if (!InternetStatus.getInstance(this).isOnline()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Please Connect to the Internet");
            builder.setPositiveButton("Okay", null);
            builder.show();
        } else {
            // Must be stored before showAd, because both its fallback branch and the ad's close
            // callback read clickedView.
            clickedView = view;
            // Show ad
            showAd();
        }
    }

    private void showAd() {
        // If the ad has not finished loading, this falls back to direct navigation, so a slow or
        // failed ad load does not block the user.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            goToNextActivity(clickedView);
        }
    }

    /**
     * Maps the card's view id to the extras "title" and "playlist_id". For example,
     * card_my_favourite sends the title "My Favourite", which YoutubeListActivity checks to read
     * its local favourites table instead of fetching a playlist.
     */
    private void goToNextActivity(View v) {
        Intent i = new Intent(this, YoutubeListActivity.class);
        switch (v.getId()) {
            case R.id.card_acne:
                i.putExtra("title","WWE Top 10");
                i.putExtra("playlist_id","PLqIVmFaHA8BqmhWmFUKISiFI8QoAReDqt");
                break;

            case R.id.card_face:
                i.putExtra("title","Behind The Scene");
                i.putExtra("playlist_id","PL79B51ACE90EA3AAE");
                break;

            case R.id.card_hair_style:
                i.putExtra("title","SuperStar Ink");
                i.putExtra("playlist_id","PLqIVmFaHA8Bpph5nzHWWgs8bk3bhRjj70");
                break;

            case R.id.card_home_remedies:
                i.putExtra("title","WWE Mix Matches");
                i.putExtra("playlist_id","PLqIVmFaHA8BoM0U_OvKo8hzzHfKpHfSLJ");
                break;

            case R.id.card_how_to_glow:
                i.putExtra("title","Total Divas Bonus Clip");
                i.putExtra("playlist_id","PLqIVmFaHA8BohTf2OrX04yOa-Ohn7S_9Y");
                break;

            case R.id.card_makeup:
                i.putExtra("title","MOndaY Night Raw");
                i.putExtra("playlist_id","PLF0CB8E7B4C77DB61");
                break;

            case R.id.card_my_favourite:
                i.putExtra("title","My Favourite");
                i.putExtra("playlist_id","my_favourite_playlist");
                break;

            case R.id.card_skincare:
                i.putExtra("title","SmackDown LIVE");
                i.putExtra("playlist_id","PL6C6A4475B56EC5B1");
                break;

            case R.id.card_summer:
                i.putExtra("title","WWE 205 Live");
                i.putExtra("playlist_id","PLqIVmFaHA8BrznQHx7_NwfJko27-jlWLU");
                break;
        }
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mnu_rate:
                // The market: scheme targets an installed store app; if nothing handles it,
                // ActivityNotFoundException triggers the web URL fallback in the catch.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.mnu_more_apps:
                // Uses the same store-app-then-web fallback as the rate item, this time opening
                // the publisher's search or developer page.
                Uri uri2 = Uri.parse("market://search?q=pub:sampledev");
                Intent goToMarket2 = new Intent(Intent.ACTION_VIEW, uri2);
                try {
                    startActivity(goToMarket2);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=sampledev")));
                }
                break;

            case R.id.mnu_share:
                // Sends a plain-text message with the store link, and the chooser lets the user
                // pick the receiving app.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String message = "WWE WRESTLING:\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "WWE WRESTLING:\n\n");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(sendIntent, "Share Via"));
                break;
        }
        // Returns true for every item, so even ids not matched by the switch are reported as
        // handled.
        return true;
    }
}
