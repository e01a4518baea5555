/*
 * Carries one text string, set at construction and returned by getText.
 */
package app.events;

public class TextValue {

    String text;

    public TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
