/*
 * Callback that receives a picked point's label, percentage and revenue.
 */
package actionbuttons;

public interface PointListener {
    void onPointSelected(String label, double percentage, double revenue);
}
