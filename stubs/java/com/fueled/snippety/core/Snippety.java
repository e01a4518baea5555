// Stand-in for com.fueled.snippety.core.Snippety (the Snippety span library; not the real one): it is not served by
// the registries reachable here. A set of text styles (colour, bold/italic, image, link) that makes fresh Android spans
// for each piece of text it styles. Only what the app uses is here.
package com.fueled.snippety.core;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import java.util.ArrayList;
import java.util.List;

/** Styles for a piece of text. */
public class Snippety {

    /** Font styles for textStyle(). */
    public enum FontStyle {
        NORMAL(Typeface.NORMAL), BOLD(Typeface.BOLD), ITALIC(Typeface.ITALIC), BOLD_ITALIC(Typeface.BOLD_ITALIC);

        final int typefaceStyle;

        FontStyle(int typefaceStyle) {
            this.typefaceStyle = typefaceStyle;
        }
    }

    private Integer textColor;
    private FontStyle fontStyle;
    private String url;
    private Drawable image;
    private int imageAlignment = ImageSpan.ALIGN_BOTTOM;

    public Snippety textColor(int color) {
        this.textColor = color;
        return this;
    }

    public Snippety textStyle(FontStyle style) {
        this.fontStyle = style;
        return this;
    }

    /** Makes the text a link to the URL. */
    public Snippety url(String url) {
        this.url = url;
        return this;
    }

    /** Shows the drawable (at its intrinsic size) in place of the text. */
    public Snippety image(Drawable drawable) {
        return image(drawable, ImageSpan.ALIGN_BOTTOM);
    }

    /** Shows the drawable in place of the text, aligned as ImageSpan.ALIGN_BOTTOM (0) or ALIGN_BASELINE (1). */
    public Snippety image(Drawable drawable, int verticalAlignment) {
        this.image = drawable;
        this.imageAlignment = verticalAlignment;
        return this;
    }

    public boolean hasImage() {
        return image != null;
    }

    /** New span objects for these styles (a span object can mark only one range). */
    public List<Object> getSpans() {
        List<Object> spans = new ArrayList<>();
        if (textColor != null) {
            spans.add(new ForegroundColorSpan(textColor));
        }
        if (fontStyle != null) {
            spans.add(new StyleSpan(fontStyle.typefaceStyle));
        }
        if (url != null) {
            spans.add(new URLSpan(url));
        }
        if (image != null) {
            if (image.getBounds().isEmpty()) {
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            }
            spans.add(new ImageSpan(image, imageAlignment));
        }
        return spans;
    }

    /** Marks start..end of the text with these styles. */
    public void applyTo(Spannable text, int start, int end) {
        for (Object span : getSpans()) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The text with these styles over all of it (a space stands for an image with no text). */
    public CharSequence apply(CharSequence text) {
        CharSequence base = text == null || text.length() == 0 ? (image != null ? " " : "") : text;
        SpannableString styled = new SpannableString(base);
        applyTo(styled, 0, styled.length());
        return styled;
    }
}
