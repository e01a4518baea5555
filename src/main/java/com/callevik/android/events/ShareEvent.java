package com.callevik.android.events;

public class ShareEvent {
    public final String imageUrl;

    public ShareEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
