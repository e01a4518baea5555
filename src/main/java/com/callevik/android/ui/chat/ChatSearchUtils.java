/*
 * Static helpers for chat search. They turn a raw filter map into a ChatSearchFilterModel,
 * highlight the first case-insensitive match of a query in message text, and test whether a chat
 * or comment was sent by a given user id.
 */
package com.callevik.android.ui.chat;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.widgets.SpannableBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ChatSearchUtils {

    /**
     * Reads keys "t" (tags), "s" (senders), "f" (from) and "to". Each key is read in its own try,
     * so a failure leaves only that field null and logs it. For example, an Integer stored under
     * "f" fails the Long cast and leaves from null. A null map makes every get throw, which is
     * caught, and all four fields end up null.
     */
    public static ChatSearchFilterModel buildFilterModel(HashMap filterMap){
       ArrayList tagsList=null;
        try {
            tagsList=(ArrayList)filterMap.get("t");
        } catch (Exception e){
            e.printStackTrace();
        }

        ArrayList senderList=null;
        try {
            senderList=(ArrayList)filterMap.get("s");
        } catch (Exception e){
            e.printStackTrace();
        }

        Long from=null;
        try {
            from=(Long)filterMap.get("f");
        } catch (Exception e){
            e.printStackTrace();
        }

        Long to=null;
        try {
            to=(Long)filterMap.get("to");
        } catch (Exception e){
            e.printStackTrace();
        }

      return new ChatSearchFilterModel(tagsList,senderList,from,to);
    }

    public static CharSequence highlightMatches(SpannableString inString,String toFind){
        // Line breaks become <br/> so that Html.fromHtml keeps them as newlines. The match is then
        // searched in the plain text of the parsed HTML.
        String s2 = inString.toString().replace("\r\n", "<br/>").replace("\n", "<br/>");
        CharSequence sequence = Html.fromHtml(s2);
        String filterMessage=sequence.toString();

        // An empty query, or no match, returns the original spannable untouched, with its spans
        // kept.
        if(toFind.isEmpty())
            return inString;

        // Only the first occurrence is found. For example, "Hello World" with "wor" gives start 6
        // and end 9, producing "Hello " plus a yellow "Wor" plus "ld".
        int start=filterMessage.toString().toLowerCase().indexOf(toFind.toLowerCase());
        int end=start+toFind.length();

        if(start<0){
            return inString;
        }
        // The indexes come from a lower-cased copy, so this check keeps substring(start, end)
        // within filterMessage.
        if(end>filterMessage.length()){
            return inString;
        }

        return start>=0? new SpannableBuilder()
                   .append(filterMessage.toString().substring(0,start))
                   .openSpan(new BackgroundColorSpan(Color.YELLOW))
                   .append(filterMessage.toString().substring(start,end))
                   .closeSpan()
                   .append(filterMessage.substring(end,filterMessage.length()))
                   .build()

                : inString;

    }
public static boolean isCommentSentBy(ModelComment comment, UUID userId) {
        return comment.getFromUserId() != null && comment.getFromUserId().equals(userId);
}

/**
 * Returns false when the chat has no sender id. Otherwise it compares the ids with equals.
 */
public static boolean isChatSentBy(ModelChat chat, UUID userId) {
        return chat.getFromUserId() != null && chat.getFromUserId().equals(userId);
}

}
