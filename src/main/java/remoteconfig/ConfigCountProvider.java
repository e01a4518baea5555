/*
 * Supplies a single integer count on demand.
 */
package remoteconfig;

public interface ConfigCountProvider {
    public int getCount();

}
