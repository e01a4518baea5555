package tflite;

/**
 * One classifier result: the label's index as id, its text as title, and the score.
 */
public class Recognition {
    private final String id;
    private final String title;
    private final Float confidence;

    public Recognition(String id, String title, Float confidence) {
        this.id = id;
        this.title = title;
        this.confidence = confidence;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Float getConfidence() {
        return confidence;
    }

    @Override
    public String toString() {
        return "[" + id + "] " + title + " " + confidence;
    }
}
