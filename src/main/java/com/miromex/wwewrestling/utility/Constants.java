/*
 * Holds shared string values: a YouTube playlist id and a display title for each video category, a
 * favourites entry, two key names, and the key and base URL for YouTube Data API requests.
 */
package com.miromex.wwewrestling.utility;

public class Constants {
    /**
     * Unlike the playlist constants below it, this value is a plain lower-case name rather than a
     * playlist id; it pairs with MY_FAVOURITE_TITLE.
     */
    public static final String MY_FAVOURITE_PLAYLIST = "my_favourite_playlist";
    /**
     * Each playlist constant pairs by name with a title constant further down, for example
     * SMACKDOWN_LIVE_PLAYLIST with SMACKDOWN_LIVE_TITLE.
     */
    public static final String WWE_TOP_10_PLAYLIST = "PLqIVmFaHA8BqmhWmFUKISiFI8QoAReDqt";
    public static final String SMACKDOWN_LIVE_PLAYLIST = "PL6C6A4475B56EC5B1";
    public static final String WWE_205_LIVE_PLAYLIST = "PLqIVmFaHA8BrznQHx7_NwfJko27-jlWLU";
    public static final String BEHIND_THE_SCENE_PLAYLIST = "PL79B51ACE90EA3AAE";
    public static final String SUPERSTAR_INK_PLAYLIST = "PLqIVmFaHA8Bpph5nzHWWgs8bk3bhRjj70";
    public static final String MONDAY_NIGHT_RAW_PLAYLIST = "PLF0CB8E7B4C77DB61";
    public static final String WWE_MIX_MATCHES_PLAYLIST = "PLqIVmFaHA8BoM0U_OvKo8hzzHfKpHfSLJ";
    public static final String TOTAL_DIVAS_BONUS_CLIP_PLAYLIST = "PLqIVmFaHA8BohTf2OrX04yOa-Ohn7S_9Y";
    public static final String GOOGLE_YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Base URL of the YouTube Data API v3; the system property youtube.api.url overrides it.
     */
    public static final String YOUTUBE_API_URL =
            System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/");

    /**
     * These two hold key names, each equal to its own constant name in lower case, rather than
     * playlist data.
     */
    public static final String PLAYLIST_ID = "playlist_id";
    public static final String TITLE = "title";

    /**
     * Display titles are shown exactly as written here, so their spelling and casing are what
     * appear to the user.
     */
    public static final String MONDAY_NIGHT_RAW_TITLE = "MOndaY Night Raw";
    public static final String SMACKDOWN_LIVE_TITLE = "SmackDown LIVE";
    public static final String WWE_205_LIVE_TITLE = "WWE 205 Live";
    public static final String BEHIND_THE_SCENE_TITLE = "Behind The Scene";
    public static final String WWE_TOP_10_TITLE = "WWE Top 10";
    public static final String SUPERSTAR_INK_TITLE = "SuperStar Ink";
    public static final String WWE_MIX_MATCHES_TITLE = "WWE Mix Matches";
    public static final String TOTAL_DIVAS_BONUS_CLIP_TITLE = "Total Divas Bonus Clip";
    public static final String MY_FAVOURITE_TITLE = "My Favourite";
}
