// Stand-in for com.fueled.snippety.core.Truss (the Snippety span library's text builder; not the real one): it is not
// served by the registries reachable here. Appends text, styles pieces with a Snippety, and wraps ranges in spans
// pushed and popped around them. Only what the app uses is here.
package com.fueled.snippety.core;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/** Builds styled text. */
public class Truss {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Object[]> stack = new ArrayDeque<>();

    public Truss append(String text) {
        builder.append(text);
        return this;
    }

    public Truss append(CharSequence text) {
        builder.append(text);
        return this;
    }

    /** Appends text with the Snippety's styles over it. */
    public Truss append(CharSequence text, Snippety snippety) {
        int start = builder.length();
        builder.append(text == null || text.length() == 0 ? (snippety.hasImage() ? " " : "") : text);
        snippety.applyTo(builder, start, builder.length());
        return this;
    }

    /** Appends an image-only Snippety (one placeholder character). */
    public Truss append(Snippety snippety) {
        return append(" ", snippety);
    }

    /** Starts a span over what is appended until the matching popSpan(). */
    public Truss pushSpan(Object span) {
        stack.push(new Object[]{span, builder.length()});
        return this;
    }

    public Truss popSpan() {
        Object[] top = stack.pop();
        int start = (Integer) top[1];
        builder.setSpan(top[0], start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** The text so far, closing any span still open. */
    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        return new SpannableStringBuilder(builder);
    }
}
