// Stand-in for tourguide.tourguide.Sequence (the TourGuide library; not the real one): it is not served by the
// registries reachable here. Tour steps shown one after another.
package tourguide.tourguide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An ordered list of tour steps. */
public class Sequence {

    /** How a step moves on: a tap anywhere on the overlay, or the app's overlay click listener calling next(). */
    public enum ContinueMethod {
        Click, OverlayListener
    }

    final List<TourGuide> tourGuides;
    final Overlay defaultOverlay;
    final Pointer defaultPointer;
    final ContinueMethod continueMethod;
    private int current = -1;

    private Sequence(SequenceBuilder builder) {
        this.tourGuides = new ArrayList<>(builder.tourGuides);
        this.defaultOverlay = builder.defaultOverlay;
        this.defaultPointer = builder.defaultPointer;
        this.continueMethod = builder.continueMethod;
    }

    /** The step now shown, or null. */
    TourGuide current() {
        return current >= 0 && current < tourGuides.size() ? tourGuides.get(current) : null;
    }

    /** Hides the step shown and shows the next; false when there is none. */
    boolean advance() {
        TourGuide shown = current();
        if (shown != null) {
            shown.cleanUp();
        }
        current++;
        TourGuide next = current();
        if (next == null) {
            return false;
        }
        next.showInSequence(this);
        return true;
    }

    public static class SequenceBuilder {
        private final List<TourGuide> tourGuides = new ArrayList<>();
        private Overlay defaultOverlay;
        private Pointer defaultPointer;
        private ContinueMethod continueMethod = ContinueMethod.Click;

        public SequenceBuilder add(TourGuide... tourGuides) {
            this.tourGuides.addAll(Arrays.asList(tourGuides));
            return this;
        }

        public SequenceBuilder setDefaultOverlay(Overlay overlay) {
            this.defaultOverlay = overlay;
            return this;
        }

        public SequenceBuilder setDefaultPointer(Pointer pointer) {
            this.defaultPointer = pointer;
            return this;
        }

        public SequenceBuilder setContinueMethod(ContinueMethod continueMethod) {
            this.continueMethod = continueMethod;
            return this;
        }

        public Sequence build() {
            return new Sequence(this);
        }
    }
}
