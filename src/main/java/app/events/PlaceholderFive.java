/*
 * Holds no state, so an instance is told apart only by its class.
 */
package app.events;

public class PlaceholderFive {

    public PlaceholderFive()
    {
    }


}
