/*
 * Test-side replacement for the YouTube Data API v3 playlistItems endpoint, which can't be reached
 * from here. It serves, on 127.0.0.1, the playlists that whoever starts it puts into playlists,
 * paged by maxResults and pageToken. Point the app at baseUrl() with the system property
 * youtube.api.url before Constants is loaded.
 */
package com.miromex.wwewrestling;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YoutubeApiServer {

    /** One video of a playlist; thumbnail may be null. */
    public static class Video {
        final String title, description, thumbnail, videoId;

        public Video(String title, String description, String thumbnail, String videoId) {
            this.title = title;
            this.description = description;
            this.thumbnail = thumbnail;
            this.videoId = videoId;
        }
    }

    /** Playlist id to its videos, in order. */
    public final Map<String, List<Video>> playlists = new ConcurrentHashMap<>();
    /** The query of every playlistItems request, decoded, in the order received. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public YoutubeApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/youtube/v3/playlistItems", this::playlistItems);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/";
    }

    /**
     * No API key or auth parameter is checked here, unlike the real API, which rejects a request
     * that has neither.
     */
    private void playlistItems(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        requests.add(query);
        try {
            List<Video> videos = playlists.get(String.valueOf(query.get("playlistId")));
            if (videos == null) {
                JSONObject error = new JSONObject().put("code", 404)
                        .put("message", "The playlist identified with the request's playlistId parameter cannot be found.");
                reply(exchange, 404, new JSONObject().put("error", error));
                return;
            }
            int maxResults = Integer.parseInt(query.getOrDefault("maxResults", "5"));
            // Page tokens here are the decimal index of a page's first video. With 120 videos,
            // token 100 and maxResults 50 serve videos 100 to 119. The real API's tokens are
            // opaque strings that a client can't compute.
            int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
            int to = Math.min(videos.size(), from + maxResults);
            JSONArray items = new JSONArray();
            for (Video video : videos.subList(from, to)) {
                JSONObject snippet = new JSONObject()
                        .put("title", video.title)
                        .put("description", video.description)
                        .put("resourceId", new JSONObject().put("videoId", video.videoId));
                if (video.thumbnail != null) {
                    // Only a high thumbnail is given here, while the real API lists several sizes
                    // for each video.
                    snippet.put("thumbnails", new JSONObject().put("high", new JSONObject().put("url", video.thumbnail)));
                }
                items.put(new JSONObject().put("snippet", snippet));
            }
            JSONObject body = new JSONObject().put("items", items).put("pageInfo",
                    new JSONObject().put("totalResults", videos.size()).put("resultsPerPage", maxResults));
            if (to < videos.size()) {
                body.put("nextPageToken", String.valueOf(to));
            }
            reply(exchange, 200, body);
        } catch (JSONException | RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
