// Stand-in for the GIPHY SDK's Media model, not the real one: a picked GIF's page url, title and renditions.
package com.giphy.sdk.core.models;

public class Media {
    private final String url;
    private final String title;
    private final Images images;

    public Media(String url, String title, Images images) {
        this.url = url;
        this.title = title;
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public Images getImages() {
        return images;
    }
}
