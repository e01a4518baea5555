/*
 * Serializable value object describing the chat that a message points back to: its id, type, text,
 * url, media details, sender and private reply data. getLocalisedType turns the type code into a
 * display label for a given context; the other members are plain getters and setters.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;

import java.io.Serializable;
import java.util.UUID;

public class ParentChat implements Serializable {
    /**
     * Fixed, so instances serialized before a compatible field change still deserialize; the
     * referenced objects must also be Serializable for Java serialization to succeed.
     */
    private static final long serialVersionUID = -3046123148493554251L;
    private ParentChatSender parentChatSender;
    private PrivateReply privateReply;
    private MediaAnswer mediaInfo;
    private String type;
    private String text;
    private UUID chatId;
    private String url;

    /**
     * Known media types map to their string resource, and any other type yields an empty string.
     * For example, "IMAGE" returns the image label in the context's locale. A null type throws
     * NullPointerException, since a switch on a String dereferences it.
     */
    public String getLocalisedType(Context context) {
        switch (type) {
            case "LOCATION":
                return context.getString(R.string.location);
            case "IMAGE":
                return context.getString(R.string.image);
            case "CONTACT":
                return context.getString(R.string.contact);
            case "VIDEO":
                return context.getString(R.string.video);
            case "AUDIO":
                return context.getString(R.string.audio);
            default:
                return "";
        }
    }
    public UUID getChatId() {
        return chatId;
    }

    public MediaAnswer getMediaInfo() {
        return mediaInfo;
    }

    public ParentChatSender getParentChatSender() {
        return parentChatSender;
    }

    public PrivateReply getPrivateReply() {
        return privateReply;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setChatId(UUID chatId) {
        this.chatId = chatId;
    }

    public void setMediaInfo(MediaAnswer mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setParentChatSender(ParentChatSender parentChatSender) {
        this.parentChatSender = parentChatSender;
    }

    public void setPrivateReply(PrivateReply privateReply) {
        this.privateReply = privateReply;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
