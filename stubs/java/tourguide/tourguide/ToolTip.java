// Stand-in for tourguide.tourguide.ToolTip (the TourGuide library; not the real one): it is not served by the
// registries reachable here. The text box a tour step shows beside its target.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.Gravity;

/** Title, description, colour and placement of a tour step's tip. */
public class ToolTip {

    String title = "";
    String description = "";
    int backgroundColor = Color.parseColor("#3498db");
    int textColor = Color.WHITE;
    int gravity = Gravity.CENTER;

    public ToolTip setTitle(String title) {
        this.title = title == null ? "" : title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description == null ? "" : description;
        return this;
    }

    public ToolTip setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public ToolTip setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** Where the tip sits around the target (Gravity.TOP, BOTTOM, START/LEFT, END/RIGHT, combined). */
    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
