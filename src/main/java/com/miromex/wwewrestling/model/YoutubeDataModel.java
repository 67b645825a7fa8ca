/*
 * Holds one video's title, description, thumbnail URL and video id, set once by the constructor;
 * description has no getter, so only the other three can be read back.
 */
package com.miromex.wwewrestling.model;

/**
 * One video of a playlist or of the favourites list.
 */
public class YoutubeDataModel {
    private String title, description, thumbnail, videoId;

    public YoutubeDataModel(String title, String description, String thumbnail, String videoId) {
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }
}
