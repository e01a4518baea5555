package adapters;

import android.widget.TextView;

/**
 * Binding adapter for text set from a layout expression. The view is left alone when it already
 * shows the same text, so a rebind does not move the cursor or restart spans.
 */
public class TextBindingAdapters {

    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text != null && oldText != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
