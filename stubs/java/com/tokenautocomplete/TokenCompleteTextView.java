// Stand-in for com.tokenautocomplete.TokenCompleteTextView (the TokenAutoComplete library; not the real one): it is
// not served by the registries reachable here. An auto-complete text field whose picked suggestions become tokens:
// each token is the subclass's view drawn inside the text, kept in getObjects(), and reported to the TokenListener.
// Only the members the app calls or overrides are here.
package com.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/** A text field holding picked objects as tokens. */
public abstract class TokenCompleteTextView<T> extends AppCompatMultiAutoCompleteTextView {

    /** What a tap on a token does. */
    public enum TokenClickStyle {
        None, Delete, Select, SelectDeselect
    }

    /** Told when tokens are added or removed. */
    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);
    }

    private final ArrayList<T> objects = new ArrayList<>();
    private TokenListener<T> listener;
    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    private boolean allowDuplicates = true;
    private boolean allowCollapse = true;
    private char[] splitChars = {',', ';'};
    private Object selectedObject;
    private boolean internalEdit;

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** The view drawn for an object's token. */
    protected abstract View getViewForObject(T object);

    /** The object for typed text that matches no suggestion; null to make no token. */
    protected abstract T defaultObject(String completionText);

    private void init() {
        setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!internalEdit) {
                    dropObjectsWithoutSpans(s);
                }
            }
        });
    }

    public void setTokenListener(TokenListener<T> listener) {
        this.listener = listener;
    }

    public void setTokenClickStyle(TokenClickStyle style) {
        this.tokenClickStyle = style;
    }

    public void allowDuplicates(boolean allow) {
        this.allowDuplicates = allow;
    }

    /** Whether the field may collapse to "+N" when unfocused (kept as a flag: this stand-in never collapses). */
    public void allowCollapse(boolean allow) {
        this.allowCollapse = allow;
    }

    public void setSplitChar(char[] splitChars) {
        if (splitChars != null && splitChars.length > 0) {
            this.splitChars = splitChars.clone();
        }
    }

    public void setSplitChar(char splitChar) {
        setSplitChar(new char[]{splitChar});
    }

    /** A copy of the objects now held as tokens, in order. */
    public List<T> getObjects() {
        return new ArrayList<>(objects);
    }

    /** Adds the object as a token at the end of the text. */
    public void addObject(T object) {
        if (object == null || (!allowDuplicates && objects.contains(object))) {
            return;
        }
        Editable text = getText();
        internalEdit = true;
        try {
            removeCompletionText(text);
            int start = text.length();
            String label = String.valueOf(object) + splitChars[0];
            SpannableStringBuilder token = new SpannableStringBuilder(label);
            token.setSpan(new TokenSpan(object), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.insert(start, token);
            objects.add(object);
        } finally {
            internalEdit = false;
        }
        setSelection(getText().length());
        if (listener != null) {
            listener.onTokenAdded(object);
        }
    }

    /** Removes the object's token. */
    public void removeObject(T object) {
        Editable text = getText();
        internalEdit = true;
        boolean removed;
        try {
            for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
                if (span.object.equals(object)) {
                    int start = text.getSpanStart(span);
                    int end = text.getSpanEnd(span);
                    text.removeSpan(span);
                    text.delete(start, end);
                    break;
                }
            }
            removed = objects.remove(object);
        } finally {
            internalEdit = false;
        }
        if (removed && listener != null) {
            listener.onTokenRemoved(object);
        }
    }

    /** Removes every token. */
    public void clear() {
        for (T object : new ArrayList<>(objects)) {
            removeObject(object);
        }
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        selectedObject = selectedItem;
        return super.convertSelectionToString(selectedItem);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void replaceText(CharSequence text) {
        Object picked = selectedObject;
        selectedObject = null;
        T object = picked != null ? (T) picked : defaultObject(text.toString());
        if (object != null) {
            addObject(object);
        } else {
            super.replaceText(text);
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        if (!hasFocus) {
            String typed = completionText(getText());
            if (!typed.isEmpty()) {
                T object = defaultObject(typed);
                if (object != null) {
                    addObject(object);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tokenClickStyle == TokenClickStyle.Delete && event.getAction() == MotionEvent.ACTION_UP
                && getLayout() != null && isEnabled()) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable text = getText();
            for (TokenSpan span : text.getSpans(offset, offset, TokenSpan.class)) {
                if (text.getSpanStart(span) <= offset && offset < text.getSpanEnd(span)) {
                    @SuppressWarnings("unchecked")
                    T object = (T) span.object;
                    removeObject(object);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /** Text typed after the last token. */
    private String completionText(Editable text) {
        int end = 0;
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            end = Math.max(end, text.getSpanEnd(span));
        }
        return text.subSequence(end, text.length()).toString().trim();
    }

    private void removeCompletionText(Editable text) {
        int end = 0;
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            end = Math.max(end, text.getSpanEnd(span));
        }
        if (end < text.length()) {
            text.delete(end, text.length());
        }
    }

    /** Forgets objects whose token text the user deleted. */
    @SuppressWarnings("unchecked")
    private void dropObjectsWithoutSpans(Editable text) {
        List<Object> present = new ArrayList<>();
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            if (text.getSpanEnd(span) > text.getSpanStart(span)) {
                present.add(span.object);
            }
        }
        for (T object : new ArrayList<>(objects)) {
            if (!present.contains(object)) {
                objects.remove(object);
                if (listener != null) {
                    listener.onTokenRemoved(object);
                }
            }
        }
    }

    /** Draws the subclass's view for an object in place of its text. */
    private class TokenSpan extends ReplacementSpan {
        final Object object;
        private View view;

        TokenSpan(Object object) {
            this.object = object;
        }

        @SuppressWarnings("unchecked")
        private View view() {
            if (view == null) {
                view = getViewForObject((T) object);
                int maxWidth = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
                view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            return view;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            View v = view();
            if (fm != null) {
                int height = v.getMeasuredHeight();
                int extra = height - (fm.descent - fm.ascent);
                if (extra > 0) {
                    fm.ascent -= extra;
                    fm.top = Math.min(fm.top, fm.ascent);
                }
            }
            return v.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                Paint paint) {
            View v = view();
            canvas.save();
            canvas.translate(x, bottom - v.getMeasuredHeight());
            v.draw(canvas);
            canvas.restore();
        }
    }
}
