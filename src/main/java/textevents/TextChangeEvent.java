package textevents;

import android.widget.TextView;

/**
 * One text change of a TextView: the text after the change and where it changed.
 */
public final class TextChangeEvent {

    private final TextView view;
    private final CharSequence text;
    private final int start;
    private final int before;
    private final int count;

    public TextChangeEvent(TextView view, CharSequence text, int start, int before, int count) {
        this.view = view;
        this.text = text;
        this.start = start;
        this.before = before;
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TextChangeEvent)) return false;
        TextChangeEvent other = (TextChangeEvent) o;
        return other.view == view
                && String.valueOf(text).equals(String.valueOf(other.text))
                && other.start == start
                && other.before == before
                && other.count == count;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = result * 37 + System.identityHashCode(view);
        result = result * 37 + String.valueOf(text).hashCode();
        result = result * 37 + start;
        result = result * 37 + before;
        result = result * 37 + count;
        return result;
    }
}
