/*
 * Maps a category name to a key and label pair. forName recognises a fixed set of exact,
 * case-sensitive names and returns a new object whose key and label both equal that name, while
 * any other name falls back to Generic. The fields are set only by the private constructor and
 * have no setters, so forName is the only way to get an instance and its values do not change
 * afterwards.
 */
package app.notify;

public class NotificationCategory {

    private String key;

    private String label;

    private NotificationCategory(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /**
     * A null name throws NullPointerException, because a switch on a String dereferences it. Each
     * call builds a new object, so two results for the same name are distinct instances with equal
     * fields.
     */
    public static NotificationCategory forName(String name) {
        switch (name) {
            case "User Chat":
                return new NotificationCategory("User Chat", "User Chat");
            case "Group Chat":
                return new NotificationCategory("Group Chat", "Group Chat");
            case "Company":
                return new NotificationCategory("Company", "Company");
            case "Form":
                return new NotificationCategory("Form", "Form");
            case "Network":
                return new NotificationCategory("Network", "Network");
            case "Upload Download":
                return new NotificationCategory("Upload Download", "Upload Download");
            case "Mute":
                return new NotificationCategory("Mute", "Mute");
            // Unlike the other cases this name is all upper case, so it must be passed in exactly
            // that form.
            case "MEDIUM ALERT":
                return new NotificationCategory("MEDIUM ALERT", "MEDIUM ALERT");
            case "Urgent Alert Aurora 1":
                return new NotificationCategory("Urgent Alert Aurora 1", "Urgent Alert Aurora 1");
            case "Urgent Alert Aurora 2":
                return new NotificationCategory("Urgent Alert Aurora 2", "Urgent Alert Aurora 2");
            case "Urgent Alert Aurora 3":
                return new NotificationCategory("Urgent Alert Aurora 3", "Urgent Alert Aurora 3");
            case "Urgent Alert Keys 3":
                return new NotificationCategory("Urgent Alert Keys 3", "Urgent Alert Keys 3");
            case "Urgent Alert Keys 2":
                return new NotificationCategory("Urgent Alert Keys 2", "Urgent Alert Keys 2");
            case "Urgent Alert Keys 1":
                return new NotificationCategory("Urgent Alert Keys 1", "Urgent Alert Keys 1");
            case "Urgent Alert Ting 3":
                return new NotificationCategory("Urgent Alert Ting 3", "Urgent Alert Ting 3");
            case "Urgent Alert Ting 2":
                return new NotificationCategory("Urgent Alert Ting 2", "Urgent Alert Ting 2");
            case "Urgent Alert Ting 1":
                return new NotificationCategory("Urgent Alert Ting 1", "Urgent Alert Ting 1");
            case "Realtime Alert Ting":
                return new NotificationCategory("Realtime Alert Ting", "Realtime Alert Ting");
            case "Realtime Alert Aurora":
                return new NotificationCategory("Realtime Alert Aurora", "Realtime Alert Aurora");
            case "Realtime Alert Keys":
                return new NotificationCategory("Realtime Alert Keys", "Realtime Alert Keys");
            // Unknown names and near misses such as "Group chat" or "mute" all collapse to
            // Generic, so afterwards they cannot be told apart.
            default:
                return new NotificationCategory("Generic", "Generic");
        }
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }
}
