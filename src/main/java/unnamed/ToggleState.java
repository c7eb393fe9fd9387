/*
 * Mutable pair of an enabled flag and a lastUpdated long.
 */
package unnamed;

public final class ToggleState {
    public boolean enabled;
    public long lastUpdated;
}
