// Stand-in for the GIPHY SDK's GPHContentType, not the real one.
package com.giphy.sdk.ui;

public enum GPHContentType {
    gif, sticker, text, emoji, recents
}
