package com.callevik.android.widgets;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.fueled.snippety.core.Snippety;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Spans nest like a stack: closeSpan ends the latest open one. Example: openSpan(a), append "Hi",
 * closeSpan() covers 0..2.
 */
public class SpannableBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private final Deque<SpanMark> spanStack = new ArrayDeque<>();

    /**
     * Closes all spans still open and returns the text.
     */
    public CharSequence build() {
        while (!spanStack.isEmpty()) {
            closeSpan();
        }
        // Returns the live builder, so later appends change the returned text.
        return builder;
    }

    /**
     * Applies the most recently opened span up to the current end of the text.
     */
    public SpannableBuilder closeSpan() {
        // With no open span, removeLast throws NoSuchElementException.
        SpanMark mark = spanStack.removeLast();
        // Text inserted at the span's start joins the span; text inserted at its end does not.
        builder.setSpan(mark.span, mark.start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableBuilder append(String text) {
        builder.append(text);
        return this;
    }

    /**
     * Appends text with the Snippety's styles over just that text.
     */
    public SpannableBuilder append(CharSequence text, Snippety snippety) {
        int start = builder.length();
        builder.append(text == null || text.length() == 0 ? (snippety.hasImage() ? " " : "") : text);
        snippety.applyTo(builder, start, builder.length());
        return this;
    }

    /**
     * Appends an image-only Snippety (one placeholder character).
     */
    public SpannableBuilder appendStyle(Snippety snippety) {
        return append(" ", snippety);
    }

    /**
     * Starts a span at the current end of the text.
     */
    public SpannableBuilder openSpan(Object span) {
        // Records the current length as start, so everything appended before the close falls
        // inside.
        spanStack.addLast(new SpanMark(builder.length(), span));
        return this;
    }

    private static final class SpanMark {

        final int start;

        final Object span;

        public SpanMark(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
