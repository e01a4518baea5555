package mention;

import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;

/**
 * Finds the mention being typed: the trigger character at the start of the text or after a space,
 * followed by the characters up to the cursor, none of them a space. The trigger character found
 * is marked in the text so that {@link #getMentionRange(Spannable)} can find the query again.
 */
public class MentionTrigger {

    private final char triggerChar;
    private final MentionMark mark = new MentionMark();

    public MentionTrigger(char triggerChar) {
        this.triggerChar = triggerChar;
    }

    /**
     * Marks the mention before the cursor and returns its query range, or clears the mark and
     * returns null when there is none.
     */
    int[] findMention(Spannable text) {
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        if (start == end && end >= 0) {
            for (int i = end - 1; i >= 0; i--) {
                char c = text.charAt(i);
                if (Character.isWhitespace(c)) {
                    break;
                }
                if (c == triggerChar) {
                    if (i == 0 || Character.isWhitespace(text.charAt(i - 1))) {
                        text.setSpan(mark, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        return new int[]{i + 1, end};
                    }
                    break;
                }
            }
        }
        clear(text);
        return null;
    }

    void clear(Spannable text) {
        text.removeSpan(mark);
    }

    /**
     * The query of the marked mention: from just after the trigger character to the cursor, or
     * null when no mention is marked.
     */
    public static int[] getMentionRange(Spannable text) {
        MentionMark[] marks = text.getSpans(0, text.length(), MentionMark.class);
        if (marks.length == 0) {
            return null;
        }
        int start = text.getSpanEnd(marks[0]);
        int end = Selection.getSelectionEnd(text);
        if (start < 0 || end < start) {
            return null;
        }
        return new int[]{start, end};
    }

    private static class MentionMark {
    }
}
