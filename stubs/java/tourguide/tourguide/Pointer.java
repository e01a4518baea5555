// Stand-in for tourguide.tourguide.Pointer (the TourGuide library; not the real one): it is not served by the
// registries reachable here. This stand-in draws no pointer; the type only lets a sequence say "no default pointer".
package tourguide.tourguide;

/** The marker a tour step could draw on its target (not drawn by this stand-in). */
public class Pointer {
}
